/*
 * Answers two device questions through static helpers: whether the app may set a wallpaper, using
 * the application singleton, and which chooser shares a recommendation of the app.
 */
package com.mivorio.dev637672.app741160;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {

    private DeviceCheck() {
    }

    /** True when this device can't take a wallpaper from the app. */
    public static boolean isWallpaperUnsupported() {
        // Needs MivorioApplication.onCreate to have run, because getInstance() returns null before
        // that.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed()) {
            return true;
        }
        // From API 23, a device without wallpaper support also counts as unsupported; below 23 the
        // method returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
    }

    /** A chooser for a text that recommends the app. */
    public static Intent getShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
