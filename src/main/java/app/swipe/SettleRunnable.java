package app.swipe;

import android.view.View;

import androidx.core.view.j0_2;
import androidx.core.view.z0_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import widget.DragHelper;

/**
 * Advances the settle one step per run and reposts itself while continueSettling returns true.
 * When the settle ends on a dismiss, the behavior's listener is told.
 */
public final class SettleRunnable
implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;
    public final boolean dismiss;

    public SettleRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean dismiss) {
        this.behavior = swipeDismissBehavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public final void run() {
        DragHelper dragHelper = this.behavior.a;
        // A null helper ends the loop without another post.
        if (dragHelper != null && dragHelper.continueSettling()) {
            View view = this.view;
            WeakHashMap viewMap = z0_2.a;
            j0_2.m(view, this);
        } else if (this.dismiss && this.behavior.getListener() != null) {
            this.behavior.getListener().onDismiss(this.view);
        }
    }
}
