// Stand-in for bm PhotoView (com.bm.library, not served): an ImageView that shows its image and, once enabled, zooms by pinch up to the max scale.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This stub only pinch-zooms, about the fingers' focus, between 1 and maxScale. Unlike the bm
 * library's PhotoView, it has no dragging of the zoomed image and no double-tap zoom.
 */
public class PhotoView extends AppCompatImageView {
    private boolean zoomEnabled;
    private float maxScale = 2.5f;
    private float scale = 1f;
    private ScaleType baseScaleType;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                applyScale(next, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** Turns pinch zoom on. */
    public void enable() {
        zoomEnabled = true;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    private void applyScale(float next, float focusX, float focusY) {
        if (next <= 1f) {
            scale = 1f;
            if (baseScaleType != null) {
                super.setScaleType(baseScaleType);
            }
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Starts from the matrix the base scale type drew with.
            zoomMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        float factor = next / scale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        scale = next;
        setImageMatrix(zoomMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
