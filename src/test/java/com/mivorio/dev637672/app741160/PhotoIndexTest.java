/*
 * Robolectric tests of the photo index screen. They cover the three-photo grid, thumbnail caching
 * and the stale-result guard, and opening the viewer. They also cover the long-press menu's share
 * and wallpaper items, with the storage permission flow and the wallpaper-changed toast.
 */
package com.mivorio.dev637672.app741160;

import static com.mivorio.dev637672.app741160.AppTestSupport.PHOTOS;
import static com.mivorio.dev637672.app741160.AppTestSupport.PROVIDER;
import static com.mivorio.dev637672.app741160.AppTestSupport.assertWallpaperOffered;
import static com.mivorio.dev637672.app741160.AppTestSupport.granted;
import static com.mivorio.dev637672.app741160.AppTestSupport.longPressAndChoose;
import static com.mivorio.dev637672.app741160.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * Each test gets a fresh screen taken through setup(); grid is that screen's recycler.
     */
    private final Gallery127267 activity = Robolectric.buildActivity(Gallery127267.class).setup().get();
    private final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEachThumbnailAndCachesIt() throws Exception {
        assertEquals(3, grid.getChildCount());
        // Thumbnails decode on pool threads, so the test waits for all three to arrive.
        waitFor(() -> thumbnail(0).getDrawable() != null && thumbnail(1).getDrawable() != null
                && thumbnail(2).getDrawable() != null);
        // This screen keeps its ad area gone.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        RecyclerView.ViewHolder again = grid.getAdapter().createViewHolder(grid, 0);
        // A second bind of position 2 finds the image in the shared cache.
        grid.getAdapter().bindViewHolder(again, 2);
        ImageView cached = (ImageView) again.itemView.findViewById(R.id.thumbnail);
        assertNotNull(cached.getDrawable());
        // A cache hit clears the tag at once, since no task is pending.
        assertNull(cached.getTag());
    }

    @Test
    public void lateThumbnailIsNotSetOnAViewBoundToAnotherPhoto() throws Exception {
        ImageView view = new ImageView(activity);
        // The view already waits for another photo, as a recycled row would.
        view.setTag(PHOTOS + "thumb_2.jpg");
        ImageLoadTask task = new ImageLoadTask(view, PHOTOS + "thumb_1.jpg");
        task.execute(ImageLoader.getInstance(activity));
        waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertNull(view.getDrawable());
        // The late result for thumb_1 was dropped and the newer tag was kept.
        assertEquals(PHOTOS + "thumb_2.jpg", view.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery127267_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the tapped position through the "index_position" extra.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhotoThroughTheProvider() {
        // Item 1 is share; grid row 1 holds photo_2, because rows count from 0 and photo files
        // from 1.
        longPressAndChoose(grid.getChildAt(1), 1);
        assertEquals(PROVIDER + PHOTOS + "photo_2.jpg",
                AppTestSupport.shared(shadowOf(activity).getNextStartedActivity()).toString());
    }

    @Test
    public void longPressSetsAsWallpaperOnceStorageIsGranted() throws Exception {
        // Because a rationale is due, the first request opens an explanation dialog before the
        // system prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        longPressAndChoose(grid.getChildAt(0), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the one the test then passes back to onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        AppTestSupport.grantStorage();
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted());
        // The first copy is saved as wallpaper.jpg.
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), "wallpaper.jpg", "photo_1.jpg");

        longPressAndChoose(grid.getChildAt(0), 0);
        // Storage is granted now, so the chooser starts directly and the second copy is named
        // wallpaper1.jpg.
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), "wallpaper1.jpg", "photo_1.jpg");
    }

    @Test
    public void wallpaperChangeToastsOnlyWhenThisAppStartedIt() {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change that the app did not start shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // nothing takes the "set as" chooser: the photo goes straight to the WallpaperManager
        AppTestSupport.grantStorage();
        // Starting an activity that nothing resolves now fails, as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        longPressAndChoose(grid.getChildAt(0), 0);
        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // After the app's own request, the change broadcast brings a long success toast.
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
