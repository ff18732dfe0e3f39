/*
 * Helpers for leaving the app. The market field picks which store's links are built.
 * isAmazonMarket and isAlternateMarket split its value three ways. toAmazonTarget rewrites a
 * sublink for the "amazon" case, and resolveMarketUrl prefixes the sublink for any other store and
 * checks that some app can open the result. openLink and buildShareIntent start or build the
 * intents themselves.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Links out of the app: store pages, the app's share text, and whether wallpapers can be set.
 */
public final class LinkHelper {
    /**
     * The store this build is for: "google" (the default), "amazon", or, for any other store, the
     * prefix its links put before a Play sublink.
     */
    static String market = "google";

    private LinkHelper() {
    }

    /** True when the device has no wallpaper or doesn't let this app set one. */
    public static boolean isWallpaperDisabled() {
        // isSetWallpaperAllowed needs API level 24 (N), so earlier devices are taken to allow
        // wallpapers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Goes through the application object, not a caller's context, so
        // AndromoApplication.onCreate must already have run.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** A chooser sharing the app's name and store link as text. */
    public static Intent buildShareIntent(Context context) {
        String name = context.getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, name);
        share.putExtra(Intent.EXTRA_TEXT, name + " http://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(share, context.getString(R.string.share_using));
    }

    public static boolean isAmazonMarket() {
        return "amazon".equals(market);
    }

    public static boolean isAlternateMarket() {
        return !isAmazonMarket() && !"google".equals(market);
    }

    /** "details?id=<package>" gives "android?p=<package>"; a target naming no package gives "". */
    public static String toAmazonTarget(String target) {
        String prefix = "details?id=";
        // Only a target starting with "details?id=" converts; for example "search?q=landscape"
        // comes back empty, and callers have to check for that.
        return target.startsWith(prefix) ? "android?p=" + target.substring(prefix.length()) : "";
    }

    /** Opens url, or fallbackUrl when no app takes url. */
    public static void openLink(Context context, String url, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, and only for url. If fallbackUrl has no
            // taker either, that exception goes to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
    }

    /** The alternate store's link to target, or null when no app opens it. */
    public static String resolveMarketUrl(Context context, String target) {
        String url = market + target;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity gives null when nothing on the device handles the link, so a store app
        // that isn't installed yields null and the caller opens nothing.
        return view.resolveActivity(context.getPackageManager()) != null ? url : null;
    }
}
