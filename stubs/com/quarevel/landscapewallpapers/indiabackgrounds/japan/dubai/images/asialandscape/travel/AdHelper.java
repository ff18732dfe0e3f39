/*
 * Stand-in for the ad network's helper, which is not rebuilt here: each call shows no ad and
 * does nothing.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAds() {
    }

    public static void loadContentAd() {
    }
}
