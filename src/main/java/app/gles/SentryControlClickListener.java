/*
 * Serves every tap target on the sentry player screen, choosing the action from the kind code. The
 * actions are: close the screen, play, pause, jump back or forward five seconds, or step to the
 * previous or next video in the list. Any other code toggles the control bars. Play and pause swap
 * which of the two buttons is shown, so only the matching one stays visible. Player calls are
 * skipped when there is no player, but the button and bar views must already be set or the access
 * throws.
 */
package app.gles;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SentryControlClickListener implements View.OnClickListener {
    public final int kind;
    public final SentryGlesPlayerActivity activity;

    public SentryControlClickListener(SentryGlesPlayerActivity sentryGlesPlayerActivity, int kind) {
        this.kind = kind;
        this.activity = sentryGlesPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // Ends the activity and touches nothing else.
                this.activity.finish();
                return;
            case 1: {
                Player player = this.activity.player;
                if (player != null) {
                    player.play();
                }
                // 8 is View.GONE and 0 is View.VISIBLE. After playing, the play button is removed
                // from the layout and the pause button is shown. The views change even when the
                // player is null.
                View playBtn = this.activity.playButton;
                if (playBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                    throw null;
                }
                playBtn.setVisibility(8);
                View pauseBtn = this.activity.pauseButton;
                if (pauseBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
                    throw null;
                }
                pauseBtn.setVisibility(0);
                return;
            }
            case 2: {
                Player player = this.activity.player;
                if (player != null) {
                    player.pause();
                }
                // Mirror of the play branch: the pause button is hidden and the play button shown.
                View pauseBtn = this.activity.pauseButton;
                if (pauseBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pauseBtn");
                    throw null;
                }
                pauseBtn.setVisibility(8);
                View playBtn = this.activity.playButton;
                if (playBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playBtn");
                    throw null;
                }
                playBtn.setVisibility(0);
                return;
            }
            case 3: {
                Player player = this.activity.player;
                if (player != null) {
                    // Clamped at 0, so from 3000 ms it seeks to 0 rather than -2000.
                    player.seekTo(Math.max(0L, player.getCurrentPosition() - 5000L));
                }
                return;
            }
            case 4: {
                Player player = this.activity.player;
                if (player != null) {
                    // Clamped at the duration. At 58000 ms of a 60000 ms clip, the target 63000
                    // becomes 60000.
                    long target = player.getCurrentPosition() + 5000L;
                    player.seekTo(Math.min(player.getDuration(), target));
                }
                return;
            }
            case 5:
                // Does nothing on the first video, since index 0 has no predecessor.
                if (this.activity.currentIndex > 0) {
                    SentryGlesPlayerActivity sentryGlesPlayerActivity = this.activity;
                    sentryGlesPlayerActivity.playVideo(sentryGlesPlayerActivity.currentIndex - 1);
                }
                return;
            case 6:
                // Moves only while a later URL exists. With 3 URLs index 2 is the last. With an
                // empty list the bound is -1, so nothing plays.
                if (this.activity.currentIndex < this.activity.videoUrls.size() - 1) {
                    this.activity.playVideo(this.activity.currentIndex + 1);
                }
                return;
            default: {
                // Toggle the visibility of the control bars
                View topBar = this.activity.topBar;
                if (topBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topBar");
                    throw null;
                }
                // 0 is View.VISIBLE. The top bar alone decides whether the bars count as shown.
                if (topBar.getVisibility() == 0) {
                    // Removing the pending hide runnable stops a delayed hide from firing after
                    // this manual hide.
                    this.activity.hideHandler.removeCallbacks(this.activity.hideControlsRunnable);
                    View currentTopBar = this.activity.topBar;
                    if (currentTopBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("topBar");
                        throw null;
                    }
                    // 4 is INVISIBLE, so the top bar keeps its layout space, while the bottom bar
                    // is set GONE and frees its space.
                    currentTopBar.setVisibility(4);
                    View bottomBar = this.activity.bottomBar;
                    if (bottomBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                        throw null;
                    }
                    bottomBar.setVisibility(8);
                } else {
                    // Showing the bars is left entirely to the activity's showControls.
                    this.activity.showControls();
                }
                return;
            }
        }
    }
}
