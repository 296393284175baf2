/*
 * Supplies screen facts for grid sizing: a configuration flag read from resources, and the shorter
 * side of the screen.
 */
package com.mivorio.dev637672.app741160;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean usesFixedColumnWidth(Context context) {
        return context.getResources().getBoolean(R.bool.uses_fixed_column_width);
    }

    /** The shorter side of the screen, in pixels. */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 screen gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
