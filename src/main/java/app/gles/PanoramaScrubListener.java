/*
 * Relays time-bar drags to the panorama player activity. While a drag is under way it sets the
 * scrubbing flag and updates the shown time, and the player seeks only when the drag ends without
 * being canceled.
 */
package app.gles;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PanoramaScrubListener implements TimeBar.OnScrubListener {
    public final PanoramaGlesPlayerActivity activity;

    public PanoramaScrubListener(PanoramaGlesPlayerActivity panoramaGlesPlayerActivity) {
        this.activity = panoramaGlesPlayerActivity;
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubStart(TimeBar timeBar, long position) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        // onScrubStop clears this flag again whether or not the drag was canceled.
        this.activity.isScrubbing = true;
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubMove(TimeBar timeBar, long position) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        PanoramaGlesPlayerActivity panoramaGlesPlayerActivity = this.activity;
        // A move changes only the stored position and the time text. No seek happens until the
        // drag ends.
        panoramaGlesPlayerActivity.currentPositionMs = position;
        panoramaGlesPlayerActivity.updateTimeText();
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        this.activity.isScrubbing = false;
        // A canceled drag leaves playback where it was, and a null player makes the seek a no-op.
        if (!canceled) {
            Player player = this.activity.player;
            if (player != null) {
                player.seekTo(position);
            }
        }
    }
}
