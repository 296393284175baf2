/*
 * Handles the path through the system's set-wallpaper activities. isChooserAvailable tells whether
 * any activity handles ACTION_SET_WALLPAPER, and openChooser wraps that action in a titled
 * chooser.
 */
package com.mivorio.dev637672.app741160;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class LegacyWallpaperHelper {

    private LegacyWallpaperHelper() {
    }

    /** Older than WallpaperManager (API 5): such a device must take the chooser path. */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    public static boolean isChooserAvailable() {
        // Flag 0 asks for all matching activities; an empty list means no app takes
        // ACTION_SET_WALLPAPER.
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
    }

    public static void openChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
