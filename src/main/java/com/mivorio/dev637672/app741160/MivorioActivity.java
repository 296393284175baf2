/*
 * Every screen runs the same onCreate order: theme, then framework setup, then the subclass's
 * layout. Subclasses then call setupActivity for the title and Up. They list their sections in
 * getActivityClassNames, which componentOf resolves against the package.
 */
package com.mivorio.dev637672.app741160;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for the app's screens: theme, layout, title, Up navigation and the ad hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate builds the window and action bar, or it
        // would not take effect.
        if (usesDefaultTheme()) {
            setTheme(getThemeResource());
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can call setContentView here.
        inflateLayout();
    }

    protected boolean usesDefaultTheme() {
        return true;
    }

    /** The theme that the manifest gives this activity, or else the application's. */
    protected int getThemeResource() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    /**
     * Call this after the layout is set, as MivorioRecyclerActivity does, so the support action
     * bar exists to configure.
     */
    protected void setupActivity() {
        setTitle(getActivityTitle());
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(isHomeEnabled());
        }
    }

    protected boolean isHomeEnabled() {
        return false;
    }

    protected boolean isAdEnabled() {
        return true;
    }

    /** Subclasses load their banner again here. */
    public void refreshAd() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when a stopped screen comes back, so the first start does not reload
        // the banner.
        refreshAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen instead of starting a parent, which returns the user to
            // whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The activity that an entry of getActivityClassNames() names, relative to the package. */
    ComponentName componentOf(String entry) {
        // Example: in package p, the entry "Gallery127267" becomes the component
        // p/p.Gallery127267.
        return new ComponentName(getPackageName(), getPackageName() + "." + entry);
    }

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected abstract String getScreenName();
}
