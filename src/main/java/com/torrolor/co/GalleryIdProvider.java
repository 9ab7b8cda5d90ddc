/*
 * Derives a gallery number from the runtime class's simple name.
 */
package com.torrolor.co;

import android.content.Context;

/**
 * Gives a gallery screen its id: the number in its class name, so Gallery119186 gives 119186.
 */
public final class GalleryIdProvider {
    private GalleryIdProvider() {
    }

    public static int getGalleryId(Context context) {
        // Strips every non-digit, so Gallery119186_Content also gives 119186. A name without
        // digits leaves an empty string, and parseInt then throws NumberFormatException.
        return Integer.parseInt(context.getClass().getSimpleName().replaceAll("\\D", ""));
    }
}
