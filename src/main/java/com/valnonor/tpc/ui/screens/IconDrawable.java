/*
 * Draws one of five white glyphs scaled to the drawable's bounds, selected by the shape code given
 * to the constructor. The constructor builds a single Paint: filled for shapes 1 to 4, and a
 * 3-pixel stroke with round caps and joins for everything else. Each draw finds the centre of the
 * bounds and a size unit taken as a fraction of the shorter side, then places paths or rectangles
 * as multiples of that unit. Alpha and color-filter changes go straight to that one Paint, so the
 * next draw uses them.
 */
package com.valnonor.tpc.ui.screens;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class IconDrawable extends Drawable {
    public final int shape;
    public final Paint paint;

    /**
     * Shape 0 has no case of its own and gets the stroked paint; draw case 0 builds an open path
     * that only shows up when stroked. Color -1 is opaque white in ARGB.
     */
    public IconDrawable(int i) {
        this.shape = i;
        switch (i) {
            case 1:
                Paint paint = new Paint();
                paint.setColor(-1);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                this.paint = paint;
                return;
            case 2:
                Paint paint2 = new Paint();
                paint2.setColor(-1);
                paint2.setStyle(Paint.Style.FILL);
                paint2.setAntiAlias(true);
                this.paint = paint2;
                return;
            case 3:
                Paint paint3 = new Paint();
                paint3.setColor(-1);
                paint3.setStyle(Paint.Style.FILL);
                paint3.setAntiAlias(true);
                this.paint = paint3;
                return;
            case 4:
                Paint paint4 = new Paint();
                paint4.setColor(-1);
                paint4.setStyle(Paint.Style.FILL);
                paint4.setAntiAlias(true);
                this.paint = paint4;
                return;
            // Handles shape 0, any value above 4 and negative values.
            default:
                Paint paint5 = new Paint();
                paint5.setColor(-1);
                paint5.setStyle(Paint.Style.STROKE);
                paint5.setStrokeWidth(3.0f);
                paint5.setAntiAlias(true);
                paint5.setStrokeCap(Paint.Cap.ROUND);
                paint5.setStrokeJoin(Paint.Join.ROUND);
                this.paint = paint5;
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        // The size unit depends on the smaller dimension, so glyphs stay in proportion in
        // non-square bounds and sit centred on the larger axis.
        switch (this.shape) {
            case 0:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width = getBounds().width();
                float height = getBounds().height();
                float f = width * 0.5f;
                float f2 = 0.5f * height;
                // With 100x60 bounds the centre is (50,30) and the unit is 15. The open path runs
                // from (65,15) to (47,30) to (65,45), which forms a left-pointing chevron.
                float min = Math.min(width, height) * 0.25f;
                Path path2 = new Path();
                path2.moveTo(f + min, f2 - min);
                path2.lineTo(f - (min * 0.2f), f2);
                path2.lineTo(f + min, f2 + min);
                canvas.drawPath(path2, this.paint);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width2 = getBounds().width();
                float height2 = getBounds().height();
                float f3 = width2 * 0.5f;
                float f4 = height2 * 0.5f;
                // With 100x100 bounds the unit is 18. The first triangle spans x 41 to 59 with its
                // tip at (59,50), and the second spans x 59 to 77. The two right-pointing
                // triangles touch at x 59, and the pair sits right of centre.
                float min2 = Math.min(width2, height2) * 0.18f;
                Path path3 = new Path();
                path3.moveTo(f3 - (0.5f * min2), f4 - min2);
                path3.lineTo(f3 + (0.5f * min2), f4);
                path3.lineTo(f3 - (0.5f * min2), f4 + min2);
                path3.close();
                canvas.drawPath(path3, this.paint);
                Path path4 = new Path();
                path4.moveTo(f3 + (0.5f * min2), f4 - min2);
                path4.lineTo(f3 + (1.5f * min2), f4);
                path4.lineTo(f3 + (0.5f * min2), f4 + min2);
                path4.close();
                canvas.drawPath(path4, this.paint);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width3 = getBounds().width();
                float height3 = getBounds().height();
                float f5 = width3 * 0.5f;
                float f6 = height3 * 0.5f;
                // With 100x100 bounds the unit is 15. This gives two bars, x 33.5 to 45.5 and x
                // 54.5 to 66.5, both running from y 35 to 65, with a 9-pixel gap centred on x 50.
                float min3 = Math.min(width3, height3) * 0.15f;
                canvas.drawRect(f5 - (1.1f * min3), f6 - min3, f5 - (0.3f * min3), f6 + min3, this.paint);
                canvas.drawRect(f5 + (0.3f * min3), f6 - min3, f5 + (1.1f * min3), f6 + min3, this.paint);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width4 = getBounds().width();
                float height4 = getBounds().height();
                float f7 = width4 * 0.5f;
                float f8 = 0.5f * height4;
                // With 100x100 bounds the unit is 20. The vertical edge is at x 36 from y 30 to 70
                // and the tip is at (66,50), giving a single right-pointing triangle slightly
                // right of centre.
                float min4 = Math.min(width4, height4) * 0.2f;
                Path path5 = new Path();
                path5.moveTo(f7 - (0.7f * min4), f8 - min4);
                path5.lineTo(f7 - (0.7f * min4), f8 + min4);
                path5.lineTo(f7 + (0.8f * min4), f8);
                path5.close();
                canvas.drawPath(path5, this.paint);
                return;
            // Used for shape 4 and any code without its own case. It mirrors case 1: with 100x100
            // bounds the triangles point left, with tips at x 23 and x 41, and together span x 23
            // to 59.
            default:
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                float width6 = getBounds().width();
                float height6 = getBounds().height();
                float f11 = width6 * 0.5f;
                float f12 = 0.5f * height6;
                float min6 = Math.min(width6, height6) * 0.18f;
                Path path7 = new Path();
                path7.moveTo(f11 - (0.5f * min6), f12 - min6);
                path7.lineTo(f11 - (1.5f * min6), f12);
                path7.lineTo(f11 - (0.5f * min6), f12 + min6);
                path7.close();
                canvas.drawPath(path7, this.paint);
                Path path8 = new Path();
                path8.moveTo(f11 + (0.5f * min6), f12 - min6);
                path8.lineTo(f11 - (0.5f * min6), f12);
                path8.lineTo(f11 + (0.5f * min6), f12 + min6);
                path8.close();
                canvas.drawPath(path8, this.paint);
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // PixelFormat.TRANSLUCENT
        return -3;
    }

    /**
     * Every branch does the same thing. The value changes the shared paint's alpha, so it lasts
     * across draws until it is set again.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        switch (this.shape) {
            case 0:
                this.paint.setAlpha(i);
                return;
            case 1:
                this.paint.setAlpha(i);
                return;
            case 2:
                this.paint.setAlpha(i);
                return;
            case 3:
                this.paint.setAlpha(i);
                return;
            default:
                this.paint.setAlpha(i);
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        // Every branch sets the same shared paint, and a null filter clears any filter already
        // set.
        switch (this.shape) {
            case 0:
                this.paint.setColorFilter(colorFilter);
                return;
            case 1:
                this.paint.setColorFilter(colorFilter);
                return;
            case 2:
                this.paint.setColorFilter(colorFilter);
                return;
            case 3:
                this.paint.setColorFilter(colorFilter);
                return;
            default:
                this.paint.setColorFilter(colorFilter);
                return;
        }
    }
}
