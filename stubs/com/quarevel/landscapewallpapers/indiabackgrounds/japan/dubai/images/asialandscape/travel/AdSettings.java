/*
 * Stand-in for the ad network's settings, which are not rebuilt here: no provider is chosen.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

public final class AdSettings {
    private AdSettings() {
    }

    public static final class Provider {
        public static int type = 0;

        private Provider() {
        }
    }
}
