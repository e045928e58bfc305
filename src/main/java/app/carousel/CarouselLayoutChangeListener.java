package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import common.RelayoutRunnable;

/**
 * Schedules a carousel relayout when the observed view's bounds change. Every value of variant
 * takes the same path.
 */
public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int variant;
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager, int variant) {
        this.variant = variant;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, 
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.variant) {
            case 0: {
                CarouselLayoutManager layoutManager = this.layoutManager;
                // Throws NullPointerException here if no layout manager was given.
                layoutManager.getClass();
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Posted rather than run inline, so the relayout runs after this layout
                    // callback returns. Unchanged bounds skip it entirely.
                    v.post(new RelayoutRunnable(layoutManager, 10));
                }
                return;
            }
            default: {
                CarouselLayoutManager layoutManager = this.layoutManager;
                layoutManager.getClass();
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    v.post(new RelayoutRunnable(layoutManager, 10));
                }
                return;
            }
        }
    }
}
