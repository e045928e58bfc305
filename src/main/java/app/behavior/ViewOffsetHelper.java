/*
 * Moves a view so its top sits offsetTop pixels below its recorded layout top and its left returns
 * to its recorded layout left.
 */
package app.behavior;

import android.view.View;

public final class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int offsetTop;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        View view = this.view;
        int offsetTop = this.offsetTop;
        int top = view.getTop();
        int layoutTop = this.layoutTop;
        // For example, layoutTop 10, top 15 and offsetTop 20 move the view by 15, to top 30.
        view.offsetTopAndBottom(offsetTop - (top - layoutTop));
        View view2 = this.view;
        view2.offsetLeftAndRight(0 - (view2.getLeft() - this.layoutLeft));
    }
}
