/*
 * Handles a tap on one preview tile in one of three player screens, chosen by the kind code. For
 * the two GLES players it records the tapped index as current, sets the renderer's layout index on
 * the UI thread, and queues a selection action onto the GL thread through the surface view. A tap
 * on the preview that is already current only logs. Any other kind asks the panorama video player
 * to highlight the region. The held activity must be of the type the kind expects, or the cast in
 * onClick fails.
 */
package app.gles;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;
import com.valnonor.tpc.ui.screens.PanoramaVideoPlayerActivity;

import app.download.VideoPlaybackLogger;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewClickListener implements View.OnClickListener {
    // 0: panorama GLES player, 1: sentry GLES player, otherwise: panorama video player
    public final int kind;
    public final int index;
    public final Activity activity;

    /**
     * Used for both GLES kinds. Nothing checks that the activity matches the kind until the cast
     * in onClick.
     */
    public PreviewClickListener(int index, Activity activity, int kind) {
        this.kind = kind;
        this.index = index;
        this.activity = activity;
    }

    /**
     * Fixes kind to 2, which falls to the default branch and so targets the panorama video player.
     */
    public PreviewClickListener(PanoramaVideoPlayerActivity activity, int index) {
        this.kind = 2;
        this.activity = activity;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                PanoramaGlesPlayerActivity panoramaActivity = (PanoramaGlesPlayerActivity) this.activity;
                VideoPlaybackLogger.logInfo("PanoramaGlesPlayer", "Preview " + this.index + " clicked");
                // Tapping the preview that is already current does nothing after the log, so the
                // renderer is left as it is.
                if (this.index != panoramaActivity.currentIndex) {
                    panoramaActivity.currentIndex = this.index;
                    MultiPreviewRenderer multiRenderer = panoramaActivity.multiRenderer;
                    if (multiRenderer == null) {
                        // Reached only if the renderer was never assigned. It throws instead of
                        // continuing.
                        Intrinsics.throwUninitializedPropertyAccessException("multiRenderer");
                        throw null;
                    }
                    // Region numbering depends on the layout. Index 2 maps to region 3 when
                    // mode is 0 and to region 7 otherwise.
                    multiRenderer.layoutIndex = multiRenderer.mode == 0 ? this.index + 1 : this.index + 5;
                    GLSurfaceView glSurfaceView = panoramaActivity.glSurfaceView;
                    if (glSurfaceView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("glSurfaceView");
                        throw null;
                    }
                    // Runs the selection on the GL thread through queueEvent, after currentIndex
                    // and layoutIndex have already been written here.
                    glSurfaceView.queueEvent(new PreviewSelectAction(panoramaActivity, this.index, 2));
                    VideoPlaybackLogger.logInfo("PanoramaGlesPlayer", "Selected preview: " + this.index + ", crop region: " + (this.index + 5));
                }
                return;
            }
            case 1: {
                SentryGlesPlayerActivity sentryActivity = (SentryGlesPlayerActivity) this.activity;
                VideoPlaybackLogger.logInfo("SentryGlesPlayer", "Preview " + this.index + " clicked");
                if (this.index != sentryActivity.currentIndex) {
                    sentryActivity.currentIndex = this.index;
                    MultiPreviewRenderer multiRenderer = sentryActivity.renderer;
                    if (multiRenderer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("multiRenderer");
                        throw null;
                    }
                    // Same mapping as the panorama branch: mode 0 gives index + 1, and any other
                    // mode gives index + 5.
                    multiRenderer.layoutIndex = multiRenderer.mode == 0 ? this.index + 1 : this.index + 5;
                    GLSurfaceView glSurfaceView = sentryActivity.glSurfaceView;
                    if (glSurfaceView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("glSurfaceView");
                        throw null;
                    }
                    // The same kind of queued selection as above, built for the sentry activity
                    // with its own final argument.
                    glSurfaceView.queueEvent(new PreviewSelectAction(sentryActivity, this.index, 3));
                    VideoPlaybackLogger.logInfo("SentryGlesPlayer", "Selected preview: " + this.index + ", crop region: " + (this.index + 1));
                }
                return;
            }
            default: {
                PanoramaVideoPlayerActivity videoActivity = (PanoramaVideoPlayerActivity) this.activity;
                // There is no current-index check here, so every tap is passed to highlightRegion.
                videoActivity.highlightRegion(this.index);
                return;
            }
        }
    }
}
