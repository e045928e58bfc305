/*
 * Tracks vertical drags for a CoordinatorLayout child. The intercept handler caches the platform
 * touch slop and, while a drag is flagged, claims a move once the tracked pointer has moved more
 * than the slop from lastTouchY. The touch handler follows the tracked pointer, hands tracking to
 * another finger when one lifts, and clears drag state on release or cancel. Both handlers read
 * and write the same pointer id, last Y, drag flag and optional VelocityTracker.
 */
package app.behavior;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DragBehavior extends OffsetBehavior {
    /**
     * -1 means no tracked pointer; a pointer id missing from the event also ends handling with
     * false.
     */
    public int activePointerId;
    public boolean isDragging;
    public int lastTouchY;
    /**
     * -1 means not yet read; it is filled from ViewConfiguration on the first intercept and reused
     * after that.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    public DragBehavior() {
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        int slop = this.touchSlop;
        if (slop < 0) {
            slop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
            this.touchSlop = slop;
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 2 && this.isDragging) {
            int pointerId = this.activePointerId;
            if (pointerId == -1) {
                return false;
            }
            int findPointerIndex = motionEvent.findPointerIndex(pointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) motionEvent.getY(findPointerIndex);
            // Example: slop 8, lastTouchY 100 and y 109 give 9 > 8, so the move is claimed and 109
            // becomes the new reference; y 108 falls through.
            if (Math.abs(y - this.lastTouchY) > slop) {
                this.lastTouchY = y;
                return true;
            }
        }
        // Any action but ACTION_DOWN (0) is only fed to the tracker and is never intercepted.
        if (motionEvent.getActionMasked() != 0) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
            }
            return false;
        }
        this.activePointerId = -1;
        motionEvent.getX();
        motionEvent.getY();
        // The call below never returns
        throw null;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        boolean firstPointerLifted = true;
        if (actionMasked == 2) {
            int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            this.lastTouchY = (int) motionEvent.getY(findPointerIndex);
            // The call below never returns
            throw null;
        }
        if (actionMasked == 6) {
            // Continue with the other pointer
            if (motionEvent.getActionIndex() != 0) {
                firstPointerLifted = false;
            }
            // Lifting index 0 moves tracking to index 1, and any other lift moves it to index 0,
            // so the finger left on screen keeps the drag.
            int newPointerIndex = firstPointerLifted ? 1 : 0;
            this.activePointerId = motionEvent.getPointerId(newPointerIndex);
            // Adding 0.5 before the cast rounds a non-negative Y to the nearest pixel.
            this.lastTouchY = (int) (motionEvent.getY(newPointerIndex) + 0.5f);
        } else if (actionMasked == 1 || actionMasked == 3) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (actionMasked == 1 && velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
                this.velocityTracker.computeCurrentVelocity(1000);
                this.velocityTracker.getYVelocity(this.activePointerId);
                // The call below never returns
                throw null;
            }
            this.isDragging = false;
            this.activePointerId = -1;
            VelocityTracker velocityTracker2 = this.velocityTracker;
            // A recycled tracker must not be reused, so the field is nulled and the add below is
            // skipped.
            if (velocityTracker2 != null) {
                velocityTracker2.recycle();
                this.velocityTracker = null;
            }
        }
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.addMovement(motionEvent);
        }
        return this.isDragging;
    }

    public DragBehavior(int i) {
        super(i);
    }
}
