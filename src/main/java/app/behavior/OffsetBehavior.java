/*
 * Lays a CoordinatorLayout child out normally, then reapplies a vertical offset through a
 * ViewOffsetHelper made on the first layout. A nonzero tempTopBottomOffset is applied on the next
 * layout and then reset to 0.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class OffsetBehavior extends CoordinatorLayout.Behavior {
    public ViewOffsetHelper offsetHelper;
    public int tempTopBottomOffset = 0;

    public OffsetBehavior() {
    }

    public OffsetBehavior(int i) {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        layoutChild(coordinatorLayout, view, layoutDirection);
        if (this.offsetHelper == null) {
            this.offsetHelper = new ViewOffsetHelper(view);
        }
        ViewOffsetHelper viewOffsetHelper = this.offsetHelper;
        View view2 = viewOffsetHelper.view;
        // The new layout position is recorded as the base first, so the offset is measured from it
        // rather than stacking on the old one.
        viewOffsetHelper.layoutTop = view2.getTop();
        viewOffsetHelper.layoutLeft = view2.getLeft();
        this.offsetHelper.applyOffsets();
        int offset = this.tempTopBottomOffset;
        if (offset != 0) {
            ViewOffsetHelper viewOffsetHelper2 = this.offsetHelper;
            if (viewOffsetHelper2.offsetTop != offset) {
                viewOffsetHelper2.offsetTop = offset;
                viewOffsetHelper2.applyOffsets();
            }
            this.tempTopBottomOffset = 0;
        }
        return true;
    }

    /**
     * The default layout defers to the parent; subclasses may override it.
     */
    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        coordinatorLayout.onLayoutChild(view, layoutDirection);
    }
}
