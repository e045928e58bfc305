package app.gles;

import android.view.View;

import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;

/**
 * Mode 0 closes the activity. Any other mode toggles the controls.
 */
public final class PanoramaControlClickListener implements View.OnClickListener {
    public final PanoramaGlesPlayerActivity activity;
    public final int mode;

    public PanoramaControlClickListener(PanoramaGlesPlayerActivity panoramaGlesPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = panoramaGlesPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        PanoramaGlesPlayerActivity panoramaGlesPlayerActivity = this.activity;
        switch (mode) {
            case 0:
                panoramaGlesPlayerActivity.finish();
                return;
            default:
                // Toggle the controls
                View view2 = panoramaGlesPlayerActivity.topBar;
                // The top bar's visibility stands for both bars, and 0 is VISIBLE.
                if (view2.getVisibility() == 0) {
                    // The pending hideControlsRunnable is cancelled because the bars are hidden
                    // right here.
                    panoramaGlesPlayerActivity.uiHandler.removeCallbacks(panoramaGlesPlayerActivity.hideControlsRunnable);
                    View view3 = panoramaGlesPlayerActivity.topBar;
                    view3.setVisibility(4);
                    View view4 = panoramaGlesPlayerActivity.bottomBar;
                    view4.setVisibility(8);
                } else {
                    panoramaGlesPlayerActivity.showControls();
                }
        }
    }
}
