package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;
import androidx.recyclerview.widget.s0_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.valnonor.tpc.R;

import colorutils.ThreadLocalHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug overlay that draws one line per keylines entry, along x or along y depending on the layout
 * manager.
 */
public final class CarouselDebugDecoration extends q0_2 {
    private static final int DEBUG_COLOR_HELPER_PRIMARY = -65281;
    private static final int DEBUG_COLOR_HELPER_SECONDARY = -16776961;
    public final Paint debugPaint = new Paint();
    public final List keylines;

    public CarouselDebugDecoration() {
        // Starts as an empty unmodifiable list. With no entries, b draws nothing.
        List emptyList = Collections.unmodifiableList(new ArrayList());
        this.keylines = emptyList;
        Paint paint = debugPaint;
        paint.setStrokeWidth(5.0f);
        paint.setColor(DEBUG_COLOR_HELPER_PRIMARY);
    }

    @Override
    public final void b(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.debugPaint;
        // Read from resources on every draw, replacing the 5.0f stroke width set in the
        // constructor.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));

        for (StatusItem item : (List<StatusItem>) this.keylines) {
            item.getClass();
            // Each channel below is primary * (1 - progress) + secondary * progress. With progress
            // at 0 the paint gets exactly the primary helper color; at 1 it would get the
            // secondary.
            float progress = 0.0f;
            ThreadLocal threadLocal = ThreadLocalHolder.local;
            float oneMinusProgress = 1.0f - progress;
            // The unsigned shift takes the top byte as alpha in 0..255 even though the color int
            // is negative.
            float alpha = (DEBUG_COLOR_HELPER_PRIMARY >>> 24) * oneMinusProgress;
            float alphaComponent = ((progress * (DEBUG_COLOR_HELPER_SECONDARY >>> 24)) + alpha);
            float r = Color.red(DEBUG_COLOR_HELPER_PRIMARY) * oneMinusProgress;
            float rComponent = ((progress * Color.red(DEBUG_COLOR_HELPER_SECONDARY)) + r);
            float g = Color.green(DEBUG_COLOR_HELPER_PRIMARY) * oneMinusProgress;
            float gComponent = ((progress * Color.green(DEBUG_COLOR_HELPER_SECONDARY)) + g);
            float b = Color.blue(DEBUG_COLOR_HELPER_PRIMARY) * oneMinusProgress;
            float bComponent = ((progress * Color.blue(DEBUG_COLOR_HELPER_SECONDARY)) + b);
            // The int casts truncate toward zero, so a fractional blend rounds down.
            paint.setColor(Color.argb((int) alphaComponent, (int) rComponent, (int) gComponent, (int) bComponent));

            // When E0 is true the line is drawn at x = 0 from startY to endY; otherwise it is
            // drawn at y = 0 from startX to endX.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).E0()) {
                item.getClass();
                CarouselEdgeInfo edgeInfo = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                int offset = 0;
                // kind 0 starts at 0; any other kind starts at E().
                switch (edgeInfo.kind) {
                    case 0:
                        break;
                    default:
                        offset = edgeInfo.manager.E();
                        break;
                }
                float startY = offset;
                item.getClass();
                CarouselEdgeInfo endEdgeInfo = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                int endOffset = endEdgeInfo.kind;
                s0_2 lm = endEdgeInfo.manager;
                switch (endOffset) {
                    case 0:
                        endOffset = lm.o;
                        break;
                    default:
                        // For a non-zero kind the end is o reduced by B(); kind 0 uses o as is.
                        endOffset = lm.o - lm.B();
                        break;
                }
                float endY = (float) endOffset;
                canvas.drawLine(0.0f, startY, 0.0f, endY, paint);
            } else {
                CarouselEdgeInfo edgeInfo = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                int offset = 0;
                switch (edgeInfo.kind) {
                    case 0:
                        offset = edgeInfo.manager.C();
                        break;
                    default:
                        break;
                }
                float startX = offset;
                item.getClass();
                CarouselEdgeInfo edgeInfo2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                // Uses the same end rule as CarouselEdgeInfo.getEdgeOffset.
                int endOffset = edgeInfo2.getEdgeOffset();
                float endX = endOffset;
                item.getClass();
                canvas.drawLine(startX, 0.0f, endX, 0.0f, paint);
            }
        }
    }
}
