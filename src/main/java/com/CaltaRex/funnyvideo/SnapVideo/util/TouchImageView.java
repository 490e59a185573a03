/*
 * Turns an image view into a pinch-to-zoom, drag-to-pan view. On the first touch it switches the
 * view to matrix scaling, then changes one Matrix as events arrive. A pinch scales by the ratio of
 * the current finger gap to the previous one, around the fingers' midpoint. With one finger and
 * zoom above 1, a move shifts the image by the change since the last event. zoom is the product of
 * all scale factors, and lastX, lastY and lastDistance carry state from one event to the next.
 */
package com.CaltaRex.funnyvideo.SnapVideo.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that a two-finger pinch zooms and a one-finger drag pans while zoomed.
 */
public class TouchImageView extends AppCompatImageView {
    public final Matrix zoomMatrix = new Matrix();
    public float zoom = 1f;
    private float lastX, lastY, lastDistance;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Zooming starts from the fitted image as it is drawn.
            zoomMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastDistance = 0f;
                // When pointer 0 lifts, panning goes on from pointer 1, so that finger becomes the
                // reference point; without this the next move would jump by the gap between the
                // fingers.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                // Returns before the shared update below, which reads pointer 0 and could record
                // the lifted finger.
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastDistance above 0 means a pointer-down set a starting gap, and it keeps the
                // division below from dividing by zero.
                if (event.getPointerCount() > 1 && lastDistance > 0f) {
                    float distance = distance(event);
                    // For example, fingers 100 px apart that move to 200 px apart give a factor of
                    // 2, which doubles the scale.
                    float factor = distance / lastDistance;
                    zoomMatrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zoom *= factor;
                    lastDistance = distance;
                } else if (zoom > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                setImageMatrix(zoomMatrix);
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
