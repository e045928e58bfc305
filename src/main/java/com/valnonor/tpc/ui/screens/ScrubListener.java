/*
 * Seeks the player when the user releases the time bar; starting or moving a scrub does nothing.
 * The seek uses the release position even when the scrub was canceled, and it is skipped while the
 * activity holds no player.
 */
package com.valnonor.tpc.ui.screens;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;

public final class ScrubListener implements TimeBar.OnScrubListener {
    public final VideoPlayerActivity player;

    public ScrubListener(VideoPlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void onScrubMove(TimeBar timeBar, long position) {
    }

    @Override
    public final void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        Player exoPlayer = this.player.player;
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        }
    }
}
