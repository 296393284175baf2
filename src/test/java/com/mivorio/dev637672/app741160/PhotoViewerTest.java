/*
 * Robolectric tests of the photo viewer. They cover where it opens, its titles and captions, the
 * captions toggle across all pages and a recreate, and sharing the current photo. They also cover
 * Up, the action bar overlay setting, and the storage flow for setting a wallpaper.
 */
package com.mivorio.dev637672.app741160;

import static com.mivorio.dev637672.app741160.AppTestSupport.PHOTOS;
import static com.mivorio.dev637672.app741160.AppTestSupport.PROVIDER;
import static com.mivorio.dev637672.app741160.AppTestSupport.assertWallpaperOffered;
import static com.mivorio.dev637672.app741160.AppTestSupport.granted;
import static com.mivorio.dev637672.app741160.AppTestSupport.longPressAndChoose;
import static com.mivorio.dev637672.app741160.AppTestSupport.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Most tests open the viewer at index 1 through the same extra that the index screen sends.
     */
    private final ActivityController<Gallery127267_Content> controller = Robolectric.buildActivity(
            Gallery127267_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery127267_Content.class).putExtra("index_position", 1))
            .setup();

    private View page(int index) {
        // Reaches a page's fragment through the adapter's fragments list and returns that
        // fragment's view.
        return controller.get().pagerAdapter.fragments.get(index).get().getView();
    }

    private boolean captionShown(int index) {
        // isShown is false when the view or any of its ancestors is hidden, so an invisible
        // caption panel counts as hidden.
        return page(index).findViewById(R.id.title).isShown() && page(index).findViewById(R.id.caption).isShown();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() {
        // The pager honours the index_position extra.
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals("Green square", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
        assertEquals("A green square on grey", ((TextView) page(1).findViewById(R.id.caption)).getText().toString());
        assertTrue(captionShown(1));
    }

    @Test
    public void captionsHideOnEveryLivePageAndStayHiddenAcrossARecreate() {
        // One toggle must reach every page the pager currently holds, not only the current page.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertFalse(captionShown(0));
        assertFalse(captionShown(1));
        assertFalse(captionShown(2));

        // Each fragment keeps the setting in its arguments, which outlive the recreate.
        controller.recreate();
        assertFalse(captionShown(1));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The same menu item toggles captions back to shown.
        assertTrue(captionShown(1));
    }

    @Test
    public void menuAndLongPressShareTheCurrentPhoto() {
        Gallery127267_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(PROVIDER + PHOTOS + "photo_2.jpg", shared(shadowOf(activity).getNextStartedActivity()).toString());

        // Item 1 of the photo's context menu is share, the same as on the index screen.
        longPressAndChoose(page(1).findViewById(R.id.photo), 1);
        assertEquals(PROVIDER + PHOTOS + "photo_2.jpg", shared(shadowOf(activity).getNextStartedActivity()).toString());
    }

    @Test
    public void withoutAnIndexOpensAtTheFirstPhotoPinnedBelowTheBarAndUpGoesBack() {
        // Built with no extra, so the viewer falls back to position 0.
        Gallery127267_Content activity = Robolectric.buildActivity(Gallery127267_Content.class).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay});
        // With a default of true, a missing attribute also fails; false means the content starts
        // below the action bar.
        assertFalse(theme.getBoolean(0, true));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up finishes the screen, as MivorioActivity.onOptionsItemSelected does for home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSetsTheCurrentPhotoAsWallpaperOnceStorageIsGranted() throws Exception {
        Gallery127267_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // No rationale is set here, so the permission request goes out directly with code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        AppTestSupport.grantStorage();
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted());
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", "photo_2.jpg");

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The second request, with storage already granted, saves its copy as wallpaper1.jpg.
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), "wallpaper1.jpg", "photo_2.jpg");
    }
}
