package com.galretra.school.saipuc;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms by pinch, from its fitted size up to setMaxZoom times it, about the
 * fingers' focus. A new image shows fitted again.
 */
public class TouchImageView extends ImageView {

    private final Matrix fitted = new Matrix();
    private final Matrix zoomed = new Matrix();
    private final ScaleType fitType;
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3;
    private float zoom = 1;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // getImageMatrix is the fitted one until the scale type becomes MATRIX.
                    fitted.set(getImageMatrix());
                    zoom = 1;
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1, Math.min(zoom * detector.getScaleFactor(), maxZoom));
                zoomed.set(fitted);
                zoomed.postScale(zoom, zoom, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomed);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // fitType is still null while the super constructor sets the XML source.
        if (fitType != null) {
            setScaleType(fitType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
