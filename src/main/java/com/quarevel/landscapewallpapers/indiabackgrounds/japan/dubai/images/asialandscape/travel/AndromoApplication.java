/*
 * Keeps the running Application in a static field from onCreate on, so helpers with no Context,
 * such as LinkHelper and WallpaperHelper, can reach system services; getInstance gives null before
 * that.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.app.Application;

/**
 * The application object, reachable from code that has no Context of its own.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
