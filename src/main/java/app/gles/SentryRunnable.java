/*
 * Wraps three deferred tasks on the sentry player activity, chosen by the kind code: hide the
 * control bars, start player setup for the video list, or release the multi-preview renderer. The
 * hide branch matches the manual hide in the control click listener. Player setup is not done
 * here. It is queued onto the GL thread through the surface view, and only when the URL list is
 * non-empty.
 */
package app.gles;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;

import app.download.VideoPlaybackLogger;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SentryRunnable implements Runnable {
    // 0: hide controls, 1: initialize players, otherwise: release renderer
    public final int kind;
    public final SentryGlesPlayerActivity activity;

    public SentryRunnable(SentryGlesPlayerActivity sentryGlesPlayerActivity, int kind) {
        this.kind = kind;
        this.activity = sentryGlesPlayerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                View topBar = this.activity.topBar;
                if (topBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topBar");
                    throw null;
                }
                // Same split as the manual toggle: the top bar is INVISIBLE (4) and keeps its
                // space, and the bottom bar is GONE (8) and frees it.
                topBar.setVisibility(4);
                View bottomBar = this.activity.bottomBar;
                if (bottomBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
                    throw null;
                }
                bottomBar.setVisibility(8);
                return;
            }
            case 1: {
                VideoPlaybackLogger.logInfo("SentryGlesPlayer", "Initializing players... videoUrls.size=" + this.activity.videoUrls.size());
                // An empty list is logged as an error and nothing is queued, so no player is
                // created.
                if (this.activity.videoUrls.size() == 0) {
                    VideoPlaybackLogger.logError("SentryGlesPlayer", "No video URLs available", null);
                } else {
                    List urls = this.activity.videoUrls;
                    GLSurfaceView glSurfaceView = this.activity.glSurfaceView;
                    if (glSurfaceView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("glSurfaceView");
                        throw null;
                    }
                    // Hands the whole URL list to an action that runs on the GL thread, where the
                    // setup happens.
                    glSurfaceView.queueEvent(new PlayerInitAction(4, this.activity, urls, 5));
                }
                return;
            }
            default: {
                MultiPreviewRenderer multiRenderer = this.activity.renderer;
                if (multiRenderer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("multiRenderer");
                    throw null;
                }
                // Runs directly on whatever thread runs this task. Nothing is queued to the GL
                // thread here.
                multiRenderer.release();
                return;
            }
        }
    }
}
