/*
 * Relays time-bar drags to the sentry player activity in the same way as the panorama listener. It
 * flags the drag, updates the stored position and time text while the finger moves, and seeks only
 * when a drag ends uncanceled.
 */
package app.gles;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TimeBar;
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SentryScrubListener implements TimeBar.OnScrubListener {
    public final SentryGlesPlayerActivity activity;

    public SentryScrubListener(SentryGlesPlayerActivity sentryGlesPlayerActivity) {
        this.activity = sentryGlesPlayerActivity;
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubStart(TimeBar timeBar, long position) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        // isScrubbing stays true only for the length of a drag. onScrubStop clears it even when the
        // drag is canceled.
        this.activity.isScrubbing = true;
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubMove(TimeBar timeBar, long position) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        SentryGlesPlayerActivity sentryGlesPlayerActivity = this.activity;
        // The stored position follows the finger, and the time text is refreshed through the
        // activity's static helper. No seek happens yet.
        sentryGlesPlayerActivity.currentPosition = position;
        SentryGlesPlayerActivity.updateTimeText(sentryGlesPlayerActivity);
    }

    @Override // com.google.android.exoplayer2.ui.TimeBar.OnScrubListener
    public final void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        Intrinsics.checkNotNullParameter(timeBar, "timeBar");
        this.activity.isScrubbing = false;
        // A canceled drag skips the seek, and a null player makes it a no-op. The flag above is
        // cleared either way.
        if (!canceled) {
            Player player = this.activity.player;
            if (player != null) {
                player.seekTo(position);
            }
        }
    }
}
