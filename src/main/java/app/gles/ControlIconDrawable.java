/*
 * Draws one of six white media-control glyphs, picked by the type code, into whatever bounds the
 * drawable is given. Every glyph is built from filled triangles and rectangles whose coordinates
 * are multiples of one scale unit taken from the smaller side of the bounds, so the icons keep
 * their proportions at any size. One anti-aliased fill paint, created in the constructor, is
 * shared by all drawing. Alpha and color filter changes go to that paint and show on the next
 * draw.
 */
package app.gles;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

/**
 * The type code is fixed at construction and draw reads it on every call to choose a shape. Any
 * value outside 0..4 falls to the last branch.
 */
public final class ControlIconDrawable extends Drawable {
    // 0: fast forward, 1: next, 2: pause, 3: play, 4: previous, otherwise: rewind
    public final int type;
    /**
     * Every shape in draw uses this paint. setAlpha and setColorFilter change it in place, so
     * their settings persist across draws and are never reset here.
     */
    public final Paint paint;

    public ControlIconDrawable(int type) {
        this.type = type;
        Paint fillPaint = new Paint();
        // -1 as an ARGB int has every bit set, which gives opaque white. Tinting is left to
        // setAlpha and setColorFilter.
        fillPaint.setColor(-1);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        this.paint = fillPaint;
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint fillPaint = this.paint;
        switch (this.type) {
            case 0: {
                // Throws before any drawing if the canvas is null.
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                // The centre comes from the bounds' width and height alone, not from their left or
                // top offset.
                float centerX = width * 0.5f;
                float centerY = height * 0.5f;
                // Scale unit for this glyph. For 100 by 100 bounds it is 28, so the triangles
                // below span y 22 to 78.
                float size = Math.min(width, height) * 0.28f;
                Path iconPath = new Path();
                // First right-pointing triangle, with its back edge at centerX - 0.5s and its tip
                // at centerX + 0.5s. With s = 28 and a centre of 50 it runs from x 36 to 64.
                iconPath.moveTo(centerX - (0.5f * size), centerY - size);
                iconPath.lineTo(centerX + (0.5f * size), centerY);
                iconPath.lineTo(centerX - (0.5f * size), centerY + size);
                iconPath.close();
                canvas.drawPath(iconPath, fillPaint);
                Path second = new Path();
                // The second triangle starts at the first one's tip, so the two touch. With the
                // same numbers it runs from x 64 to 92.
                second.moveTo(centerX + (0.5f * size), centerY - size);
                second.lineTo((1.5f * size) + centerX, centerY);
                second.lineTo(centerX + (0.5f * size), centerY + size);
                second.close();
                canvas.drawPath(second, fillPaint);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                float centerX = width * 0.5f;
                float centerY = height * 0.5f;
                float size = Math.min(width, height) * 0.28f;
                Path iconPath = new Path();
                iconPath.moveTo(centerX - (0.5f * size), centerY - size);
                iconPath.lineTo(centerX + (0.5f * size), centerY);
                iconPath.lineTo(centerX - (0.5f * size), centerY + size);
                iconPath.close();
                canvas.drawPath(iconPath, fillPaint);
                Path separator = new Path();
                separator.moveTo(centerX + (0.5f * size), centerY - size);
                separator.lineTo((1.5f * size) + centerX, centerY);
                separator.lineTo(centerX + (0.5f * size), centerY + size);
                separator.close();
                canvas.drawPath(separator, fillPaint);
                // The bar is 1.6s tall against the triangles' 2s. It spans x centerX + s to
                // centerX + 1.5s, so it overlaps the second triangle's right half and that
                // triangle's tip ends at the bar's right edge.
                canvas.drawRect(centerX + (1.0f * size), centerY - (0.8f * size), (1.5f * size) + centerX, centerY + (0.8f * size), fillPaint);
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                float centerX = width * 0.5f;
                float centerY = 0.5f * height;
                float size = Math.min(width, height) * 0.28f;
                // Two bars, each outer - inner = 0.8s wide, with a gap of 2 × inner = 0.6s across
                // the centre. For 100 by 100 bounds (s = 28) the bars run x 19.2 to 41.6 and 58.4
                // to 80.8, and y 22 to 78.
                float outer = size * 1.1f;
                float inner = size * 0.3f;
                float top = centerY - size;
                float bottom = centerY + size;
                canvas.drawRect(centerX - outer, top, centerX - inner, bottom, fillPaint);
                canvas.drawRect(centerX + inner, top, centerX + outer, bottom, fillPaint);
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                float centerX = width * 0.5f;
                float centerY = 0.5f * height;
                // Play draws a single triangle with a larger scale, 0.35 instead of 0.28. For 100
                // by 100 bounds s = 35, so the back edge is at x 25.5, the tip at x 78, and it
                // spans y 15 to 85.
                float size = Math.min(width, height) * 0.35f;
                Path iconPath = new Path();
                iconPath.moveTo(centerX - (0.7f * size), centerY - size);
                iconPath.lineTo(centerX - (0.7f * size), centerY + size);
                iconPath.lineTo((0.8f * size) + centerX, centerY);
                iconPath.close();
                canvas.drawPath(iconPath, fillPaint);
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                float centerX = width * 0.5f;
                float centerY = height * 0.5f;
                float size = Math.min(width, height) * 0.28f;
                // Mirror of the next-track glyph, with the bar on the left from centerX - 1.5s to
                // centerX - s, 1.6s tall.
                float barHalfHeight = size * 0.8f;
                canvas.drawRect(centerX - (1.5f * size), centerY - barHalfHeight, centerX - (1.0f * size), centerY + barHalfHeight, fillPaint);
                Path leftTriangle = new Path();
                // Both triangles point left. The first one's tip lies on the bar's left edge and
                // the second one's tip on the first one's back edge, so the glyph spans centerX -
                // 1.5s to centerX + 0.5s.
                leftTriangle.moveTo(centerX - (1.5f * size), centerY);
                leftTriangle.lineTo(centerX - (0.5f * size), centerY - size);
                leftTriangle.lineTo(centerX - (0.5f * size), centerY + size);
                leftTriangle.close();
                canvas.drawPath(leftTriangle, fillPaint);
                Path rightTriangle = new Path();
                rightTriangle.moveTo(centerX - (0.5f * size), centerY);
                rightTriangle.lineTo(centerX + (0.5f * size), centerY - size);
                rightTriangle.lineTo(centerX + (0.5f * size), centerY + size);
                rightTriangle.close();
                canvas.drawPath(rightTriangle, fillPaint);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                float centerX = width * 0.5f;
                float centerY = height * 0.5f;
                float size = Math.min(width, height) * 0.28f;
                Path path = new Path();
                // Two left-pointing triangles chained tip to back edge, the mirror of case 0. For
                // s = 28 and a centre of 50 they cover x 8 to 36 and 36 to 64.
                path.moveTo(centerX - (0.5f * size), centerY - size);
                path.lineTo(centerX - (1.5f * size), centerY);
                path.lineTo(centerX - (0.5f * size), centerY + size);
                path.close();
                canvas.drawPath(path, fillPaint);
                Path other = new Path();
                other.moveTo(centerX + (0.5f * size), centerY - size);
                other.lineTo(centerX - (0.5f * size), centerY);
                other.lineTo(centerX + (0.5f * size), centerY + size);
                other.close();
                canvas.drawPath(other, fillPaint);
                return;
            }
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT. The glyphs leave transparent pixels around them, so the
        // drawable does not report itself as opaque.
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Every branch does the same thing: whatever the type, the alpha goes to the shared paint
        // and shows on the next draw.
        Paint fillPaint = this.paint;
        switch (this.type) {
            case 0:
                fillPaint.setAlpha(alpha);
                return;
            case 1:
                fillPaint.setAlpha(alpha);
                return;
            case 2:
                fillPaint.setAlpha(alpha);
                return;
            case 3:
                fillPaint.setAlpha(alpha);
                return;
            case 4:
                fillPaint.setAlpha(alpha);
                return;
            default:
                fillPaint.setAlpha(alpha);
                return;
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // As with setAlpha, every type passes the filter, null included, straight to the shared
        // paint.
        Paint fillPaint = this.paint;
        switch (this.type) {
            case 0:
                fillPaint.setColorFilter(colorFilter);
                return;
            case 1:
                fillPaint.setColorFilter(colorFilter);
                return;
            case 2:
                fillPaint.setColorFilter(colorFilter);
                return;
            case 3:
                fillPaint.setColorFilter(colorFilter);
                return;
            case 4:
                fillPaint.setColorFilter(colorFilter);
                return;
            default:
                fillPaint.setColorFilter(colorFilter);
                return;
        }
    }
}
