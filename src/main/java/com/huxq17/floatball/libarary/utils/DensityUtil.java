/*
 * Converts dp values to pixels using the display density.
 */
package com.huxq17.floatball.libarary.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds halves up: 3 dp at density 1.5 is 4.5 + 0.5, which
        // gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
