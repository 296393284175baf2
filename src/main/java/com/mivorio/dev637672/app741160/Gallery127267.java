/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate sizes square cells from the display and hands
 * that size to PhotoAdapter, whose view holders send taps to openPhoto and build a context menu.
 * The menu's group id selects the action (1 wallpaper, 3 share) and its item id carries the
 * adapter position, both decoded in onContextItemSelected. Setting a wallpaper first checks
 * storage write permission and keeps the position in selectedPosition so
 * onRequestPermissionsResult can resume. setAsWallpaper then either streams the asset straight
 * into WallpaperManager, or copies it to public Pictures storage through createImageUri and offers
 * its MediaStore URI to a "set as" chooser.
 */
package com.mivorio.dev637672.app741160;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so the adapter's view holders can call openPhoto on this activity
 * when a cell is tapped.
 */
public class Gallery127267 extends MivorioActivity implements PhotoClickListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * The value -1 means no category has been resolved yet; onCreate fills it from CategoryIndexer
     * only while it still holds -1.
     */
    int categoryIndex = -1;

    /**
     * These static flags are read by the static PhotoViewHolder to decide whether to attach a
     * context menu and which entries to add. canSetWallpaper is fixed once, from DeviceCheck, when
     * the class loads.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !DeviceCheck.isWallpaperUnsupported();
    private static ActivityHelper activityHelper = new ActivityHelper();

    private int pendingIndex = -1;
    /**
     * Set true just before a direct WallpaperManager stream write. It is cleared on IOException,
     * or once the receiver has shown its toast, so wallpaper changes made while it is false
     * produce no toast.
     */
    private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Declared as a non-static inner class so it can read and reset the activity's
     * wallpaperSetInProgress flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }

    /**
     * itemWidth and columnCount are computed in onCreate from the display size. layoutType picks 0
     * for a linear list, 1 for a grid, and any other value for a linear list; the code shown only
     * assigns 1.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    @Override
    protected final boolean isAdEnabled() {
        // Whether ads show is decided by ActivityHelper from this activity and a fixed key string.
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery127267_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (categoryIndex == -1) {
            categoryIndex = CategoryIndexer.getCategoryIndex(this);
        }

        // The recycler lookup follows this call. If it returns null, all grid setup is skipped,
        // but the ad banner below still loads.
        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Uses a third of the shorter side as a first width, then rounds the column count up.
            // Example: 1000x1920 gives min(333, 640)=333, then 1000/333=3; since 3 < 3.003 that
            // becomes 4, and the width is recomputed to 1000/4=250.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            if (columnCount < ((double)display.getWidth() / itemWidth)) {
                columnCount = columnCount + 1;
            }
            // Recomputing the width from the rounded-up column count makes the columns span the
            // display width, leaving at most an integer remainder. It also keeps each cell no
            // wider than the first estimate.
            itemWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final cell width as the square thumbnail size, and this
            // activity as the click listener.
            adapter = new PhotoAdapter(this, itemWidth, this);

            // Spacing is added only for the grid layout, matching the layoutType switch above.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4));
            }
            recyclerView.setAdapter(adapter);
        }

        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    /**
     * These lifecycle and back-press overrides only delegate to the superclass.
     */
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAd() {
        super.refreshAd();
        // Reloads the banner after the base class refresh.
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Set to 2 before the rationale dialog appears so its OK listener requests with the code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // onCreateContextMenu stores the adapter position as the item id, and the group id as the
        // action.
        int position = item.getItemId();
        // -1 is RecyclerView.NO_POSITION, which is passed on when the holder had no adapter
        // position; such items go to the superclass.
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {

                        permissionRequestCode = 2;

                        // Kept in a field because, when permission must be requested, the result
                        // arrives later in a separate callback that has no menu item.
                        selectedPosition = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String message = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons; only the positive button
                                // requests the permission, so Cancel ends the flow without setting
                                // a wallpaper.
                                DialogInterface.OnClickListener permissionRequestListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery127267.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, permissionRequestListener)
                                        .setNegativeButton(android.R.string.cancel, permissionRequestListener)
                                        .create().show();

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                // No menu entry in this class uses group 2, so it is consumed with no action.
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always JPEG, whatever the asset's extension.
                        intent.setType("image/jpeg");

                        String assetFile = getPhotoPath(position);
                        if (assetFile != "") {
                            // The stream URI is the app's own content provider authority with the
                            // asset-relative path appended, so the receiving app reads the photo
                            // through that provider.
                            intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev637672.app741160.provider.FileAssetProvider/" + assetFile));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // A null intent skips startActivity when the photo entry is empty.
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Unknown groups fall through to the superclass, whose result becomes the
                    // return value.
                    handled = super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    private int selectedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2, the wallpaper flow, is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper flow with the position saved in onContextItemSelected
                    // before the request.
                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds nothing of its own; menu creation and item handling are left to the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Looks up the full-size file name in the photo_files array by adapter position; the position
     * must be in range for this array. The adapter counts the thumbnail array, so the two arrays
     * are expected to line up entry for entry. Example: an entry "a.jpg" yields
     * "Gallery127267/gallery_741160_637672_127267/a.jpg", and an empty entry yields "".
     */
    private String getPhotoPath(int position) {
        String[] photoPaths = getResources().getStringArray(R.array.Gallery127267_photo_files);
        return "".equals(photoPaths[position]) ? "" : "Gallery127267/gallery_741160_637672_127267/" + photoPaths[position];
    }

    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {

            // Devices below Gingerbread that are not flagged as legacy get a direct stream write.
            // All others copy the file out and hand it to a chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isLegacyDevice()) {
                String assetName = getPhotoPath(position);
                if (assetName != "") {
                    try {
                        // Set before the write so the ACTION_WALLPAPER_CHANGED broadcast it
                        // triggers makes the receiver show its success toast.
                        wallpaperSetInProgress = true;
                        InputStream is = getResources().getAssets().open(assetName);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                Uri imageUri = createImageUri(position, canSetWallpaper);
                String imagePath = (imageUri == null) ? null : imageUri.getPath();
                String assetFile = getPhotoPath(position);
                if (imagePath != null && assetFile != "") {
                    File file = new File(imagePath);
                    String filePath = file.getAbsolutePath();
                    // Queries MediaStore for a row whose DATA column equals the copied file's
                    // absolute path, so an already indexed file reuses its id.
                    String[] projection = { MediaStore.Images.Media._ID };
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = new String[] { filePath };
                    final Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                    final Uri uri;
                    // Found row: the URI becomes the images content URI with the id appended, e.g.
                    // id 42 gives .../images/media/42.
                    if ((cursor != null) && cursor.moveToFirst()) {
                        final int imageId = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(imageId));
                    } else if (file.exists()) {
                        // Not yet indexed but present on disk: a row is inserted with just the
                        // DATA path. When neither applies, uri stays null and nothing is offered.
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filePath);
                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null;
                    }
                    // Closed only after the id has been read, since moveToFirst and getInt need
                    // the cursor open.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type lets wallpaper and contact apps
                        // offer "set as". The grant flags let the chosen app open the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK is added to the chooser intent, not to the inner intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // When no activity accepts the intent, the legacy chooser is tried
                            // first. Only if that is not available is the asset streamed directly,
                            // as in the older-device branch.
                            if (LegacyWallpaperHelper.isChooserAvailable()) {
                                LegacyWallpaperHelper.openChooser(this);
                            } else {
                                // No activity can take the image, set it directly
                                try {
                                    String assetName = getPhotoPath(position);
                                    if (assetName != "") {
                                        try {
                                            wallpaperSetInProgress = true;
                                            InputStream is = getResources().getAssets().open(assetName);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                        } catch (IOException e) {
                                            wallpaperSetInProgress = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e) {
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the target file name from the asset's last path segment. When isWallpaper is true the
     * base is replaced by "wallpaper" and the extension is kept. Example: ".../sunset.png" becomes
     * "wallpaper.png", or "wallpaper1.png" if that name is taken.
     */
    private Uri createImageUri(int position, boolean isWallpaper) {
        String assetFile = getPhotoPath(position);
        Uri newUri = null;
        File image = null;
        if (assetFile != "") {
            // The asset path is relative, so parsing it only serves to split off the last segment,
            // the bare file name.
            final Uri uri = Uri.parse(assetFile);
            if (uri != null) {
                String drawingName = uri.getLastPathSegment();
                // The extension includes the dot, e.g. ".jpg"; a name without a dot has none.
                String extension = drawingName.lastIndexOf(".") < 0 ? "" : drawingName.substring(drawingName.lastIndexOf("."));
                if (isWallpaper) {
                    if ((drawingName == null) || ("".equals(drawingName))) {
                        drawingName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = drawingName.lastIndexOf(".") < 0 ? "" : drawingName.substring(drawingName
                                .lastIndexOf("."));
                        drawingName = "wallpaper";
                    }
                } else {
                    if ((drawingName == null) || ("".equals(drawingName))) {
                        drawingName = "image";
                        extension = ".jpg";
                    }
                }

                File folder;
                // From Froyo on, the public Pictures directory comes from Environment. Before
                // that, the same path is assembled by hand under the external storage root, with
                // the same subfolder in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Ghetto wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Ghetto wallpaper");
                }
                // The folder, and any missing parents, is created on first use.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String folderName = folder.getAbsolutePath();
                String name = null;
                if (folderName != null) {
                    name = uniqueFileName(folderName, drawingName,
                            extension);
                }

                newUri = (name == null) ? null : Uri.parse(name);
                if (newUri != null) {
                    image = new File(newUri.getPath());
                }
                if (image != null) {
                    try {
                        // After a successful copy, the media scanner broadcast asks the system to
                        // index the new file, which the MediaStore query in setAsWallpaper looks
                        // for.
                        copyAssetToFile(getResources().getAssets().openFd(assetFile), image);
                        final Intent mediaIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
                        sendBroadcast(mediaIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // a missing or partial copy is neither registered nor offered
                        image.delete();
                        newUri = null;
                    }
                }
            }
        }
        return newUri;
    }

    private static String uniqueFileName(String folderName, String drawingName, String extension) {
        File file = null;
        int nr = 0;
        String postfix = "";
        do {
            String fileName = drawingName + postfix + extension;
            file = new File(folderName, fileName);
            if (file.exists()) {
                nr++;
                postfix = "" + nr;
            } else {
                return "file://" + folderName + File.separator + fileName;
            }
        } while (true);
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, then closes both streams in finally.
     * IOExceptions are printed and rethrown so createImageUri can delete the partial file and
     * return null.
     */
    private static void copyAssetToFile(final AssetFileDescriptor src, final File image)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(image));

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void openPhoto(int position) {
        Class<?> contentClass;
        try {
            // The content activity is looked up by name at run time; if the class is not present,
            // the tap does nothing.
            contentClass = Class.forName("com.mivorio.dev637672.app741160.Gallery127267_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position". CLEAR_TOP
            // reuses an existing instance of it on the back stack.
            intent.putExtra("index_position", position);
            ContentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Not found
        }
    }

    /**
     * Static, so it holds no reference to the activity beyond the Context and listener passed in.
     * The item count comes from the thumbnail array, not the full-size photo array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoFiles;
        int thumbnailFilesId = R.array.Gallery127267_photo_index_files;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int itemSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener clickListener) {
            // The loader comes from ImageLoader.getInstance and is shared by all bindings of this
            // adapter.
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(thumbnailFilesId);
            this.itemSize = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Each holder receives the square size and the listener so it can size its thumbnail
            // and forward taps.
            PhotoViewHolder holder = new PhotoViewHolder(view, itemSize, clickListener);
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holderParam, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) holderParam;
            ImageView imageView;
            if (holder != null) {
                imageView = holder.thumbnail;
                if (imageView != null) {
                    // Builds the same asset folder prefix as getPhotoPath, but from the thumbnail
                    // array.
                    String imageName = "Gallery127267/gallery_741160_637672_127267/" + photoFiles[position];
                    ImageLoadTask imageLoadTask = new ImageLoadTask(imageView, imageName);
                    // The tag marks the view as waiting for this image name. It is cleared only
                    // when a cached drawable is applied right away; otherwise the view keeps its
                    // tag, and imageLoadTask, built from the view and name, has already been given
                    // to the loader.
                    imageView.setTag(imageName);
                    BitmapDrawable cachedDrawable = imageLoader.load(imageName, imageLoadTask);
                    if (cachedDrawable != null) {
                        imageView.setImageDrawable(cachedDrawable);
                        imageView.setTag(null);
                    }

                }
            }
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // A context menu is attached only when at least one action is enabled; otherwise a
                // long press shows no menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Both sides are set to itemSize, so each thumbnail is a square cell of the
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition may be -1 while a layout is pending; it is passed to
                    // openPhoto unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position goes into the item id, and the groups 1 (wallpaper) and 3 (share)
                // match the cases decoded in onContextItemSelected.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }
}
