/*
 * Static helpers for the wallpaper fallback. One checks the platform level, one asks the
 * PackageManager whether any activity handles ACTION_SET_WALLPAPER, and one starts that activity.
 */
package com.torrolor.co;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the galleries' "set as wallpaper" action falls back on.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True on platforms older than API 5, which have no WallpaperManager to stream a photo into.
     */
    public static boolean isWallpaperManagerMissing() {
        // ECLAIR is API level 5, so only API levels 1 to 4 return true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * True when some app offers the system wallpaper picker.
     */
    public static boolean isFallbackAvailable() {
        // MATCH_DEFAULT_ONLY counts only activities whose filter includes CATEGORY_DEFAULT. The
        // call uses the application context, so AndromoApplication must already have been created.
        return AndromoApplication.getAppContext().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void openFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the intent, so
        // isFallbackAvailable is the check to make first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
