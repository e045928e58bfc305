package app.gles;

import android.app.Activity;

import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;

import app.download.VideoPlaybackLogger;

/**
 * Queued on the GL thread after a preview tap: applies the renderer's selected region to the
 * texture crop. Kind 2 is the panorama player, any other kind the sentry player.
 */
public final class PreviewSelectAction implements Runnable {
    public final Activity activity;
    public final int index;
    public final int kind;

    public PreviewSelectAction(Activity activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MultiPreviewRenderer renderer = this.kind == 2
                ? ((PanoramaGlesPlayerActivity) this.activity).multiRenderer
                : ((SentryGlesPlayerActivity) this.activity).renderer;
        TextureRenderer textureRenderer = renderer.textureRenderer;
        if (textureRenderer != null) {
            textureRenderer.setLayoutPreset(renderer.layoutIndex);
        }
        VideoPlaybackLogger.logInfo(this.kind == 2 ? "PanoramaGlesPlayer" : "SentryGlesPlayer",
                "Preview " + this.index + " shows region " + renderer.layoutIndex);
    }
}
