/*
 * Holds PlaybackState, whose constants travel in playback broadcasts by name, as the receiver test
 * sends them with name().
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

/**
 * Names carried by audio playback broadcasts.
 */
public final class PlaybackEvents {
    private PlaybackEvents() {
    }

    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}
