package app.carousel;

import androidx.recyclerview.widget.s0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Holds the edge offsets of one carousel axis; kind selects which formula applies.
 */
public final class CarouselEdgeInfo extends DateGroupItemUpdater {
    public final int kind;
    public final CarouselLayoutManager manager;

    public CarouselEdgeInfo(int index, CarouselLayoutManager manager, int kind) {
        super(index);
        this.kind = kind;
        this.manager = manager;
    }

    /**
     * For kind 0 the end edge is n minus D(); every other kind returns n unchanged.
     */
    public final int getEdgeOffset() {
        s0_2 lm = this.manager;
        switch (this.kind) {
            case 0:
                return lm.n - lm.D();
            default:
                return lm.n;
        }
    }
}
