/*
 * Works with ImageLoader.load. The caller tags the view with the asset name, load starts this task
 * on a cache miss, and doInBackground decodes through the loader. onPostExecute then runs on the
 * main thread and applies the result only to a view that still exists and still carries this tag.
 */
package com.mivorio.dev637672.app741160;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread. The view's tag names the image that it waits for: the
 * result is set only while the tag still names this asset, and then the tag is cleared.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    /**
     * Weak, so a pending task does not keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> imageView;
    private final String assetName;

    public ImageLoadTask(ImageView imageView, String assetName) {
        this.imageView = new WeakReference<>(imageView);
        this.assetName = assetName;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loader) {
        // Expects at least one loader; ImageLoader.load passes itself.
        return loader[0].decode(assetName);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = imageView.get();
        if (drawable != null && view != null && assetName.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
