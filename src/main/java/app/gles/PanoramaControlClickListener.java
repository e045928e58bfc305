/*
 * Click handler for the panorama player activity, with a mode that picks the action. Mode 0
 * finishes the activity; any other mode hides the top and bottom bars when the top bar is visible,
 * and otherwise calls showControls.
 */
package app.gles;

import android.view.View;

import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;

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
                View topBar = panoramaGlesPlayerActivity.topBar;
                if (topBar.getVisibility() == 0) {
                    // Cancelling the pending hide first keeps a stale callback from hiding the
                    // bars early after they are shown again.
                    panoramaGlesPlayerActivity.uiHandler.removeCallbacks(panoramaGlesPlayerActivity.hideControlsRunnable);
                    View currentTopBar = panoramaGlesPlayerActivity.topBar;
                    // 4 is INVISIBLE, which keeps the top bar's space; 8 is GONE, which frees the
                    // bottom bar's space.
                    currentTopBar.setVisibility(4);
                    View bottomBar = panoramaGlesPlayerActivity.bottomBar;
                    bottomBar.setVisibility(8);
                } else {
                    panoramaGlesPlayerActivity.showControls();
                }
        }
    }
}
