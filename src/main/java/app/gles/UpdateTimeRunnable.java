package app.gles;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;

/**
 * Progress loop of the GLES players, posted in onResume and removed in onPause: reads the player's
 * position (not while the time bar is dragged), updates the time bar and the time text, and posts
 * itself again every 500 ms. Kind 9 is the panorama player, any other kind the sentry player, whose
 * play and pause buttons also follow the player.
 */
public final class UpdateTimeRunnable implements Runnable {
    public final Object activity;
    public final int kind;

    public UpdateTimeRunnable(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 9) {
            PanoramaGlesPlayerActivity activity = (PanoramaGlesPlayerActivity) this.activity;
            ExoPlayer player = activity.player;
            if (player != null) {
                if (!activity.isScrubbing) {
                    activity.currentPositionMs = player.getCurrentPosition();
                    activity.timeBar.setPosition(activity.currentPositionMs);
                }
                activity.timeBar.setBufferedPosition(player.getBufferedPosition());
                if (player.getDuration() > 0) {
                    activity.timeBar.setDuration(player.getDuration());
                }
                activity.updateTimeText();
            }
            activity.mainHandler.postDelayed(this, 500L);
        } else {
            SentryGlesPlayerActivity activity = (SentryGlesPlayerActivity) this.activity;
            ExoPlayer player = activity.player;
            if (player != null) {
                if (!activity.isScrubbing) {
                    activity.currentPosition = player.getCurrentPosition();
                    activity.timeBar.setPosition(activity.currentPosition);
                }
                activity.timeBar.setBufferedPosition(player.getBufferedPosition());
                if (player.getDuration() > 0) {
                    activity.timeBar.setDuration(player.getDuration());
                }
                SentryGlesPlayerActivity.updateTimeText(activity);
                boolean playing = player.getPlayWhenReady();
                activity.playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
                activity.pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
            }
            activity.mainHandler.postDelayed(this, 500L);
        }
    }
}
