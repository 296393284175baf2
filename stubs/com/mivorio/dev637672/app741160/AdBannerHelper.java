package com.mivorio.dev637672.app741160;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner helper: it loads no ads and puts a plain placeholder
 * banner, reading "Ad" and the screen's name, into the ad area.
 */
public final class AdBannerHelper {

    private AdBannerHelper() {
    }

    /** Shows the banner without asking the screen; replaces any earlier one. */
    public static void showBanner(MivorioActivity activity, LinearLayout layout) {
        TextView banner = new TextView(activity);
        banner.setText("Ad: " + activity.getScreenName());
        layout.removeAllViews();
        layout.addView(banner);
        layout.setVisibility(View.VISIBLE);
    }

    /** Shows the banner when the screen has ads enabled, else hides the ad area. */
    public static void loadBanner(MivorioActivity activity, LinearLayout layout) {
        if (activity.isAdEnabled()) {
            showBanner(activity, layout);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public static void loadBanner(MivorioActivity activity, LinearLayout layout,
                                  AdSettings.AdPlacement placement) {
        loadBanner(activity, layout);
    }

    /** The ad network refreshes its settings here; the stand-in has none. */
    public static void update() {
    }
}
