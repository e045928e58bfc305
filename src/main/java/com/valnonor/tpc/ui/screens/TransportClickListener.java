/*
 * Click listener for VideoPlayerActivity's transport controls, with the action chosen by type.
 * Type 0 finishes the activity, 1 plays, 2 pauses, 3 jumps back 5 seconds, 4 jumps forward 5
 * seconds, 5 moves to the previous playlist item, and any other type moves to the next. Play and
 * pause swap the visibility of the two buttons even when no player exists. Track changes go
 * through the activity's playVideoAt.
 */
package com.valnonor.tpc.ui.screens;

import android.view.View;

import com.google.android.exoplayer2.Player;

import kotlin.jvm.internal.Intrinsics;

public final class TransportClickListener implements View.OnClickListener {
    public final int type;
    public final VideoPlayerActivity activity;

    public TransportClickListener(VideoPlayerActivity videoPlayerActivity, int type) {
        this.type = type;
        this.activity = videoPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        VideoPlayerActivity videoPlayerActivity = this.activity;
        switch (type) {
            case 0:
                videoPlayerActivity.finish();
                return;
            case 1:
                Player player = videoPlayerActivity.player;
                if (player != null) {
                    player.play();
                }
                // Both button fields must be assigned before the first click, or an
                // uninitialized-property exception is thrown.
                View view2 = videoPlayerActivity.playButton;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                View view3 = videoPlayerActivity.pauseButton;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
                    throw null;
                }
            case 2:
                Player player2 = videoPlayerActivity.player;
                if (player2 != null) {
                    player2.pause();
                }
                View view4 = videoPlayerActivity.pauseButton;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
                    throw null;
                }
                view4.setVisibility(View.GONE);
                View view5 = videoPlayerActivity.playButton;
                if (view5 != null) {
                    view5.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                    throw null;
                }
            case 3:
                Player player3 = videoPlayerActivity.player;
                if (player3 != null) {
                    // The result is clamped at zero: position 3200 gives max(0, -1800) = 0, and
                    // position 60000 gives 55000.
                    player3.seekTo(Math.max(0L, player3.getCurrentPosition() - 5000));
                    return;
                }
                return;
            case 4:
                Player player4 = videoPlayerActivity.player;
                if (player4 != null) {
                    // The result is clamped to the duration: duration 120000 and position 118000
                    // give min(120000, 123000) = 120000.
                    player4.seekTo(Math.min(player4.getDuration(), player4.getCurrentPosition() + 5000));
                    return;
                }
                return;
            case 5:
                int i2 = videoPlayerActivity.currentIndex;
                // Only steps back when the index is above 0. On the first item the click does
                // nothing.
                if (i2 > 0) {
                    int i3 = i2 - 1;
                    videoPlayerActivity.playVideoAt(i3);
                    return;
                }
                return;
            default:
                int i4 = videoPlayerActivity.currentIndex;
                // Advances only while a later item exists. With 3 URLs and index 2, 2 < 2 fails
                // and nothing happens; with an empty list the bound is -1, so it never advances.
                if (i4 < videoPlayerActivity.videoUrls.size() - 1) {
                    videoPlayerActivity.playVideoAt(videoPlayerActivity.currentIndex + 1);
                    return;
                }
                return;
        }
    }
}
