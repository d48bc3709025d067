/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.zalsanor.ordermaster;

public final class Manifest {
    public static final class permission {
        public static final String ordermaster = "getui.permission.GetuiService.com.zalsanor.ordermaster";
    }
}
