/*
 * Static checks, with no instances, that decide photo actions from what the platform allows.
 */
package com.torrolor.co;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Switches that decide which photo actions the galleries offer.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * True when this device's WallpaperManager says wallpapers are unsupported or not allowed for
     * this user. Both questions exist from API 24; older platforms always allow it.
     */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Relies on AndromoApplication having set its context. Either failed check gives true:
        // supported but not allowed still counts as disabled.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
