/*
 * Fills MivorioActivity's hooks for the dashboard; its sections come from a string array resource
 * whose entries are class names relative to the package.
 */
package com.mivorio.dev637672.app741160;

/**
 * The launcher: a dashboard of the app's sections.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        // the action bar carries the options menu
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getScreenName() {
        // The dashboard test expects the banner to read "Ad: Dashboard", matching this name.
        return "Dashboard";
    }
}
