/*
 * Turns touch events into a running movement of the fingers' focus point. Each event averages the
 * positions of the pointers still down. The first event of a stroke, or any change in finger
 * count, only records that average. Each later ACTION_MOVE stores the change since the last
 * average in focusDelta and asks the listener. ACTION_UP and ACTION_CANCEL forget the point, so
 * the next stroke starts fresh instead of jumping.
 */
package app.editor.common.helpers;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

// Follows the focus point (the mean of the fingers down) and reports its change since the last event in focusDelta.
public class MoveGestureDetector {
    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    public PointF focusDelta = new PointF();
    private final SimpleOnMoveGestureListener listener;
    private PointF lastFocus;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastFocus = null;
            return true;
        }
        // The lifting finger still appears in this event. Leaving it out makes the stored focus
        // match what the next ACTION_MOVE averages, so losing a finger causes no jump.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        PointF focus = new PointF(x / count, y / count);
        if (action != MotionEvent.ACTION_MOVE || lastFocus == null) {
            lastFocus = focus;
            return true;
        }
        focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
        lastFocus = focus;
        return listener.onMove(this);
    }
}
