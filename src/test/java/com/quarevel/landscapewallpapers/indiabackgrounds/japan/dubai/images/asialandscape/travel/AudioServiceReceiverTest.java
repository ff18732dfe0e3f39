/*
 * Drives InterstitialHelperBase.AudioServiceReceiver through LocalBroadcastManager and checks the
 * static audioPending flag and currentAudio after each event. JUnit makes a new test object per
 * method, so each test gets a fresh receiver. register seeds currentAudio with a known item, so
 * assertSame shows whether an event replaced it. sendBroadcastSync delivers before it returns, so
 * each assertion can follow its send directly.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {
    private final AudioItem earlierItem = new AudioItem();
    private final InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
    private LocalBroadcastManager broadcasts;

    @Before
    public void register() {
        broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter(""));
        InterstitialHelperBase.currentAudio = earlierItem;
    }

    @After
    public void unregister() {
        // Unregistering keeps a receiver from outliving its test and taking broadcasts meant for
        // later ones.
        broadcasts.unregisterReceiver(receiver);
    }

    private void send(PlaybackEvents.PlaybackState state) {
        // The state travels as its enum constant's name.
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", state.name()));
    }

    @Test
    public void pauseWhilePendingTakesTheEventsItemAndClearsPending() {
        InterstitialHelperBase.audioPending = true;

        // Playing changes nothing: pending stays set and the seeded item stays in place.
        send(PlaybackEvents.PlaybackState.Playing);
        assertTrue(InterstitialHelperBase.audioPending);
        assertSame(earlierItem, InterstitialHelperBase.currentAudio);

        send(PlaybackEvents.PlaybackState.Paused);
        assertFalse(InterstitialHelperBase.audioPending);
        // The item is read under the same extra name as the state, so this event carries none.
        assertNull(InterstitialHelperBase.currentAudio);
    }

    @Test
    public void pauseWhileNotPendingLeavesTheItem() {
        InterstitialHelperBase.audioPending = false;

        send(PlaybackEvents.PlaybackState.Paused);

        assertFalse(InterstitialHelperBase.audioPending);
        assertSame(earlierItem, InterstitialHelperBase.currentAudio);
    }
}
