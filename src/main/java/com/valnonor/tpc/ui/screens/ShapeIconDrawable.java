/*
 * Draws one white icon from straight-line paths and rectangles, chosen by the integer kind passed
 * at construction (0 to 5, plus a default shape). The constructor builds one Paint suited to that
 * kind, and draw, setAlpha and setColorFilter all act on that same Paint, so alpha and color
 * filters change what the next draw paints. Every shape is sized from the smaller side of the
 * bounds, so icons keep their proportions inside non-square bounds.
 */
package com.valnonor.tpc.ui.screens;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * White media-control icon; {@code kind} selects the shape that is drawn.
 */
public final class ShapeIconDrawable extends Drawable {
   /**
    * Fixed for the drawable's life; unknown values reach the default branch in both the
    * constructor and draw.
    */
   public final int kind;
   /**
    * Single Paint shared by draw, setAlpha and setColorFilter; it is white with full alpha until
    * setAlpha changes it.
    */
   public final Paint paint;

   public ShapeIconDrawable(int kind) {
      this.kind = kind;
      Paint newPaint;
      Paint fillPaint;
      Paint solidPaint;
      // Each branch assigns the final paint field exactly once; case 6, being last, ends the
      // switch without a return.
      switch (kind) {
         // Kind 0 and unknown kinds are drawn with a rounded stroke, all others are filled.
         default:
            newPaint = new Paint();
            newPaint.setColor(-1);
            newPaint.setStyle(Style.STROKE);
            // Stroke width is a fixed 3 pixels, not scaled with bounds or density, so the chevron
            // line looks thinner on larger icons.
            newPaint.setStrokeWidth(3.0F);
            newPaint.setAntiAlias(true);
            newPaint.setStrokeCap(Cap.ROUND);
            newPaint.setStrokeJoin(Join.ROUND);
            this.paint = newPaint;
            return;
         case 1:
            fillPaint = new Paint();
            fillPaint.setColor(-1);
            fillPaint.setStyle(Style.FILL);
            fillPaint.setAntiAlias(true);
            this.paint = fillPaint;
            return;
         case 2:
            solidPaint = new Paint();
            solidPaint.setColor(-1);
            solidPaint.setStyle(Style.FILL);
            solidPaint.setAntiAlias(true);
            this.paint = solidPaint;
            return;
         case 3:
            fillPaint = new Paint();
            fillPaint.setColor(-1);
            fillPaint.setStyle(Style.FILL);
            fillPaint.setAntiAlias(true);
            this.paint = fillPaint;
            return;
         case 4:
            solidPaint = new Paint();
            solidPaint.setColor(-1);
            solidPaint.setStyle(Style.FILL);
            solidPaint.setAntiAlias(true);
            this.paint = solidPaint;
            return;
         case 5:
            fillPaint = new Paint();
            fillPaint.setColor(-1);
            fillPaint.setStyle(Style.FILL);
            fillPaint.setAntiAlias(true);
            this.paint = fillPaint;
            return;
         case 6:
            newPaint = new Paint();
            newPaint.setColor(-1);
            newPaint.setStyle(Style.FILL);
            newPaint.setAntiAlias(true);
            this.paint = newPaint;
      }
   }

   @Override
   public final void draw(Canvas canvas) {
      float width = (float)this.getBounds().width();
      float height = (float)this.getBounds().height();
      // The centre is half the bounds width and height measured from the canvas origin; bounds
      // left and top are not added.
      float centerX = 0.5F * width;
      float centerY = 0.5F * height;
      Paint paint = this.paint;
      float size;
      Path path;
      switch (this.kind) {
         case 0:
            // Back chevron
            size = Math.min(width, height) * 0.25F;
            path = new Path();
            path.moveTo(centerX + size, centerY - size);
            path.lineTo(centerX - 0.2F * size, centerY);
            path.lineTo(centerX + size, centerY + size);
            canvas.drawPath(path, paint);
            return;
         case 1:
            // Fast forward: two triangles pointing right
            size = Math.min(width, height) * 0.28F;
            path = new Path();
            path.moveTo(centerX - 0.5F * size, centerY - size);
            path.lineTo(0.5F * size + centerX, centerY);
            path.lineTo(centerX - 0.5F * size, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            path = new Path();
            path.moveTo(0.5F * size + centerX, centerY - size);
            path.lineTo(1.5F * size + centerX, centerY);
            path.lineTo(0.5F * size + centerX, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            return;
         case 2:
            // Skip to next: fast forward followed by a bar
            size = Math.min(width, height) * 0.28F;
            path = new Path();
            path.moveTo(centerX - 0.5F * size, centerY - size);
            path.lineTo(0.5F * size + centerX, centerY);
            path.lineTo(centerX - 0.5F * size, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            path = new Path();
            path.moveTo(0.5F * size + centerX, centerY - size);
            path.lineTo(1.5F * size + centerX, centerY);
            path.lineTo(0.5F * size + centerX, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            float barHalfHeight = size * 0.8F;
            // For 100x100 bounds the bar spans x 78 to 92 and y 27.6 to 72.4, covering the right
            // half of the second triangle.
            canvas.drawRect(centerX + size * 1.0F, centerY - barHalfHeight, 1.5F * size + centerX, centerY + barHalfHeight, paint);
            return;
         case 3:
            // Pause: two vertical bars
            size = Math.min(width, height) * 0.28F;
            // For 100x100 bounds size is 28, giving bars at x 19.2 to 41.6 and 58.4 to 80.8, each
            // 56 tall, with a 16.8 gap centred on the icon.
            float innerOffset = 0.3F * size;
            float outerOffset = 1.1F * size;
            canvas.drawRect(centerX - outerOffset, centerY - size, centerX - innerOffset, centerY + size, paint);
            canvas.drawRect(innerOffset + centerX, centerY - size, centerX + outerOffset, centerY + size, paint);
            return;
         case 4:
            // Play: single triangle pointing right
            size = Math.min(width, height) * 0.35F;
            path = new Path();
            path.moveTo(centerX - 0.7F * size, centerY - size);
            path.lineTo(centerX - 0.7F * size, centerY + size);
            path.lineTo(centerX + 0.8F * size, centerY);
            path.close();
            canvas.drawPath(path, paint);
            return;
         case 5:
            // Skip to previous: a bar followed by two triangles pointing left
            size = Math.min(width, height) * 0.28F;
            // The width variable is reused as the bar's left edge: for 100x100 bounds it is 8, the
            // bar spans x 8 to 22, and the triangles have tips at 8 and 36 with bases at 36 and
            // 64.
            width = centerX - 1.5F * size;
            canvas.drawRect(width, centerY - 0.8F * size, centerX - size * 1.0F, centerY + 0.8F * size, paint);
            path = new Path();
            path.moveTo(width, centerY);
            path.lineTo(centerX - 0.5F * size, centerY - size);
            path.lineTo(centerX - 0.5F * size, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            path = new Path();
            path.moveTo(centerX - 0.5F * size, centerY);
            path.lineTo(0.5F * size + centerX, centerY - size);
            path.lineTo(0.5F * size + centerX, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            return;
         default:
            // Rewind: two triangles pointing left
            size = Math.min(width, height) * 0.28F;
            path = new Path();
            path.moveTo(centerX - 0.5F * size, centerY - size);
            path.lineTo(centerX - 1.5F * size, centerY);
            path.lineTo(centerX - 0.5F * size, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
            path = new Path();
            path.moveTo(centerX + 0.5F * size, centerY - size);
            path.lineTo(centerX - 0.5F * size, centerY);
            path.lineTo(centerX + 0.5F * size, centerY + size);
            path.close();
            canvas.drawPath(path, paint);
      }
   }

   @Override
   public final int getOpacity() {
      // PixelFormat.TRANSLUCENT
      return -3;
   }

   @Override
   public final void setAlpha(int alpha) {
      Paint paint = this.paint;
      // Every branch forwards to the same Paint, so the result is identical for any kind; the new
      // alpha takes effect when draw next runs.
      switch (this.kind) {
         case 0:
            paint.setAlpha(alpha);
            return;
         case 1:
            paint.setAlpha(alpha);
            return;
         case 2:
            paint.setAlpha(alpha);
            return;
         case 3:
            paint.setAlpha(alpha);
            return;
         case 4:
            paint.setAlpha(alpha);
            return;
         case 5:
            paint.setAlpha(alpha);
            return;
         default:
            paint.setAlpha(alpha);
      }
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
      Paint paint = this.paint;
      // As in setAlpha, all branches set the filter on the one shared Paint; a null filter clears
      // it.
      switch (this.kind) {
         case 0:
            paint.setColorFilter(filter);
            return;
         case 1:
            paint.setColorFilter(filter);
            return;
         case 2:
            paint.setColorFilter(filter);
            return;
         case 3:
            paint.setColorFilter(filter);
            return;
         case 4:
            paint.setColorFilter(filter);
            return;
         case 5:
            paint.setColorFilter(filter);
            return;
         default:
            paint.setColorFilter(filter);
      }
   }
}
