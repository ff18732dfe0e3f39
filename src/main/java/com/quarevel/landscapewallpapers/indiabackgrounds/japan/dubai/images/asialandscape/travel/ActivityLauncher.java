/*
 * Starts a screen from an activity with the intent given; IndexStore sends its activity entries
 * through here instead of calling startActivity itself.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
