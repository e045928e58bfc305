package app.gles;

import android.app.Activity;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.valnonor.tpc.ui.gles.PanoramaGlesPlayerActivity;
import com.valnonor.tpc.ui.gles.SentryGlesPlayerActivity;

import java.util.List;

import app.download.VideoPlaybackLogger;

/**
 * Queued on the GL thread: sets up the renderer with its previews (4 sentry, 5 panorama), then on
 * the main thread creates the ExoPlayer, renders it into the renderer's surface and plays the
 * first URL. Kind 5 is the sentry player, any other kind the panorama player.
 */
public final class PlayerInitAction implements Runnable {
    public final int previewCount;
    public final Activity activity;
    public final List<String> urls;
    public final int kind;

    public PlayerInitAction(int previewCount, Activity activity, List<String> urls, int kind) {
        this.previewCount = previewCount;
        this.activity = activity;
        this.urls = urls;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MultiPreviewRenderer renderer = this.kind == 5
                ? ((SentryGlesPlayerActivity) this.activity).renderer
                : ((PanoramaGlesPlayerActivity) this.activity).multiRenderer;
        // Needs the GL context of this thread: builds the texture and its Surface once.
        renderer.init(this.previewCount);
        TextureRenderer textureRenderer = renderer.textureRenderer;
        Surface surface = textureRenderer != null ? textureRenderer.surface : null;
        String tag = this.kind == 5 ? "SentryGlesPlayer" : "PanoramaGlesPlayer";
        // ExoPlayer runs on the main looper, so it is built and driven there.
        this.activity.runOnUiThread(() -> {
            ExoPlayer player = new ExoPlayer.Builder(this.activity).build();
            player.setVideoSurface(surface);
            player.setMediaItem(MediaItem.fromUri(this.urls.get(0)));
            player.prepare();
            player.setPlayWhenReady(true);
            if (this.kind == 5) {
                ((SentryGlesPlayerActivity) this.activity).player = player;
            } else {
                ((PanoramaGlesPlayerActivity) this.activity).player = player;
            }
            VideoPlaybackLogger.logInfo(tag, "Player ready, playing " + this.urls.get(0));
        });
    }
}
