package app.editor.common.helpers;

import android.content.Context;
import android.view.MotionEvent;

// Follows the angle of the line between two fingers and reports how much it turned since the last event.
public class RotateGestureDetector {
    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private Float lastAngle;
    private float delta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    // the previous angle less the current one, in degrees, within -180..180
    public float getRotationDegreesDelta() {
        return delta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            lastAngle = null;
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (action != MotionEvent.ACTION_MOVE || lastAngle == null) {
            lastAngle = angle;
            return true;
        }
        delta = lastAngle - angle;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        lastAngle = angle;
        return listener.onRotate(this);
    }
}
