package com.dalladex.eidphotoframes2018;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how far, in degrees, the line through the first two pointers turned between two move
 * events. The angle is counted counter-clockwise as seen on screen. One pointer gives no rotation,
 * and a pointer going down or up starts a new reference.
 */
public class RotateGestureDetector
{
    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener listener;
    private float rotationDegreesDelta;
    private float lastAngle = Float.NaN;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || event.getPointerCount() < 2) {
            lastAngle = Float.NaN;
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
                lastAngle = angle(event);
            }
            return true;
        }
        float angle = angle(event);
        if (!Float.isNaN(lastAngle)) {
            // Kept within -180..180, so crossing the negative x axis is a small turn, not a full one.
            rotationDegreesDelta = (angle - lastAngle + 540) % 360 - 180;
            listener.onRotate(this);
        }
        lastAngle = angle;
        return true;
    }

    private static float angle(MotionEvent event) {
        // Screen y grows downwards, so it is negated to count counter-clockwise.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }
}
