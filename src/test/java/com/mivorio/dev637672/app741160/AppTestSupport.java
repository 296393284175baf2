/*
 * Shared Robolectric helpers for the photo screens' tests. They choose context menu items by long
 * press, unwrap chooser intents, grant storage together with a MediaStore provider that accepts
 * inserts, check a wallpaper copy and poll the main looper.
 */
package com.mivorio.dev637672.app741160;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** Steps that the photo screens' tests share. */
final class AppTestSupport {

    /**
     * The asset folder of the test photos; asset names such as "photo_2.jpg" are appended to it.
     */
    static final String PHOTOS = "Gallery127267/gallery_741160_637672_127267/";
    /**
     * Prefix of the URIs that share intents carry: a photo's shared URI is this prefix plus its
     * asset path.
     */
    static final String PROVIDER = "content://com.mivorio.dev637672.app741160.provider.FileAssetProvider/";

    private AppTestSupport() {
    }

    /** Long-presses the view and picks the context menu's item at that position. */
    static void longPressAndChoose(View view, int position) {
        // Fails when nothing handles the long click, for example on a view with no context menu.
        assertTrue(view.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, position, position);
        // Runs the work that the chosen item posts to the main looper, before the caller checks
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the chooser wraps, after checking that it is one. */
    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Grants the storage permission, with the MediaStore of a device that lets an app at target 28 write _data. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under MediaStore.AUTHORITY, so the app's inserts reach LegacyMediaStore for
        // the rest of the test.
        Robolectric.buildContentProvider(LegacyMediaStore.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Stands in for the device's MediaStore: Robolectric's own refuses _data, which an app that
     * targets SDK 28 may still write. It holds no rows, and numbers each insert.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        private int inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The first insert returns the given URI with /1 appended, the next with /2.
            return ContentUris.withAppendedId(uri, ++inserted);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * One grant result, matching a request for a single permission.
     */
    static int[] granted() {
        return new int[] {PackageManager.PERMISSION_GRANTED};
    }

    /** Checks that the photo was copied under that name and offered, by its MediaStore row, to "set as". */
    static void assertWallpaperOffered(Intent chooser, String name, String asset) throws Exception {
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ghetto wallpaper/" + name);
        // Equal lengths show that the whole asset was copied.
        assertEquals(RuntimeEnvironment.getApplication().getAssets().openFd(PHOTOS + asset).getLength(), copy.length());
        Intent attach = chosen(chooser);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The trailing "/" requires a row id after the images collection URI, as
        // LegacyMediaStore.insert returns.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    static Uri shared(Intent chooser) {
        return chosen(chooser).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Runs the main looper until the background work that it waits for is done. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Tries at most 500 rounds of 10 ms, about five seconds; idling the looper lets
        // onPostExecute callbacks from pool threads run.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never held.
        assertTrue(done.call());
    }
}
