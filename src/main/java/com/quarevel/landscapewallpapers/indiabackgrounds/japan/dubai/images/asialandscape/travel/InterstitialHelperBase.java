/*
 * Holds static playback state shared across the app, together with a receiver that updates it.
 * When a matching broadcast reports the Paused state while audioPending is set, the receiver
 * stores the broadcast's parcelable AudioItem in currentAudio and clears audioPending. Every other
 * state leaves the fields unchanged.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
  static LocalBroadcastManager localBroadcastManager;
  static AudioServiceReceiver serviceReceiver;
  static boolean audioPending = false;
  static AudioItem currentAudio;

  public static class AudioServiceReceiver extends
      BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action;
      if ((intent != null) && ("".equals(intent.getAction())))
      {
        action = intent.getStringExtra("");
        // valueOf throws IllegalArgumentException for a name that is not a PlaybackState constant
        // and NullPointerException when the extra is absent.
        switch (PlaybackEvents.PlaybackState.valueOf(action)) {
          case Paused:
            if (InterstitialHelperBase.audioPending)
            {
              InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
              InterstitialHelperBase.audioPending = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }
}
