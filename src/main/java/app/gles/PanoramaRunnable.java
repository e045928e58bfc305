/*
 * Runnable for the panorama player activity, with a mode that picks the job. Mode 0 hides the top
 * and bottom bars. Any other mode logs how many video URLs there are and, if there are any, queues
 * a PlayerInitAction with the activity and the list onto the GLSurfaceView's render thread.
 */
package app.gles;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;

import java.util.List;

import app.download.VideoPlaybackLogger;

public final class PanoramaRunnable implements Runnable {
    public final PanoramaGlesPlayerActivity activity;
    public final int mode;

    public PanoramaRunnable(PanoramaGlesPlayerActivity panoramaGlesPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = panoramaGlesPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        PanoramaGlesPlayerActivity panoramaGlesPlayerActivity = this.activity;
        switch (mode) {
            case 0:
                View topBar = panoramaGlesPlayerActivity.topBar;
                topBar.setVisibility(4);
                View bottomBar = panoramaGlesPlayerActivity.bottomBar;
                bottomBar.setVisibility(8);
                return;
            default:
                VideoPlaybackLogger.logInfo("PanoramaGlesPlayer", "Initializing players... videoUrls.size=" + panoramaGlesPlayerActivity.videoUrls.size());
                // An empty list logs an error and stops, so nothing is queued.
                if (panoramaGlesPlayerActivity.videoUrls.size() == 0) {
                    VideoPlaybackLogger.logError("PanoramaGlesPlayer", "No video URLs available", null);
                    return;
                }
                List list = panoramaGlesPlayerActivity.videoUrls;
                GLSurfaceView gLSurfaceView = panoramaGlesPlayerActivity.glSurfaceView;
                // queueEvent runs the action on the GL thread, where GL calls have a current
                // context.
                gLSurfaceView.queueEvent(new PlayerInitAction(5, panoramaGlesPlayerActivity, list, 4));
                return;
        }
    }
}
