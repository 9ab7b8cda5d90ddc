/*
 * Test helper shared by the Robolectric tests and StartApp. It finds the app's launcher entries
 * through the PackageManager, starts a screen from an intent and runs the main looper, and reaches
 * into the grid for view holders. It also builds context menus and chooses their entries, waits
 * for background image loads, and reads assets and string arrays to compare against. Screens are
 * started through start or open, so pending main-thread work has run before any assertion.
 */
package com.torrolor.co;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the start share: opening the galleries as the launcher does, and waiting. */
final class Galleries {
    /**
     * The five gallery numbers. Each needs a launcher entry Gallery<id> and an array
     * Gallery<id>_photo_files, or open and array fail.
     */
    static final int[] IDS = {119186, 119187, 119189, 119191, 119193};

    private Galleries() {
    }

    /** The launcher entries that the manifest declares, as the PackageManager lists them. */
    static List<Intent> launcherIntents() {
        // setPackage restricts the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0)) {
            // Copying main keeps the action and category, and setClassName makes each intent
            // explicit so it starts exactly that activity.
            intents.add(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intents;
    }

    /** Starts the launcher entry of gallery id and shows it. */
    static AndromoActivity open(int id) {
        for (Intent intent : launcherIntents()) {
            if (intent.getComponent().getClassName().equals("com.torrolor.co.Gallery" + id)) {
                return start(intent);
            }
        }
        // Reached when the manifest has no launcher entry for the id.
        throw new AssertionError("no launcher entry for Gallery" + id);
    }

    static AndromoActivity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an AndromoActivity.
            Class<? extends AndromoActivity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(AndromoActivity.class);
            // Passing the intent makes getIntent return it, so extras such as index_position
            // arrive. setup moves the activity through create, start and resume and makes it
            // visible.
            AndromoActivity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the main-thread work posted during start-up before the caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView grid(AndromoActivity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(AndromoActivity gallery, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // that then fails with NullPointerException.
        return grid(gallery).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.thumbnail);
    }

    /** The context menu that a long press on the thumbnail at position builds. */
    static ContextMenu contextMenu(AndromoActivity gallery, int position) {
        View item = grid(gallery).findViewHolderForAdapterPosition(position).itemView;
        // A view registered for a context menu is long-clickable, so this checks the registration
        // before the menu is built.
        assertTrue(item.isLongClickable());
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu calls the view's context-menu listeners, filling menu as a real long
        // press would.
        item.createContextMenu(menu);
        return menu;
    }

    /** Long-presses the thumbnail at position and chooses the menu entry of group. */
    static void choose(AndromoActivity gallery, int position, int group) {
        ContextMenu menu = contextMenu(gallery, position);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // With FEATURE_CONTEXT_MENU the activity routes the item to onContextItemSelected;
                // only the first entry of the group is chosen.
                gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no entry of group " + group);
    }

    /** Runs the main looper until done holds, as image loads finish on their own thread. */
    static void idleUntil(BooleanSupplier done) {
        // Ten-second limit: a load that never finishes fails with timed out instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs posted main-thread callbacks such as onPostExecute. Yielding gives
            // background loader threads a chance to run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    static boolean shows(ImageView view, String assetPath) {
        // Compares pixels with a fresh decode of the asset, so another photo, or a drawable that
        // is not a BitmapDrawable, gives false.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(decode(assetPath));
    }

    static String assetPath(int id, String file) {
        // For id 119186 and photo_1.jpg this gives
        // Gallery119186/gallery_721636_542273_119186/photo_1.jpg, the same scheme
        // PhotoDetailActivity builds.
        return "Gallery" + id + "/gallery_721636_542273_" + id + "/" + file;
    }

    static String[] array(String name) {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws
        // Resources.NotFoundException.
        return resources.getStringArray(resources.getIdentifier(name, "array", "com.torrolor.co"));
    }

    static byte[] bytes(String assetPath) {
        try (InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            return stream.readAllBytes();
        } catch (IOException e) {
            // An unreadable asset fails the test instead of passing up a checked exception.
            throw new AssertionError(e);
        }
    }

    static Bitmap decode(String assetPath) {
        try (InputStream stream = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
