/*
 * Robolectric test that opens every gallery through its launcher entry. For the first three
 * thumbnails, it builds the long-press context menu and checks its header, its size and both
 * entries.
 */
package com.torrolor.co;

import static org.junit.Assert.assertEquals;

import android.view.ContextMenu;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A long press on a thumbnail offers "set as wallpaper" and "share" for that photo. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {
    @Test
    public void longPressOffersWallpaperAndShare() {
        for (int id : Galleries.IDS) {
            AndromoActivity gallery = Galleries.open(id);
            // Only the first three positions are checked, so each gallery must lay out at least
            // three holders.
            for (int k = 0; k < 3; k++) {
                ContextMenu menu = Galleries.contextMenu(gallery, k);
                // The cast reaches ContextMenuBuilder's header title, which the ContextMenu
                // interface does not expose.
                assertEquals("Photo", ((ContextMenuBuilder) menu).getHeaderTitle());
                assertEquals(2, menu.size());
                // Each item's id is the thumbnail position and its group names the action: 1 for
                // wallpaper, 3 for share. Galleries.choose relies on these groups.
                check(menu.getItem(0), 1, k, "Set as wallpaper");
                check(menu.getItem(1), 3, k, "Share");
            }
        }
    }

    private static void check(MenuItem item, int group, int id, String title) {
        assertEquals(group, item.getGroupId());
        assertEquals(id, item.getItemId());
        assertEquals(title, item.getTitle());
    }
}
