/*
 * Time-bar scrub listener for PanoramaVideoPlayerActivity that moves playback only when the scrub
 * ends. Starting and dragging only check that the bar is non-null, so the position does not follow
 * the finger while dragging.
 */
package com.valnonor.tpc.ui.screens;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;

import kotlin.jvm.internal.Intrinsics;

public final class ScrubSeeker implements TimeBar.OnScrubListener {
    public final PanoramaVideoPlayerActivity activity;

    public ScrubSeeker(PanoramaVideoPlayerActivity panoramaVideoPlayerActivity) {
        this.activity = panoramaVideoPlayerActivity;
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubMove(TimeBar timeBar, long position) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubStart(TimeBar timeBar, long position) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        Player player = this.activity.player;
        // If the activity has no player, the release is ignored without error.
        if (player != null) {
            player.seekTo(position);
        }
    }
}
