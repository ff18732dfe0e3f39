/*
 * Test host shim, not part of the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its methods, and the SDK 35 runtime lacks it, so WallpaperManager can't load
 * under Robolectric without it.
 */
package android.app.wallpaper;

/**
 * Declares no members, so it serves only where the type is named, never where a member of it is
 * used.
 */
public final class WallpaperDescription {
}
