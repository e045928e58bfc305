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
            PanoramaGlesPlayerActivity a = (PanoramaGlesPlayerActivity) this.activity;
            ExoPlayer player = a.player;
            if (player != null) {
                if (!a.isScrubbing) {
                    a.currentPositionMs = player.getCurrentPosition();
                    a.timeBar.setPosition(a.currentPositionMs);
                }
                a.timeBar.setBufferedPosition(player.getBufferedPosition());
                if (player.getDuration() > 0) {
                    a.timeBar.setDuration(player.getDuration());
                }
                a.updateTimeText();
            }
            a.mainHandler.postDelayed(this, 500L);
        } else {
            SentryGlesPlayerActivity a = (SentryGlesPlayerActivity) this.activity;
            ExoPlayer player = a.player;
            if (player != null) {
                if (!a.isReady) {
                    a.currentPosition = player.getCurrentPosition();
                    a.timeBar.setPosition(a.currentPosition);
                }
                a.timeBar.setBufferedPosition(player.getBufferedPosition());
                if (player.getDuration() > 0) {
                    a.timeBar.setDuration(player.getDuration());
                }
                SentryGlesPlayerActivity.updateTimeText(a);
                boolean playing = player.getPlayWhenReady();
                a.playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
                a.pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
            }
            a.mainHandler.postDelayed(this, 500L);
        }
    }
}
