/*
 * Read-only content provider that serves files from the app's assets, mapping a URI's path, minus
 * its leading slash, to an asset name. query reports a one-row description of the file, and
 * openAssetFile or openTypedAssetFile return a descriptor straight from AssetManager.openFd.
 * Insert, update and delete change nothing, and every file is typed image/jpeg.
 */
package com.mivorio.dev637672.app741160;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // onCreate runs before any other provider call, so the other methods can rely on
        // assetManager.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // For a path such as /images/a.jpg this yields images/a.jpg, while the display name and
        // data columns below get the last segment, a.jpg.
        String fileName = uri.getPath().substring(1);
        long fileSize = 0;
        if (fileName != null) {
            try {
                // openFd only reaches assets stored uncompressed; for others it throws, and the
                // size is left out.
                AssetFileDescriptor fd = this.assetManager.openFd(fileName);
                if (fd != null)
                {
                    fileSize = fd.getLength();
                    fd.close();
                }
            } catch (IOException ex) {
                // skip file size
            }
        }

        String[] columns;

        // The SIZE column is included only when a length was found, so the column set and the row
        // below must change together.
        if (fileSize == 0) {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        } else {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        }
        MatrixCursor cursor = new MatrixCursor(columns);

        if (fileSize == 0) {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed for every URI, matching the MIME column that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


    /**
     * Builds the FileNotFoundException message by formatting the URI into a localized string.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // The caller receives an open descriptor and is responsible for closing it.
                return this.assetManager.openFd(fileName);
            } catch (IOException e) {
                // do nothing
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }


    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException{
        // Same lookup as openAssetFile; the MIME filter and options do not affect the result.
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                return this.assetManager.openFd(fileName);
            } catch (IOException e) {
                // do nothing
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    private AssetManager assetManager;
}
