package com.dalladex.eidphotoframes2018;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports how far the focus, the mean of the pointers down, moved between two move events. A
 * pointer going down or up starts a new reference, so the focus does not jump.
 */
public class MoveGestureDetector
{
    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastFocus = null;
            return true;
        }
        // The pointer going up no longer counts, so the focus stays with the ones that remain.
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
        if (action == MotionEvent.ACTION_MOVE && lastFocus != null) {
            focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
            listener.onMove(this);
        }
        lastFocus = focus;
        return true;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }
}
