/*
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load in
 * the tests at all. Nothing creates or uses it.
 */
package android.app.wallpaper;

/**
 * Has no members: only the fully qualified name has to resolve when the shadow's signatures load.
 */
public final class WallpaperDescription {
}
