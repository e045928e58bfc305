/*
 * Draws a white, anti-aliased, round-capped stroked arrow pointing left, centred in its bounds,
 * rebuilding one reused Path on each draw; alpha and colour filter go straight to the Paint.
 */
package app.gles;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class ChevronDrawable extends Drawable {
    public final Paint paint;
    public final Path path;

    public ChevronDrawable() {
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        this.paint = paint;
        this.path = new Path();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        float width = (float) getBounds().width();
        float height = (float) getBounds().height();
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        // The arrow spans 30% of the shorter side; for example, bounds of 100×60 give size 18, a
        // shaft from x 59 to 41 at y 30, and wings to (44.6, 22.8) and (44.6, 37.2).
        float size = Math.min(width, height) * 0.3f;
        Path path = this.path;
        // Reset drops the previous draw's segments, since the Path is reused.
        path.reset();
        float halfSize = size * 0.5f;
        // Shaft of the arrow, then the two wings of the head
        path.moveTo(centerX + halfSize, centerY);
        path.lineTo(centerX - halfSize, centerY);
        path.moveTo(centerX - halfSize, centerY);
        path.lineTo(centerX - size * 0.3f, centerY - (size * 0.4f));
        path.moveTo(centerX - halfSize, centerY);
        path.lineTo(centerX - size * 0.3f, centerY + (size * 0.4f));
        canvas.drawPath(path, this.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT: only the stroke is painted, and the rest of the bounds
        // stays clear.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
