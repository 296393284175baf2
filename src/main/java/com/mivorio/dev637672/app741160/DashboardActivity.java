/*
 * Base activity for dashboard screens: subclasses decide whether the action bar is hidden and
 * whether a banner ad is shown. When the bar stays visible, onCreate looks up this activity's
 * navigation index once. The options menu adds a share item that launches the share intent, and
 * other items go to CategoryIndexer before the default handling.
 */
package com.mivorio.dev637672.app741160;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    int navIndex = -1;

    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hideActionBar = shouldHideActionBar();

        if (hideActionBar) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        } else {
            // find this activity's index among the navigation class names
            if (navIndex == -1) {
                // navIndex stays -1 when nothing matches, and it is only looked up when the action
                // bar is shown.
                navIndex = CategoryIndexer.getCategoryIndex(this);
            }
        }


        // The banner goes into the view with id contentAdLayout, which must be a LinearLayout for
        // the cast to succeed.
        if (shouldShowAds()) {
            // Ads
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdBannerHelper.showBanner(this, contentAdLayout);
        }

        // Runs whether or not a banner was shown.
        AdBannerHelper.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added in code after the inflated menu and is shown in the bar when there is
        // room.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent shareIntent = DeviceCheck.getShareIntent(this);
            startActivity(shareIntent);
        } else {
            // CategoryIndexer gets the first chance at any other item; the superclass only sees
            // items it does not handle.
            return CategoryIndexer.handleMenuItem(this, item) ||
                    super.onOptionsItemSelected(item);
        }

        // Reached only for share, which counts as consumed.
        return true;
    }

}
