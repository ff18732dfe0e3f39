/*
 * Handles the dashboard's taps and the Up item. open first records the tapped position in private
 * preferences, which getSavedIndex reads back. It then resolves the class that the activity's
 * classes array names at that position inside the app's package. The position is stored even when
 * that class can't be found or run.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

/**
 * Opens the app's entries and keeps the position of the last one opened.
 */
public final class IndexStore {
    private static final String PREFERENCES = "IndexStore";
    private static final String KEY_INDEX = "index";

    private IndexStore() {
    }

    /** The position of the entry last opened, or -1 before any. */
    public static int getSavedIndex(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_INDEX, -1);
    }

    /** Up returns to the screen below; every other item is left to the caller. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Opens the entry at position among the activity's classes: an Activity is started, any
     * other class has its runIntent(Context) run.
     */
    static void open(AndromoActivity activity, int position) {
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_INDEX, position).apply();
        // Entries are names relative to the package, so an entry "Foo" becomes <package>.Foo. A
        // position past the array's end throws here, outside the try, and reaches the caller.
        String className = activity.getPackageName() + "." + activity.getActivityClasses()[position];
        try {
            Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                ActivityLauncher.launch(activity, new Intent(activity, entry));
            } else {
                // A non-activity entry needs a public no-argument constructor and a public
                // runIntent(Context). Anything missing or thrown lands in the catch, where it is
                // only logged, with the preferences name as tag.
                entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), activity);
            }
        } catch (Exception e) {
            Log.e(PREFERENCES, "Unable to open " + className, e);
        }
    }
}
