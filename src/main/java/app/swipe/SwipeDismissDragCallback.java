/*
 * Lets a view be dragged sideways for a SwipeDismissBehavior. Capture records the pointer and the
 * view's starting left edge; that origin then bounds clamping, drives the fade and decides on
 * release whether the view settles back or slides one width off to a side. Vertical position stays
 * at the current top, and one pointer drives the drag at a time.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.j0_2;
import androidx.core.view.k0_2;
import androidx.core.view.z0_2;

import common.DragCallback;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissDragCallback extends DragCallback {
    /**
     * Left edge at capture; clamp bounds, fade distance and settle targets are all measured from
     * it.
     */
    public int originLeft;
    public final SwipeDismissBehavior behavior;
    /**
     * -1 means no pointer holds the view; otherwise it is the id of the pointer that captured it.
     */
    public int activePointer = -1;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final boolean canCaptureView(int pointerId, View view) {
        int active = this.activePointer;
        // With no active pointer any pointer may capture; otherwise only that same pointer can,
        // and only if behavior.r accepts the view.
        return (active == -1 || active == pointerId) && this.behavior.r(view);
    }

    @Override
    public final int clampHorizontalPosition(View view, int left) {
        WeakHashMap viewMap = z0_2.a;
        int isRtl = k0_2.d(view) == 1 ? 1 : 0;
        int direction = this.behavior.d;
        int min;
        int max;
        // For d 0 and 1 the view may move one width to a single side of the origin, the side
        // flipping when isRtl is set; any other d allows one width either way. E.g. origin 100,
        // width 300, d 0, not RTL: range 100..400, so left 50 clamps to 100.
        if (direction == 0) {
            if (isRtl != 0) {
                min = this.originLeft - view.getWidth();
                max = this.originLeft;
            } else {
                min = this.originLeft;
                max = min + view.getWidth();
            }
        } else if (direction == 1) {
            if (isRtl != 0) {
                min = this.originLeft;
                max = min + view.getWidth();
            } else {
                min = this.originLeft - view.getWidth();
                max = this.originLeft;
            }
        } else {
            min = this.originLeft - view.getWidth();
            max = this.originLeft + view.getWidth();
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampVerticalPosition(View view, int top) {
        // Returning the current top keeps the drag purely horizontal.
        return view.getTop();
    }

    @Override
    public final void onCaptured(int pointerId, View view) {
        this.activePointer = pointerId;
        this.originLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior behavior = this.behavior;
            // behavior.c is raised only for the duration of the parent call and lowered right
            // after it.
            behavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.c = false;
        }
    }

    @Override
    public final void onDragStateChanged(int state) {
        this.behavior.getClass();
    }

    // Fades the view out between the start and end swipe distances.
    @Override
    public final void onPositionChanged(View view, int left, int top) {
        // Example: width 200, f 0.1 and g 0.6 give start 20 and end 120; a distance of 70 yields
        // alpha 1 - 50/100 = 0.5.
        float width = view.getWidth();
        SwipeDismissBehavior behavior = this.behavior;
        float alphaStart = width * behavior.f;
        float alphaEnd = view.getWidth() * behavior.g;
        float distance = Math.abs(left - this.originLeft);
        if (distance <= alphaStart) {
            view.setAlpha(1.0f);
        } else if (distance >= alphaEnd) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - (distance - alphaStart) / (alphaEnd - alphaStart)), 1.0f));
        }
    }

    // Settles back to the origin, or off to one side when the swipe dismisses the view.
    @Override
    public final void onReleased(View view, float xVelocity, float yVelocity) {
        this.activePointer = -1;
        int width = view.getWidth();
        boolean dismiss = true;
        SwipeDismissBehavior behavior = this.behavior;
        int targetLeft;
        settle: {
            if (xVelocity != 0.0f) {
                WeakHashMap viewMap = z0_2.a;
                boolean isRtl = k0_2.d(view) == 1;
                int direction = behavior.d;
                // A fling dismisses only in an allowed direction: any direction for d 2, rightward
                // for d 0 (leftward when RTL), the reverse for d 1, and never for any other d.
                if (direction != 2 && (direction == 0 ? isRtl ? !(xVelocity < 0.0f) : !(xVelocity > 0.0f)
                        : direction != 1 || (isRtl ? !(xVelocity > 0.0f) : !(xVelocity < 0.0f)))) {
                    targetLeft = this.originLeft;
                    dismiss = false;
                    break settle;
                }
            } else {
                int distance = view.getLeft() - this.originLeft;
                // Without velocity, distance decides: width 300 and e 0.5 give threshold 150, so a
                // 120 px drag returns and a 160 px drag dismisses.
                int threshold = Math.round(view.getWidth() * behavior.e);
                if (Math.abs(distance) < threshold) {
                    targetLeft = this.originLeft;
                    dismiss = false;
                    break settle;
                }
            }
            // A leftward fling goes left; otherwise the view goes to the side it already sits on,
            // e.g. origin 0, width 300, left -160 targets -300.
            if (!(xVelocity < 0.0f)) {
                if (view.getLeft() >= this.originLeft) {
                    targetLeft = this.originLeft + width;
                } else {
                    targetLeft = this.originLeft - width;
                }
            } else {
                targetLeft = this.originLeft - width;
            }
        }
        // The settle runnable is posted only when settleCapturedViewAt returns true.
        // A view that already sits at its dismiss target is reported dismissed at once.
        if (behavior.a.settleCapturedViewAt(targetLeft, view.getTop())) {
            // dismiss travels with the runnable, so the listener is told only once settling stops.
            SettleRunnable settleRunnable = new SettleRunnable(behavior, view, dismiss);
            WeakHashMap viewMap = z0_2.a;
            j0_2.m(view, settleRunnable);
        } else if (dismiss && behavior.getListener() != null) {
            behavior.getListener().onDismiss(view);
        }
    }
}
