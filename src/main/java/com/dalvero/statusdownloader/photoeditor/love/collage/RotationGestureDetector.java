package com.dalvero.statusdownloader.photoeditor.love.collage;

import android.view.MotionEvent;

/**
 * Reports how far the line between two fingers turns. getAngle is the turn since the previous
 * event, in degrees, counter-clockwise positive, so a listener rotates by -getAngle() on each
 * call.
 */
public class RotationGestureDetector {

    public interface OnRotationGestureListener {
        void onRotation(RotationGestureDetector detector);
    }

    private static final int INVALID_POINTER = -1;

    private final OnRotationGestureListener listener;
    private int firstId = INVALID_POINTER;
    private int secondId = INVALID_POINTER;
    private float lastLineAngle;
    private float angle;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstId = event.getPointerId(0);
                secondId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (secondId == INVALID_POINTER) {
                    secondId = event.getPointerId(event.getActionIndex());
                    Float start = lineAngle(event);
                    if (start != null) {
                        lastLineAngle = start;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Float current = lineAngle(event);
                if (current != null) {
                    // Kept within -180..180 so crossing the atan2 seam is not a full turn.
                    angle = (lastLineAngle - current) % 360.0F;
                    if (angle > 180.0F) {
                        angle -= 360.0F;
                    } else if (angle < -180.0F) {
                        angle += 360.0F;
                    }
                    lastLineAngle = current;
                    if (listener != null) {
                        listener.onRotation(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger becomes the first one; a new second finger starts afresh.
                int id = event.getPointerId(event.getActionIndex());
                if (id == firstId) {
                    firstId = secondId;
                }
                secondId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstId = INVALID_POINTER;
                secondId = INVALID_POINTER;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Screen angle of the line from the second finger to the first, or null while two tracked
     * fingers are not both down.
     */
    private Float lineAngle(MotionEvent event) {
        if (firstId == INVALID_POINTER || secondId == INVALID_POINTER) {
            return null;
        }
        int first = event.findPointerIndex(firstId);
        int second = event.findPointerIndex(secondId);
        if (first < 0 || second < 0) {
            return null;
        }
        return (float) Math.toDegrees(Math.atan2(event.getY(first) - event.getY(second),
                event.getX(first) - event.getX(second)));
    }
}
