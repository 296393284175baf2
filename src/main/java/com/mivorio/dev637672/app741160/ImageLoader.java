/*
 * Serves asset images through one shared LruCache. load answers from the cache or starts an
 * ImageLoadTask, whose background decode fills the cache and hands the drawable to the view. One
 * instance lives for the process, so every screen that calls getInstance shares the cached
 * bitmaps.
 */
package com.mivorio.dev637672.app741160;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image loader: decodes photos out of the assets and keeps them in a memory cache
 * that the photo index and the photo viewer share.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;

    /**
     * With a 256 MB heap limit the cache holds about 32 MB of pixels; sizeOf reports bytes so that
     * both figures use the same unit.
     */
    private ImageLoader(Context context) {
        resources = context.getResources();
        // an eighth of the heap, counted in bytes
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the first activity
            // that asks for it.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached image, or null after starting the task that loads it. */
    public BitmapDrawable load(String assetName, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetName);
        if (cached == null) {
            // The thread pool lets several images decode at once; a task can be executed only
            // once, so each call needs a new task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return cached;
    }

    /** Decodes the asset and caches it; null when it can't be read. Runs off the main thread. */
    BitmapDrawable decode(String assetName) {
        try {
            InputStream in = resources.getAssets().open(assetName);
            try {
                BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                cache.put(assetName, drawable);
                return drawable;
            } finally {
                // Closed in finally, so the stream is released even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which ImageLoadTask leaves unapplied.
            return null;
        }
    }
}
