/*
 * Converts dp values to whole pixels for the current display density.
 */
package com.zalsanor.ordermaster.common;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        // The pixel value is truncated: 36dp at density 2.625 is 94.5, which becomes 94.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
