/*
 * Drives one gallery through its full lifecycle and checks that the grid, kept by reference, has
 * lost its adapter after destroy.
 */
package com.torrolor.co;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A gallery's grid drops its adapter when the screen goes away. */
@RunWith(RobolectricTestRunner.class)
public class DetachingRecyclerViewTest {
    @Test
    public void destroyedGalleryGridHoldsNoAdapter() {
        ActivityController<Gallery119187> controller =
                Robolectric.buildActivity(Gallery119187.class).setup();
        // Keeping the view reference lets the grid be inspected after the activity is gone.
        RecyclerView grid = Galleries.grid(controller.get());
        assertNotNull(grid.getAdapter());
        // Runs pause, stop and destroy in platform order; only the state after destroy is checked.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }
}
