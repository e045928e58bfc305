/*
 * A Runnable for PanoramaVideoPlayerActivity whose type selects the job: type 0 refreshes playback
 * progress and schedules the next refresh on the activity's main handler, and any other type hides
 * the controls.
 */
package com.valnonor.tpc.ui.screens;

public final class ControlsRunnable implements Runnable {
    public final int type;
    public final PanoramaVideoPlayerActivity activity;

    public ControlsRunnable(PanoramaVideoPlayerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.updateProgress();
                // Keep refreshing the progress every 100 ms while the runnable is set
                ControlsRunnable progressRunnable = this.activity.updateProgressTask;
                // The delayed post uses the activity's field, not this instance, so setting
                // updateProgressTask to null ends the loop after the run in progress.
                if (progressRunnable != null) {
                    this.activity.mainHandler.postDelayed(progressRunnable, 100L);
                }
                return;
            default:
                this.activity.hideControls();
                return;
        }
    }
}
