/*
 * Runnable for VideoPlayerActivity whose type selects the job. Type 0 refreshes progress and
 * schedules the activity's progressRunnable on its handler 100 ms later, type 1 hides the
 * controls, and any other type invalidates seekOverlay so it redraws, doing nothing if the overlay
 * is null.
 */
package com.valnonor.tpc.ui.screens;

import android.view.View;

public final class ViewRefresher implements Runnable {
    public final int type;
    public final VideoPlayerActivity activity;

    public ViewRefresher(VideoPlayerActivity videoPlayerActivity, int type) {
        this.type = type;
        this.activity = videoPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.updateProgress();
                // Keep refreshing the progress every 100 ms while the runnable is set
                Runnable progressRunnable = this.activity.progressRunnable;
                // The repost uses the activity's field, not this instance, so nulling
                // progressRunnable stops the refresh loop.
                if (progressRunnable != null) {
                    this.activity.handler.postDelayed(progressRunnable, 100L);
                }
                return;
            case 1:
                this.activity.hideControls();
                return;
            // Types 2 to 5, and any higher value, all perform the same overlay invalidate.
            case 2:
                View view = this.activity.seekOverlay;
                if (view != null) {
                    view.invalidate();
                    return;
                }
                return;
            case 3:
                View view2 = this.activity.seekOverlay;
                if (view2 != null) {
                    view2.invalidate();
                    return;
                }
                return;
            case 4:
                VideoPlayerActivity videoPlayerActivity = this.activity;
                View view3 = videoPlayerActivity.seekOverlay;
                if (view3 != null) {
                    view3.invalidate();
                    return;
                }
                return;
            default:
                VideoPlayerActivity videoPlayerActivity2 = this.activity;
                View view4 = videoPlayerActivity2.seekOverlay;
                if (view4 != null) {
                    view4.invalidate();
                    return;
                }
                return;
        }
    }
}
