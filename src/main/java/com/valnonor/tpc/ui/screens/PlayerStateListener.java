/*
 * ExoPlayer listener for PanoramaVideoPlayerActivity. It keeps the play and pause buttons in step
 * with the playback state and copies each reported video size into the activity. The first size
 * with both dimensions positive sets the activity's playbackStarted flag and calls
 * highlightRegion(0) once. Both button fields must be assigned before any buffering, ready or
 * ended state arrives, or an uninitialized-property exception is thrown.
 */
package com.valnonor.tpc.ui.screens;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerStateListener implements Player.Listener {
    public final PanoramaVideoPlayerActivity activity;

    public PlayerStateListener(PanoramaVideoPlayerActivity panoramaVideoPlayerActivity) {
        this.activity = panoramaVideoPlayerActivity;
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        // Buffering and ready both show pause and hide play, then refresh progress once.
        // STATE_IDLE matches no branch and leaves the buttons as they are.
        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
            PanoramaVideoPlayerActivity panoramaVideoPlayerActivity = this.activity;
            View view = panoramaVideoPlayerActivity.pauseButton;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                View view2 = panoramaVideoPlayerActivity.playButton;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    this.activity.updateProgress();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
            throw null;
        } else if (playbackState == Player.STATE_ENDED) {
            PanoramaVideoPlayerActivity panoramaVideoPlayerActivity2 = this.activity;
            View view3 = panoramaVideoPlayerActivity2.playButton;
            if (view3 != null) {
                view3.setVisibility(View.VISIBLE);
                View view4 = panoramaVideoPlayerActivity2.pauseButton;
                if (view4 != null) {
                    view4.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("playBtn");
            throw null;
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "size");
        // The size is stored on every call, including after the one-time setup has already run.
        this.activity.videoWidth = videoSize.width;
        this.activity.videoHeight = videoSize.height;
        // playbackStarted works as a run-once flag: after it is set, later size changes only
        // update the two fields.
        if (this.activity.playbackStarted) {
            return;
        }
        float width = this.activity.videoWidth;
        // A size with zero width or height, such as VideoSize.UNKNOWN's 0 by 0, leaves the flag
        // clear, so a later valid size can still trigger the setup.
        if (width > 0.0f) {
            float height = videoSize.height;
            if (height > 0.0f) {
                // First known video size: lay out the view once
                this.activity.playbackStarted = true;
                PanoramaVideoPlayerActivity panoramaVideoPlayerActivity = this.activity;
                panoramaVideoPlayerActivity.highlightRegion(0);
                return;
            }
        }
    }
}
