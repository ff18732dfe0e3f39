/*
 * Runs the launcher screen under Robolectric and checks its whole path. That covers the manifest's
 * launch intent, the rows built from the titles array, and taps routed through IndexStore to the
 * index screen or the store link. It also covers the market choices in LinkHelper, the share item
 * and Up. Started intents are read back with getNextStartedActivity, which gives null when nothing
 * was started. LinkHelper.market is static, so the tests that change it rely on restoreMarket
 * putting back "google" afterwards.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final String PACKAGE = "com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel";

    @After
    public void restoreMarket() {
        LinkHelper.market = "google";
    }

    static Dashboard startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the package's own launch intent proves the manifest marks Dashboard as the
        // launcher, not merely that the class exists.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible, so the recycler
        // has laid out its rows by the time a test reads them.
        return Robolectric.buildActivity(Dashboard.class, launch).setup().get();
    }

    @Test
    public void launcherShowsTheTitleAndOneRowPerEntry() {
        Dashboard dashboard = startLauncher();

        assertEquals("Asian Landscape Wallpaper", dashboard.getSupportActionBar().getTitle().toString());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Both rows are on screen, so a child's index equals its adapter position here, which
        // tapRow relies on.
        assertEquals(2, list.getChildCount());
        assertEquals("Photo Index", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Rate This App", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** A screen whose check fails. */
    public static class RefusedScreen extends Gallery227860 {
        @Override
        protected boolean checkActivity() {
            // false makes AndromoActivity.onCreate call finish before any layout is set. The class
            // is public and static so that Robolectric can build it.
            return false;
        }
    }

    @Test
    public void screenCheckLetsOpenOrFinishes() {
        // The unchanged screen passes its own check and stays open, so the finish seen for the
        // subclass comes only from its overridden check.
        assertFalse(Robolectric.buildActivity(Gallery227860.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RefusedScreen.class).setup().get().isFinishing());
    }

    private static Intent tapRow(Dashboard dashboard, int row) {
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(row).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** Lets an app take intents like this one. */
    static void handle(Intent intent) {
        // Robolectric's package manager resolves nothing by default. This entry makes intents
        // matching the given one resolve to an activity in another package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void rowsOpenTheirEntriesAndKeepThePosition() {
        Dashboard dashboard = startLauncher();
        // -1 is getSavedIndex's default, so nothing had been saved before the first tap.
        assertEquals(-1, IndexStore.getSavedIndex(dashboard));

        assertEquals(Gallery227860.class.getName(), tapRow(dashboard, 0).getComponent().getClassName());
        assertEquals(0, IndexStore.getSavedIndex(dashboard));

        Intent market = tapRow(dashboard, 1);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // With market left at "google", row 1 starts a view intent on the market: scheme for the
        // app's own package, and the position is saved first.
        assertEquals("market://details?id=" + PACKAGE, market.getDataString());
        assertEquals(1, IndexStore.getSavedIndex(dashboard));
    }

    @Test
    public void marketLinkFallsBackToTheWebStore() {
        Dashboard dashboard = startLauncher();
        // With this on, startActivity throws ActivityNotFoundException for any intent nothing
        // resolves, as on a device with no store app. Only the web link is then made resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + PACKAGE;
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));

        // The market: link finds no taker, so the web link is the intent that ends up started.
        assertEquals(web, tapRow(dashboard, 1).getDataString());
    }

    @Test
    public void amazonMarketOpensTheAmazonStore() {
        LinkHelper.market = "amazon";
        Dashboard dashboard = startLauncher();

        // The tail "android?p=<package>" is what toAmazonTarget makes from a
        // "details?id=<package>" sublink.
        assertEquals("amzn://apps/android?p=" + PACKAGE, tapRow(dashboard, 1).getDataString());
    }

    @Test
    public void amazonMarketWithoutATargetShowsTheToast() {
        LinkHelper.market = "amazon";
        final Dashboard dashboard = startLauncher();
        // These resources answer one string id differently, turning the sublink into a search link
        // that toAmazonTarget can't convert.
        final Resources resources = new Resources(dashboard.getAssets(), dashboard.getResources().getDisplayMetrics(),
                dashboard.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market338522_sublink ? "search?q=landscape" : super.getString(id);
            }
        };
        // The replaced resources are reachable only through this application context. The outer
        // wrapper hands runIntent this context while activities and toasts still go through the
        // dashboard.
        final Context application = new ContextWrapper(dashboard.getApplicationContext()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };

        new Market338522().runIntent(new ContextWrapper(dashboard) {
            @Override
            public Context getApplicationContext() {
                return application;
            }
        });

        assertEquals("Unable to open market link", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the failed conversion ends with the toast alone.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void alternateMarketWithNoAppOpensNothing() {
        // A store prefix that no app is registered for, so resolveMarketUrl gives null.
        LinkHelper.market = "https://store.example/app/";
        Dashboard dashboard = startLauncher();

        // The tap neither started anything nor threw.
        assertNull(tapRow(dashboard, 1));
    }

    @Test
    public void shareActionSharesTheApp() {
        Dashboard dashboard = startLauncher();
        // clickMenuItem goes through onOptionsItemSelected. IndexStore passes on everything except
        // Up, so the share item is answered by the dashboard's own handling.
        shadowOf(dashboard).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the app name, a space, then the web store link for the package, as
        // buildShareIntent composes it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Asian Landscape Wallpaper http://play.google.com/store/apps/details?id=" + PACKAGE));
    }

    @Test
    public void upReturnsToTheScreenBelow() {
        Dashboard dashboard = startLauncher();
        // The index screen is built from the intent that row 0 actually started, so it runs on top
        // of the dashboard, which stays open.
        Activity index = Robolectric.buildActivity(Gallery227860.class, tapRow(dashboard, 0)).setup().get();
        ActionBar indexBar = ((Gallery227860) index).getSupportActionBar();

        // Masking isolates the one flag; 0 means the dashboard skipped setDisplayHomeAsUpEnabled.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue((indexBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(index).clickMenuItem(android.R.id.home);
        // Up finishes only the screen it was pressed on.
        assertTrue(index.isFinishing());
        assertFalse(dashboard.isFinishing());
    }
}
