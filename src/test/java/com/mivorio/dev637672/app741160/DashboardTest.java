/*
 * Robolectric tests of the launcher. They cover its tile grid and banner, opening a section by
 * tile and by menu, the share chooser, and the grid's column count across detaching. Each test
 * gets a fresh MainActivity, so the menu and layout exist before any assertion.
 */
package com.mivorio.dev637672.app741160;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * setup() runs create, start and resume, and makes the activity visible.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

    @Test
    public void launcherShowsATilePerSectionAndTheBanner() {
        // The tile count equals the length of the sections array, so the array holds one entry
        // here.
        assertEquals(1, grid.getChildCount());
        assertEquals("Photos", ((TextView) grid.getChildAt(0)).getText().toString());
        LinearLayout ad = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        assertEquals("Ad: Dashboard", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void tileAndSectionMenuItemOpenTheSection() {
        grid.getChildAt(0).performClick();
        assertEquals(Gallery127267.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Menu menu = shadowOf(activity).getOptionsMenu();
        // The item is found by its section id; CategoryIndexer.handleMenuItem uses the item's
        // order to pick the entry.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.section_Gallery127267)));
        assertEquals(Gallery127267.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // share is no section; the dashboard itself is none of its sections
        assertFalse(CategoryIndexer.handleMenuItem(activity, menu.findItem(R.id.share)));
        // MainActivity's own class is not in its array, so the search ends at -1.
        assertEquals(-1, CategoryIndexer.getCategoryIndex(activity));
    }

    @Test
    public void shareOffersTheAppInAChooser() {
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text must contain the package name, which DeviceCheck.getShareIntent formats
        // into it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void gridSpanFollowsTheWidthAcrossReattachAndTheAdapterIsLetGoOnDetach() {
        // reference 360 / 2 = 180 a column: 640 / 4 = 160 comes closest
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        ViewGroup parent = (ViewGroup) grid.getParent();
        parent.removeView(grid);
        // Detaching the grid must drop its adapter.
        assertNull(grid.getAdapter());
        // attached again, it still starts from 2 columns and comes back to 4
        parent.addView(grid);
        // Re-attaching must restore the 4 columns for this width.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
