package com.zalsanor.ordermaster.subscribers;

import android.view.View;

/**
 * Called when a cell of the photo picker grid is tapped; showCamera tells whether the grid starts
 * with the camera cell.
 */
public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
