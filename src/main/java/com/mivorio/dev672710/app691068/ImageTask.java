/*
 * Loads one asset path into a BitmapDrawable. doInBackground opens and decodes the asset on a
 * worker thread. onPostExecute then runs on the main thread: it stores the result in ImageCache
 * and sets it on the view only if the view still exists and its tag equals the path.
 */
package com.mivorio.dev672710.app691068;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, caches it and shows it on the view if the view's
 * tag still names that path.
 */
public final class ImageTask extends AsyncTask<Void, Void, BitmapDrawable>
{
    /**
     * The reference is weak, so a pending decode does not keep the view or its activity alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Context context;
    private final String path;

    public ImageTask(final ImageView view, final String path)
    {
        this.viewRef = new WeakReference<ImageView>(view);
        this.context = view.getContext().getApplicationContext();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params)
    {
        try (InputStream in = context.getAssets().open(path))
        {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; that null, like a missing asset
            // below, means nothing is cached or shown.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable)
    {
        if (drawable == null)
        {
            return;
        }
        ImageCache.getInstance(context).put(path, drawable);
        final ImageView view = viewRef.get();
        // A recycled view carries a different path in its tag, and a view whose tag was cleared
        // after a cache hit carries none, so neither gets this drawable; the drawable is still
        // cached for the next lookup.
        if (view != null && path.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
        }
    }
}
