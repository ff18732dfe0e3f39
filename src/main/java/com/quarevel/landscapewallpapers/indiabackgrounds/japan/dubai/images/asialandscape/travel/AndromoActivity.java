/*
 * Sets up every screen in a fixed order. The theme is applied before super.onCreate. The screen
 * check then runs, and a refused screen finishes before any layout exists. After that come the
 * subclass layout, the Up arrow and ads. Menu items go to IndexStore first, which handles only Up,
 * and anything else falls through to the framework. Subclasses must supply layout, title and type.
 * The theme, ads, content-style and check hooks have defaults that let a screen open with the app
 * theme and ads on.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: theme, screen check, layout, ads and the Up arrow.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Decides whether a screen may open. "none" names a screen with no requirement.
     */
    public static class ActivityHelper {
        public boolean check(Context context, String requirement) {
            // Only the exact string "none" passes; null or any other requirement gives false.
            return "none".equals(requirement);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate, which builds the window from whatever theme
        // is then in force.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
        // A screen whose check fails closes before showing anything.
        if (!checkActivity()) {
            finish();
            return;
        }
        setContentLayout();
        ActionBar actionBar = getSupportActionBar();
        // The dashboard and its subclasses are the bottom screen and get no Up arrow. Every other
        // screen shows it, and IndexStore.handleMenuItem answers it by finishing that screen.
        if (actionBar != null && !(this instanceof DashboardActivity)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (isAdEnabled()) {
            setupAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return IndexStore.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    protected int getThemeId() {
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isAdEnabled() {
        return true;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected boolean checkActivity() {
        return true;
    }

    /** Screens that show ads set them up here; the dashboard loads its own in onCreate. */
    public void setupAds() {
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract void setContentLayout();
}
