/*
 * Checks, under Robolectric, three pieces of app wiring. The first is the FileAssetProvider
 * content provider, which must serve a photo from the app's assets through a content URI with the
 * same metadata and bytes, and reject a missing file. The second is the manifest, which must
 * declare exactly one Glide module, and that module must ask for ARGB_8888 decoding. The third is
 * AudioItem, which must carry no state through a Parcel. The read helper drains any stream so the
 * provider's output can be compared with the asset itself.
 */
package com.mivorio.dev637672.app741160;

import static com.mivorio.dev637672.app741160.AppTestSupport.PHOTOS;
import static com.mivorio.dev637672.app741160.AppTestSupport.PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderAndLibrariesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then closes it, so each caller
     * gets the whole content and leaves nothing open.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void providerServesAPhotoAndRefusesAMissingOne() throws Exception {
        // Resolver calls below reach the provider only through this registration under its
        // authority, so it must come before them.
        Robolectric.setupContentProvider(FileAssetProvider.class,
                "com.mivorio.dev637672.app741160.provider.FileAssetProvider");
        ContentResolver resolver = context.getContentResolver();
        Uri photo = Uri.parse(PROVIDER + PHOTOS + "photo_3.jpg");
        // The expected bytes come straight from the assets, so both the SIZE column and the
        // descriptor's content are checked against the real file length and data.
        byte[] asset = read(context.getAssets().open(PHOTOS + "photo_3.jpg"));

        // With a null projection and selection, the provider's first row must hold the name, size,
        // MIME type and DATA columns; DATA is expected to be the bare file name, not a path.
        Cursor cursor = resolver.query(photo, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));

        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photo, "r");
        assertArrayEquals(asset, read(fd.createInputStream()));

        Uri missing = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the requested URI,
            // so the provider has to build it from the same resource and argument.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesInArgb8888() {
        // ManifestParser reads the Glide module entries declared in the app manifest; a second
        // entry or none fails here.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        // A one-element array lets the anonymous builder below record a value, because the local
        // it captures must stay effectively final.
        final DecodeFormat[] format = new DecodeFormat[1];
        // The builder override only records the requested format, so the test sees what the module
        // asks for without building Glide. If the module never calls setDecodeFormat, format[0]
        // stays null and the check fails.
        modules.get(0).applyOptions(context, new GlideBuilder(context) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                format[0] = decodeFormat;
                return this;
            }
        });
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format[0]);
    }

    @Test
    public void audioItemComesBackFromAParcelAsANewEmptyItem() {
        Parcel parcel = Parcel.obtain();
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        // Writing the item added no bytes, so the Parcel carries no state for it.
        assertEquals(0, parcel.dataSize());
        parcel.setDataPosition(0);
        // Reading again from position 0 must still yield an item, and a new instance rather than
        // the earlier one.
        assertNotSame(item, AudioItem.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
