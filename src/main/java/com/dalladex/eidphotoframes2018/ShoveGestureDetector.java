package com.dalladex.eidphotoframes2018;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how far the first two pointers moved up or down together between two move events: the
 * mean of their vertical moves when both went the same way. One pointer gives no shove, and a
 * pointer going down or up starts a new reference.
 */
public class ShoveGestureDetector
{
    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final OnShoveGestureListener listener;
    private float shovePixelsDelta;
    private float[] lastY;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || event.getPointerCount() < 2) {
            lastY = event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2
                    ? new float[]{event.getY(0), event.getY(1)} : null;
            return true;
        }
        float[] y = {event.getY(0), event.getY(1)};
        if (lastY != null) {
            float first = y[0] - lastY[0];
            float second = y[1] - lastY[1];
            if (first * second > 0) {
                shovePixelsDelta = (first + second) / 2;
                listener.onShove(this);
            }
        }
        lastY = y;
        return true;
    }

    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }
}
