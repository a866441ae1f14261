/*
 * Turns two-finger vertical movement into whole-pixel opacity steps. It tracks the midpoint height
 * of the first two pointers between ACTION_MOVE events and hands the rise to the listener through
 * getDelta. Fewer than two fingers, or a lifting finger, forgets the height so the next pair
 * starts fresh.
 */
package app.editor.common.helpers;

import android.content.Context;
import android.view.MotionEvent;

// Two fingers moving up together raise an opacity value and moving down lower it, one step a pixel.
public class OpacityGestureDetector {
    public static class SimpleOnOpacityGestureListener {
        public boolean onOpacityChange(OpacityGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnOpacityGestureListener listener;
    private Float lastY;
    private int delta;

    public OpacityGestureDetector(Context context, SimpleOnOpacityGestureListener listener) {
        this.listener = listener;
    }

    public int getDelta() {
        return delta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            lastY = null;
            return true;
        }
        float y = (event.getY(0) + event.getY(1)) / 2;
        if (action != MotionEvent.ACTION_MOVE || lastY == null) {
            lastY = y;
            return true;
        }
        // Screen y grows downward, so a rise gives a positive delta: lastY 300 and y 296.6 give
        // round(3.4) = 3.
        delta = Math.round(lastY - y);
        lastY = y;
        return listener.onOpacityChange(this);
    }
}
