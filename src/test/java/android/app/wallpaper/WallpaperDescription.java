package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its methods, and SDK 35's android-all lacks it, so the shadow can't load without it.
 */
public final class WallpaperDescription {
}
