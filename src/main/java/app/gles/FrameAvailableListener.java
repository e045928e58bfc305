package app.gles;

import android.graphics.SurfaceTexture;

/**
 * Holds the renderer but never uses it. New frames trigger nothing here, and the draw loop calls
 * updateTexImage itself.
 */
public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final TextureRenderer renderer;

    public FrameAvailableListener(TextureRenderer textureRenderer) {
        this.renderer = textureRenderer;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Frames are picked up in the renderer's draw loop
    }
}
