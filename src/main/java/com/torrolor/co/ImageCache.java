/*
 * Process-wide singleton around an LruCache of BitmapDrawables. Callers ask loadDrawable. A hit
 * returns the drawable at once. A miss starts the caller's ImageLoadTask, which decodes the asset
 * and puts it into memoryCache itself, so the next request for the same path hits.
 */
package com.torrolor.co;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded images, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    /** Sized in bytes of bitmap data: an eighth of what the app may use. */
    final LruCache<String, BitmapDrawable> memoryCache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    // Counting bitmap bytes makes the limit a byte budget: with a 256 MiB heap
                    // limit, the cache holds about 32 MiB of bitmaps before evicting the least
                    // recently used.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    /**
     * Synchronized so two threads cannot both see null and create two caches.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset, or starts the task that loads it and returns null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = memoryCache.get(assetPath);
        // The task is executed here on a miss. An AsyncTask can run only once, so callers must
        // pass a fresh task on every call.
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }
}
