/*
 * Releases the media player once playback completes; the player must not be used after this
 * callback.
 */
package com.sollatec.gamebox.timer;

import android.media.MediaPlayer;

final class RingtoneReleaseListener implements MediaPlayer.OnCompletionListener {
    final RingingDialogActivity activity;

    RingtoneReleaseListener(RingingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
