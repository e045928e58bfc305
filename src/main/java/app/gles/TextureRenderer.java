/*
 * Draws one external texture as a quad filling the current viewport, sampling only the region a
 * preset picks. Its GL handles start at -1 and are filled by MultiPreviewRenderer.init.
 * setLayoutPreset writes the region into texCoordBuffer, and setViewport picks the on-screen
 * rectangle and resets the MVP matrix. draw then uses whatever both last set.
 */
package app.gles;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TextureRenderer {
    public int aPositionLocation = -1;
    public int aTexCoordLocation = -1;
    public float layoutX;
    public float layoutY;
    /**
     * setViewport resets this to identity, so vertex positions pass through unchanged.
     */
    public final float[] mvpMatrix = new float[16];
    public int program = -1;
    /**
     * Filled from SurfaceTexture.getTransformMatrix; identity until the first frame is latched.
     */
    public final float[] stMatrix = new float[16];
    /**
     * scaleX and scaleY are used as the region's far edge coordinates, not as sizes.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int textureId = -1;
    public final FloatBuffer texCoordBuffer;
    public final FloatBuffer vertexBuffer;
    public int uMvpMatrixLocation = -1;
    public int uStMatrixLocation = -1;
    public int uTextureLocation = -1;

    public TextureRenderer() {
        // 32 bytes hold 8 floats, four (x, y) pairs; vertex attribute buffers passed from Java
        // must be direct and in native order.
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer = asFloatBuffer;
        // Bottom-left, bottom-right, top-left, top-right: as a triangle strip these cover all of
        // clip space.
        asFloatBuffer.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f}).position(0);
        FloatBuffer asFloatBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer = asFloatBuffer2;
        asFloatBuffer2.put(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f}).position(0);
        Matrix.setIdentityM(this.mvpMatrix, 0);
        Matrix.setIdentityM(this.stMatrix, 0);
    }

    public final void draw() {
        int program;
        // Nothing is drawn until a texture and a linked program both exist.
        if (this.textureId >= 0 && (program = this.program) >= 0) {
            GLES20.glUseProgram(program);
            GLES20.glEnableVertexAttribArray(this.aPositionLocation);
            // 5126 is GL_FLOAT: two floats per vertex, with an 8-byte stride.
            GLES20.glVertexAttribPointer(this.aPositionLocation, 2, 5126, false, 8, this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.aTexCoordLocation);
            GLES20.glVertexAttribPointer(this.aTexCoordLocation, 2, 5126, false, 8, this.texCoordBuffer);
            GLES20.glUniformMatrix4fv(this.uMvpMatrixLocation, 1, false, this.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(this.uStMatrixLocation, 1, false, this.stMatrix, 0);
            GLES20.glBindTexture(36197, this.textureId);
            GLES20.glUniform1i(this.uTextureLocation, 0);
            // 5 is GL_TRIANGLE_STRIP, so four vertices make two triangles.
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glDisableVertexAttribArray(this.aPositionLocation);
            GLES20.glDisableVertexAttribArray(this.aTexCoordLocation);
        }
    }

    // Selects which region of the video texture the next draw shows
    public final void setLayoutPreset(int preset) {
        // Example: preset 3 gives corners (0, 0) and (0.5, 0.5), the quarter at the texture origin
        // before the ST transform; any unlisted preset, 0 among them, shows the whole texture.
        switch (preset) {
            case 1:
                this.layoutX = 0.0f;
                this.layoutY = 0.5f;
                this.scaleX = 0.5f;
                this.scaleY = 1.0f;
                break;
            case 2:
                this.layoutX = 0.5f;
                this.layoutY = 0.5f;
                this.scaleX = 1.0f;
                this.scaleY = 1.0f;
                break;
            case 3:
                this.layoutX = 0.0f;
                this.layoutY = 0.0f;
                this.scaleX = 0.5f;
                this.scaleY = 0.5f;
                break;
            case 4:
                this.layoutX = 0.5f;
                this.layoutY = 0.0f;
                this.scaleX = 1.0f;
                this.scaleY = 0.5f;
                break;
            case 5:
                this.layoutX = 0.0f;
                this.layoutY = 0.49f;
                this.scaleX = 1.0f;
                this.scaleY = 1.0f;
                break;
            // Presets 5-9 use narrower bands; for example, preset 6 spans x 0 to 0.5 and y 0.24 to
            // 0.47.
            case 6:
                this.layoutX = 0.0f;
                this.layoutY = 0.24000001f;
                this.scaleX = 0.5f;
                this.scaleY = 0.47f;
                break;
            case 7:
                this.layoutX = 0.5f;
                this.layoutY = 0.24000001f;
                this.scaleX = 1.0f;
                this.scaleY = 0.47f;
                break;
            case 8:
                this.layoutX = 0.0f;
                this.layoutY = 0.0f;
                this.scaleX = 0.5f;
                this.scaleY = 0.24000001f;
                break;
            case 9:
                this.layoutX = 0.5f;
                this.layoutY = 0.0f;
                this.scaleX = 1.0f;
                this.scaleY = 0.24000001f;
                break;
            default:
                this.layoutX = 0.0f;
                this.layoutY = 0.0f;
                this.scaleX = 1.0f;
                this.scaleY = 1.0f;
                break;
        }
        // The buffer is rewritten here, so the new region applies to the very next draw.
        updateTexCoords();
    }

    public final void setViewport(float x, float y, float width, float height, int surfaceWidth, int surfaceHeight) {
        float fullWidth = (float) surfaceWidth;
        float fullHeight = (float) surfaceHeight;
        // Fractions become pixels by truncation; for example, x 0.2 and width 0.8 on a 1080-wide
        // surface give x 216 and width 864.
        GLES20.glViewport((int) (x * fullWidth), (int) (y * fullHeight), (int) (width * fullWidth), (int) (height * fullHeight));
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }

    public final void updateTexCoords() {
        float x0 = this.layoutX;
        float y0 = this.layoutY;
        float x1 = this.scaleX;
        float y1 = this.scaleY;
        // Uses the same corner order as vertexBuffer, so (x0, y0) maps to bottom-left and (x1, y1)
        // to top-right.
        float[] coords = {x0, y0, x1, y0, x0, y1, x1, y1};
        FloatBuffer floatBuffer = this.texCoordBuffer;
        // Position goes back to 0 after the put so GL reads from the first float.
        floatBuffer.position(0);
        floatBuffer.put(coords);
        floatBuffer.position(0);
    }
}
