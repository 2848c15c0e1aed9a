/*
 * The image is drawn through one Matrix owned by the view. fitImage resets that matrix to a
 * fit-and-centre transform whenever the drawable or the view size changes. Pinch, double-tap and
 * drag then add post-scales and post-translations on top of it. Each change goes through
 * keepInBounds, which adds a corrective translation and applies the matrix to the view.
 */
package com.lorbenex.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view, then lets the user pinch to zoom (1x to 4x), drag
 * to pan while zoomed and double-tap to switch between 1x and 2x.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Scales are relative to the fitted image, so 1 is the image exactly fitted by fitImage.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * The matrix is built up by post-operations; only fitImage resets it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Current zoom relative to the fit, kept within MIN_SCALE and MAX_SCALE; zoomBy keeps it in
     * step with the matrix.
     */
    private float scale = 1f;
    /**
     * Last position of the tracked finger, used to turn each move into a drag delta.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // MATRIX is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the previous scale event, so zoomBy multiplies it
                // into the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor brings the zoom back to 1; at 1 it doubles. Example:
                // at scale 3 the factor is 1/3, giving 1; at scale 1 the factor is 2, giving 2.
                zoomBy((scale > MIN_SCALE ? MIN_SCALE : 2f) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the image to fit inside the view, centred, and resets the zoom to 1. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix can still be null if the superclass constructor sets a drawable before field
        // initialisers run. A zero size means layout has not happened yet; onSizeChanged refits
        // later.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 1000x500 view and a 2000x2000 image give min(0.5, 0.25) = 0.25, so the image
        // is drawn 500x500 and shifted by (250, 0).
        float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        scale = 1f;
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamp first, then recompute the factor actually applied so scale and matrix agree.
        // Example: scale 3.5 with factor 2 gives 7, clamped to 4, so the real factor is 4/3.5 ≈
        // 1.14.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        scale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /** Centres the image on an axis where it is smaller than the view, else stops it leaving an edge. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // The displayed size is the intrinsic size times the matrix scale, which already includes
        // the fit scale.
        float width = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float height = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        float dx = offset(values[Matrix.MTRANS_X], width, getWidth());
        float dy = offset(values[Matrix.MTRANS_Y], height, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float offset(float trans, float content, float view) {
        if (content <= view) {
            // Content no larger than the view is centred. Example: view 1000, content 500, trans
            // 100 gives 250 − 100 = 150, so trans becomes 250.
            return (view - content) / 2f - trans;
        }
        // Larger content must cover the view. Example: view 1000, content 1500: trans 100 gives
        // −100; trans −700 ends at 800, so it gives +200.
        if (trans > 0) {
            return -trans;
        }
        if (trans + content < view) {
            return view - (trans + content);
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch below handles the pan.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with several fingers so a pinch does not
                // also drag. At 1x keepInBounds recentres the image, which undoes the drag.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                }
                // The position is updated even when the pan is skipped, so the next drag starts
                // from the current point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left may not be the one tracked; restart from the one that stays.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
