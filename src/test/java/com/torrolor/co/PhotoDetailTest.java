/*
 * Robolectric test in native graphics mode, so decoded bitmaps carry real pixels. For every photo
 * of every gallery, it taps the thumbnail, checks the intent the gallery started, starts that
 * detail screen and waits for the photo. A second test checks Up.
 */
package com.torrolor.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a thumbnail opens its gallery's detail screen, which shows that photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {
    /**
     * ImageCache is a process-wide singleton. Clearing it makes every detail screen load through
     * ImageLoadTask rather than reuse a bitmap an earlier test cached.
     */
    @Before
    public void emptyImageCache() {
        ImageCache.getInstance(RuntimeEnvironment.getApplication()).memoryCache.evictAll();
    }

    @Test
    public void tappingThumbnailOpensItsPhoto() {
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            String[] photos = Galleries.array("Gallery" + id + "_photo_files");
            for (int k = 0; k < photos.length; k++) {
                Galleries.grid(gallery).findViewHolderForAdapterPosition(k).itemView.performClick();
                // getNextStartedActivity removes the intent it returns, so each tap is checked
                // against its own intent.
                Intent next = shadowOf(gallery).getNextStartedActivity();
                assertEquals("com.torrolor.co.Gallery" + id + "_Content", next.getComponent().getClassName());
                assertEquals(k, next.getIntExtra("index_position", -1));

                // Starting from the recorded intent carries index_position into the detail screen.
                AndromoActivity detail = Galleries.start(next);
                // The detail toolbar must show the same title as the gallery.
                assertEquals(gallery.getTitle(), ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
                ImageView photo = detail.findViewById(R.id.photo);
                // The photo arrives from a background task, so this waits until the view holds any
                // drawable before pixels are compared.
                Galleries.idleUntil(() -> photo.getDrawable() != null);
                // The file name is the failure message, naming the photo that differed.
                assertTrue(photos[k], Galleries.shows(photo, Galleries.assetPath(id, photos[k])));
            }
        }
    }

    @Test
    public void upReturnsToTheGallery() {
        // No extras, so index_position falls back to 0.
        AndromoActivity detail = Galleries.start(
                new Intent().setClassName("com.torrolor.co", "com.torrolor.co.Gallery119189_Content"));
        ActionBar bar = detail.getSupportActionBar();
        // The Up flag is set only when the parent class loaded.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up is handled by the support library, which navigates up to the manifest's parent.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        // The manifest parent of Gallery119189_Content must be Gallery119189.
        assertEquals("com.torrolor.co.Gallery119189",
                NavUtils.getParentActivityIntent(detail).getComponent().getClassName());
    }
}
