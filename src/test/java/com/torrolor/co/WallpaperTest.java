/*
 * Covers the Set as wallpaper entry (menu group 1, thumbnail POSITION) in every gallery. With the
 * storage permission, the app copies the photo into its own folder under Pictures, requests a
 * media scan, finds or inserts a MediaStore row and opens a Set as chooser for it. Without the
 * permission, it asks first, optionally after a rationale dialog, and acts on the answer. When no
 * app takes Set as, the picker or else WallpaperManager takes over. MediaStoreRows replaces the
 * MediaStore provider so row ids and paths can be checked.
 */
package com.torrolor.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** "Set as wallpaper" in each gallery, with and without the storage permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Position 2, so every gallery needs at least three photos.
     */
    private static final int POSITION = 2;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each method, so each test starts with an empty table and
     * row ids from 1.
     */
    private final MediaStoreRows rows = new MediaStoreRows();
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Before
    public void useMediaStoreRows() {
        // Registering under the MediaStore authority sends the app's inserts and queries to rows
        // instead of Robolectric's provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, rows);
    }

    @Test
    public void grantedCopiesThePhotoAndOffersSetAs() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            // Group 1 is the wallpaper entry.
            Galleries.choose(gallery, POSITION, 1);
            // The first copy is wallpaper.jpg and, with no matching row, is inserted as row 1.
            assertSetAsOffered(gallery, id, "wallpaper.jpg", 1);
            // The second copy is found in MediaStore, as once the media scanner has indexed it.
            rows.paths.add(new File(folder(), "wallpaper1.jpg").getAbsolutePath());
            Galleries.choose(gallery, POSITION, 1);
            // The second copy is wallpaper1.jpg; its row, id 2, comes from the query rather than
            // an insert.
            assertSetAsOffered(gallery, id, "wallpaper1.jpg", 2);
            // Still two rows, so the app inserted no duplicate for a path it found.
            assertEquals(2, rows.paths.size());
            // Clears the rows and copies so the next gallery starts again with wallpaper.jpg and
            // row 1.
            emptyFolder();
        }
    }

    @Test
    public void withoutPermissionTheAnswerDecides() throws IOException {
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            Galleries.choose(gallery, POSITION, 1);
            // Without the permission, the app asks for it with request code 2 instead of copying.
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            // Drains the started-activity queue so the later null check sees only what follows the
            // answer.
            shadowOf(gallery).getNextStartedActivity(); // the platform's permission dialog

            gallery.onRequestPermissionsResult(2, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            // A denial must leave no file anywhere below Pictures and must start nothing.
            assertFalse(Files.walk(pictures.toPath()).anyMatch(Files::isRegularFile));
            assertNull(shadowOf(gallery).getNextStartedActivity());

            // Granting on the same screen resumes the flow and produces the first copy.
            gallery.onRequestPermissionsResult(2, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            assertSetAsOffered(gallery, id, "wallpaper.jpg", 1);
            emptyFolder();
        }
    }

    @Test
    public void rationaleDialogComesFirst() {
        // With the rationale flag set, the app explains first and requests nothing until the
        // dialog's positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            Galleries.choose(gallery, POSITION, 1);
            assertNull(shadowOf(gallery).getLastRequestedPermission());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the click before the request is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutSetAsAppWallpaperManagerTakesThePhoto() {
        shadowOf(app).grantPermissions(STORAGE);
        // Makes intents that no activity resolves fail to start, which in this test leads the app
        // onto its fallback.
        shadowOf(app).checkActivities(true);
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            Galleries.choose(gallery, POSITION, 1);
            String photo = Galleries.assetPath(id, Galleries.array("Gallery" + id + "_photo_files")[POSITION]);
            // With no picker registered, WallpaperManager must now hold the photo's pixels as the
            // system wallpaper.
            assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                    .sameAs(Galleries.decode(photo)));

            // Baseline, since toasts from earlier galleries stay counted.
            int toasts = ShadowToast.shownToastCount();
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // The first wallpaper change after this screen set the photo yields exactly one
            // success toast.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // A later change that this screen did not start shows none.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            emptyFolder();
        }
    }

    @Test
    public void withoutSetAsAppThePickerOpens() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // A made-up picker activity. Its filter needs CATEGORY_DEFAULT because WallpaperHelper
        // resolves with MATCH_DEFAULT_ONLY.
        ComponentName picker = new ComponentName("wallpaper.picker", "wallpaper.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            Galleries.choose(gallery, POSITION, 1);
            // With a picker present, the picker is opened instead of WallpaperManager taking the
            // photo.
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
            emptyFolder();
        }
    }

    /** Checks the copy, its media scan, its MediaStore row and the "Set as" chooser around it. */
    private void assertSetAsOffered(AndromoActivity gallery, int id, String fileName, long rowId)
            throws IOException {
        File copy = new File(folder(), fileName);
        String photo = Galleries.assetPath(id, Galleries.array("Gallery" + id + "_photo_files")[POSITION]);
        // The copy must match the asset byte for byte.
        assertArrayEquals(Galleries.bytes(photo), Files.readAllBytes(copy.toPath()));
        boolean scanned = false;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            // Any recorded scan broadcast for this exact path counts, since the or-assignment
            // stays true once a match is found.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && copy.getAbsolutePath().equals(broadcast.getData().getPath());
        }
        assertTrue("media scan of " + copy, scanned);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // For rowId 2, the data is the external images content URI with /2 appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rowId),
                attach.getData());
        // Row rowId sits at list index rowId − 1 and must name the copy.
        assertEquals(copy.getAbsolutePath(), rows.paths.get((int) rowId - 1));
    }

    /** The folder that the app made under Pictures for its copies, once the first copy exists. */
    private File folder() {
        File[] made = pictures.listFiles();
        // Exactly one entry, the app's own folder, must exist under Pictures; none or more fails.
        assertEquals(1, made.length);
        return made[0];
    }

    private void emptyFolder() {
        // Only files are deleted, so the folder stays and folder() keeps finding a single entry.
        rows.paths.clear();
        for (File file : folder().listFiles()) {
            file.delete();
        }
    }
}
