/*
 * Reads per-screen settings by comparing each one with the literal "none". A null value counts as
 * configured, so isEnabled(null) is true and checkTheme(null) is false.
 */
package com.mivorio.dev637672.app741160;

import android.app.Activity;

/**
 * Reads a screen's settings; "none" means that nothing is configured.
 */
public class ActivityHelper {

    /** Ads are off for a screen whose ad unit is "none". */
    public boolean isEnabled(Activity activity, String adUnit) {
        return !"none".equals(adUnit);
    }

    /** True (keep the default theme) when no theme override is configured. */
    public boolean checkTheme(Activity activity, String themeOverride) {
        return "none".equals(themeOverride);
    }
}
