/*
 * Holds one process-wide LruCache of decoded photos, sized in bitmap bytes. getInstance creates it
 * lazily, get returns a hit or starts the caller's ImageTask on a miss, and that task calls put
 * from its onPostExecute.
 */
package com.mivorio.dev672710.app691068;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app-wide cache of decoded photos, keyed by asset path.
 */
public final class ImageCache
{
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(final int maxBytes)
    {
        cache = new LruCache<String, BitmapDrawable>(maxBytes)
        {
            @Override
            protected int sizeOf(final String path, final BitmapDrawable drawable)
            {
                // Sizes are bitmap byte counts, so the capacity given to the constructor is a byte
                // budget.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(final Context context)
    {
        if (instance == null)
        {
            // An eighth of the memory the app may use.
            final int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // memoryClass is in megabytes, so 64 becomes 64 * 1024 * 1024 / 8 = 8388608 bytes;
            // only the first caller's context is ever used.
            instance = new ImageCache(memoryClass * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * @return the cached drawable, or null after starting the task that loads it
     */
    public BitmapDrawable get(final String path, final ImageTask task)
    {
        final BitmapDrawable drawable = cache.get(path);
        if (drawable == null)
        {
            // Each miss executes the task passed in, so callers must pass a fresh one, because an
            // AsyncTask runs only once.
            task.execute();
        }
        return drawable;
    }

    void put(final String path, final BitmapDrawable drawable)
    {
        cache.put(path, drawable);
    }
}
