/*
 * Renders one external texture on a GLSurfaceView as a strip of thumbnails in the left fifth of
 * the surface and a main view in the right four-fifths. Each part shows a region of the same
 * frame, picked by a layout preset. init, run with the GL context current, builds a single
 * TextureRenderer with its shader program, texture, SurfaceTexture and Surface. onDrawFrame
 * latches the newest frame and redraws every region, and release tears those objects down.
 * onSurfaceChanged stores the surface size that every per-region viewport is scaled from.
 */
package app.gles;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class MultiPreviewRenderer implements GLSurfaceView.Renderer {
    /**
     * Preset for the main view: 1 in mode 0 and 5 otherwise, the first of each mode's thumbnail
     * set (1-4 or 5-9).
     */
    public int layoutIndex;
    public final int mode;
    public int surfaceHeight;
    public int surfaceWidth;
    public TextureRenderer textureRenderer;
    /**
     * Thumbnail count; drawing caps it at 4 in mode 0 and at 5 otherwise.
     */
    public int videoCount;

    public MultiPreviewRenderer(int mode) {
        this.mode = mode;
        this.layoutIndex = mode == 0 ? 1 : 5;
    }

    public final void init(int videoCount) {
        this.videoCount = videoCount;
        // GL objects are built only on the first call; later calls just update videoCount.
        if (this.textureRenderer == null) {
            TextureRenderer renderer = new TextureRenderer();
            this.textureRenderer = renderer;
            int vertexShader = GLES20.glCreateShader(35633);
            String fragmentShaderSource = "\n        #extension GL_OES_EGL_image_external : require\n        precision mediump float;\n        varying vec2 vTextureCoord;\n        uniform samplerExternalOES uTexture;\n        void main() {\n            gl_FragColor = texture2D(uTexture, vTextureCoord);\n        }\n    ";
            String vertexShaderSource = "\n        attribute vec4 aPosition;\n        attribute vec4 aTextureCoord;\n        uniform mat4 uMVPMatrix;\n        uniform mat4 uSTMatrix;\n        varying vec2 vTextureCoord;\n        void main() {\n            gl_Position = uMVPMatrix * aPosition;\n            vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n        }\n    ";
            GLES20.glShaderSource(vertexShader, vertexShaderSource);
            GLES20.glCompileShader(vertexShader);
            int fragmentShader = GLES20.glCreateShader(35632);
            GLES20.glShaderSource(fragmentShader, fragmentShaderSource);
            GLES20.glCompileShader(fragmentShader);
            renderer.program = GLES20.glCreateProgram();
            int program = renderer.program;
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            // The program keeps what it links, so the shader objects can go.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
            // On a failed link the program is deleted and set to -1, and the method returns before
            // any texture is made, so draw() does nothing.
            if (linkStatus[0] == 0) {
                GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(renderer.program);
                renderer.program = -1;
                return;
            }
            renderer.aPositionLocation = GLES20.glGetAttribLocation(renderer.program, "aPosition");
            renderer.aTexCoordLocation = GLES20.glGetAttribLocation(renderer.program, "aTextureCoord");
            renderer.uMvpMatrixLocation = GLES20.glGetUniformLocation(renderer.program, "uMVPMatrix");
            renderer.uStMatrixLocation = GLES20.glGetUniformLocation(renderer.program, "uSTMatrix");
            renderer.uTextureLocation = GLES20.glGetUniformLocation(renderer.program, "uTexture");
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            renderer.textureId = textures[0];
            // The external OES target matches the shader's samplerExternalOES; linear filtering is
            // used, and clamping to edge keeps a sub-region near a border from wrapping to the
            // opposite side.
            GLES20.glBindTexture(36197, renderer.textureId);
            GLES20.glTexParameteri(36197, 10241, 9729);
            GLES20.glTexParameteri(36197, 10240, 9729);
            GLES20.glTexParameteri(36197, 10242, 33071);
            GLES20.glTexParameteri(36197, 10243, 33071);
            int textureId = renderer.textureId;
            // The SurfaceTexture streams into textureId, and the Surface wraps it so a producer
            // can write frames.
            SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
            renderer.surfaceTexture = surfaceTexture;
            Surface surface = new Surface(surfaceTexture);
            renderer.surface = surface;
            SurfaceTexture surfaceTexture2 = renderer.surfaceTexture;
            if (surfaceTexture2 != null) {
                // The listener's callback is empty, so frames reach the texture only when
                // onDrawFrame latches them.
                surfaceTexture2.setOnFrameAvailableListener(new FrameAvailableListener(renderer));
            }
            // Loads the default whole-texture coordinates into the buffer.
            renderer.updateTexCoords();
        }
    }

    public final void release() {
        // The GL deletes need this renderer's context current; nulling textureRenderer makes
        // onDrawFrame only clear, and lets a later init build fresh objects.
        TextureRenderer renderer = this.textureRenderer;
        if (renderer != null) {
            Surface surface = renderer.surface;
            if (surface != null) {
                surface.release();
            }
            SurfaceTexture surfaceTexture = renderer.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            if (renderer.textureId >= 0) {
                GLES20.glDeleteTextures(1, new int[]{renderer.textureId}, 0);
                renderer.textureId = -1;
            }
            if (renderer.program >= 0) {
                GLES20.glDeleteProgram(renderer.program);
                renderer.program = -1;
            }
        }
        this.textureRenderer = null;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onDrawFrame(GL10 gl10) {
        // Without a renderer the frame is just cleared to the black set in onSurfaceCreated.
        if (this.textureRenderer == null) {
            GLES20.glClear(16384);
            return;
        }
        GLES20.glClear(16384);
        TextureRenderer renderer = this.textureRenderer;
        if (renderer != null && renderer.textureId >= 0) {
            SurfaceTexture surfaceTexture = renderer.surfaceTexture;
            if (surfaceTexture != null) {
                // Latches the newest frame into the texture; its transform goes to the shader as
                // uSTMatrix.
                surfaceTexture.updateTexImage();
            }
            SurfaceTexture surfaceTexture2 = renderer.surfaceTexture;
            if (surfaceTexture2 != null) {
                surfaceTexture2.getTransformMatrix(renderer.stMatrix);
            }
        }
        // Thumbnails in the left strip
        TextureRenderer thumbnailRenderer = this.textureRenderer;
        if (thumbnailRenderer != null) {
            if (this.mode == 0) {
                // GL viewport y counts from the bottom. Mode 0 with 3 videos gives preset 3 at the
                // bottom, then 2, then 1.
                int min = Math.min(4, this.videoCount);
                // Each slot is 20% wide and 25% tall, so four slots fill the strip's height.
                for (int index = 0; index < min; index++) {
                    thumbnailRenderer.setLayoutPreset(min - index);
                    thumbnailRenderer.setViewport(0.0f, ((float) index) * 0.25f, 0.2f, 0.25f, this.surfaceWidth, this.surfaceHeight);
                    thumbnailRenderer.draw();
                }
            } else {
                // Other modes stack up to five 20%-tall slots; with 5 videos, index 0 at the
                // bottom gets preset 9 and index 4 at the top gets preset 5.
                int min2 = Math.min(5, this.videoCount);
                int last = min2 - 1;
                for (int index = 0; index < min2; index++) {
                    thumbnailRenderer.setLayoutPreset((last - index) + 5);
                    thumbnailRenderer.setViewport(0.0f, ((float) index) * 0.2f, 0.2f, 0.2f, this.surfaceWidth, this.surfaceHeight);
                    thumbnailRenderer.draw();
                }
            }
        }
        // Main view to the right of the strip
        TextureRenderer mainRenderer = this.textureRenderer;
        if (mainRenderer != null) {
            // The same texture is drawn again, now with the main preset and the right 80% of the
            // surface.
            mainRenderer.setLayoutPreset(this.layoutIndex);
            mainRenderer.setViewport(0.2f, 0.0f, 0.8f, 1.0f, this.surfaceWidth, this.surfaceHeight);
            mainRenderer.draw();
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Kept so setViewport can turn fractional regions into pixels.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }
}
