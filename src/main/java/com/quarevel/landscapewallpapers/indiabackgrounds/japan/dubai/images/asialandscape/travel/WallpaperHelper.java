/*
 * Asks the package manager whether any app answers two wallpaper intents, and starts the system
 * picker. Both checks go through the application object, so AndromoApplication.onCreate must have
 * run first.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper through other apps.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** True when some app takes an image through "set as" (ACTION_ATTACH_DATA). */
    public static boolean useSetAsIntent() {
        return handled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when the system's wallpaper picker (ACTION_SET_WALLPAPER) is there. */
    public static boolean hasFallback() {
        return handled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void startFallback(Activity activity) {
        // Doesn't check first; call hasFallback beforehand, because with no picker startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handled(Intent intent) {
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }
}
