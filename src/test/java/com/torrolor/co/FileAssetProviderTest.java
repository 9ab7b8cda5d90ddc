/*
 * Exercises FileAssetProvider through the application's ContentResolver, as a receiving app would.
 * It covers the type and the OpenableColumns query, typed descriptor opening, and the
 * FileNotFoundException message for a missing asset. Expected bytes come straight from the assets
 * through Galleries.bytes, so the provider is compared against the source files.
 */
package com.torrolor.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** FileAssetProvider as any app that was handed one of its URIs uses it. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Resolves to Gallery119191/gallery_721636_542273_119191/photo_2.jpg; MISSING names a file the
     * assets do not hold.
     */
    private static final String PHOTO = Galleries.assetPath(119191, "photo_2.jpg");
    private static final String MISSING = Galleries.assetPath(119191, "missing.jpg");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The authority comes first and the asset path follows unchanged, so the path's slashes become
     * URI path segments.
     */
    private static Uri uri(String assetPath) {
        return Uri.parse("content://com.torrolor.co.provider.FileAssetProvider/" + assetPath);
    }

    @Test
    public void queryDescribesTheAsset() {
        // A .jpg asset must be typed as image/jpeg, both here and in the query's MIME_TYPE column.
        assertEquals("image/jpeg", resolver.getType(uri(PHOTO)));
        // A null projection asks for the provider's default columns.
        try (Cursor cursor = resolver.query(uri(PHOTO), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's full byte length.
            assertEquals(Galleries.bytes(PHOTO).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        // A missing asset has no known size, so the column is left out.
        try (Cursor cursor = resolver.query(uri(MISSING), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Even without the file, the display name is the URI's last path segment.
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void openTypedGivesTheAssetsBytes() throws IOException {
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri(PHOTO), "image/*", null);
                InputStream in = file.createInputStream()) {
            assertArrayEquals(Galleries.bytes(PHOTO), in.readAllBytes());
        }
    }

    @Test
    public void openingAMissingAssetFailsWithTheAppsMessage() throws IOException {
        String message = "Unable to open file " + uri(MISSING);
        try {
            resolver.openInputStream(uri(MISSING));
            // Reached only if no exception was thrown.
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        // The typed-descriptor path must fail with the same message as the plain stream path.
        try {
            resolver.openTypedAssetFileDescriptor(uri(MISSING), "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
