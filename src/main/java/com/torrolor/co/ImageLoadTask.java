/*
 * Background loader behind ImageCache. doInBackground reads and decodes the asset and stores it in
 * the shared cache. onPostExecute, on the main thread, hands it to the view only while the view's
 * tag still equals assetPath.
 */
package com.torrolor.co;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, caches it, and shows it in the ImageView if the view's
 * tag still names that asset (a recycled view may since wait for another one).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            // The path is relative to the app's assets folder, in the form PhotoDetailActivity
            // builds.
            InputStream stream = imageView.getContext().getAssets().open(assetPath);
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(),
                    BitmapFactory.decodeStream(stream));
            stream.close();
            // Caching happens here, on the worker thread, so even a result the view no longer
            // wants is kept for later requests.
            ImageCache.getInstance(imageView.getContext()).memoryCache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A failed read yields null, which onPostExecute ignores, leaving the view as it was.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so another task that finishes later for
            // the same path leaves it alone.
            imageView.setTag(null);
        }
    }
}
