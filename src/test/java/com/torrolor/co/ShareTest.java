/*
 * For every photo of every gallery, chooses Share from the long-press menu and unwraps the chooser
 * into its ACTION_SEND intent. It checks the JPEG type, then reads the EXTRA_STREAM URI back
 * through the ContentResolver and compares the bytes with the asset.
 */
package com.torrolor.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/** "Share" in each gallery hands the photo on through FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareSendsThePhotoThroughTheProvider() throws IOException {
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            String[] photos = Galleries.array("Gallery" + id + "_photo_files");
            for (int k = 0; k < photos.length; k++) {
                // Group 3 is the Share entry, as ContextMenuTest checks.
                Galleries.choose(gallery, k, 3);
                Intent chooser = shadowOf(gallery).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                // The send intent travels as the chooser's EXTRA_INTENT.
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("image/jpeg", send.getType());
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                // Opening through the resolver goes through FileAssetProvider, as the receiving
                // app would.
                try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                        .openInputStream(stream)) {
                    assertArrayEquals(Galleries.bytes(Galleries.assetPath(id, photos[k])), in.readAllBytes());
                }
            }
        }
    }
}
