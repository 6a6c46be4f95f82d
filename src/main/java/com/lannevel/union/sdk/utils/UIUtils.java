/*
 * Converts the display size from pixels to dp by dividing by the density from the context's
 * resources. For example, 1080 pixels wide at density 3.0 gives 360 dp, and the height works the
 * same way.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，单位 dp
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }
}
