/*
 * Image view that fits its drawable inside the view and lets the user zoom by double tap or pinch
 * and pan with one finger. All placement goes through one Matrix. setImageScale replaces it with a
 * pure scale and records the scaled image size; setImageTranslation then adds an offset and
 * records the resulting translation. A scale must therefore be applied before the translation that
 * positions it. onMeasure captures view and drawable sizes and refits the image, while onTouch
 * keeps touchMode, touchPoint, focusPoint and currentScale consistent across events to choose
 * between drag, pinch and reset.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class GestureImageView extends androidx.appcompat.widget.AppCompatImageView implements View.OnTouchListener {

    public Matrix imageMatrix;

    public PointF viewSize;
    public PointF imageSize;
    /**
     * Taken from the drawable's minimum width and height. It stays null until a drawable has been
     * measured, and onTouch ignores events until then.
     */
    public PointF drawableSize;

    public PointF translation;
    public PointF scale;
    public PointF touchPoint;
    public PointF midPoint;
    public PointF focusPoint;

    /**
     * 0 means fitted, so single-finger moves do nothing. 1 means zoomed and draggable with one
     * finger. 2 means a pinch is in progress, and a pointer lifting ends it by setting 1.
     */
    public int touchMode = 0;
    public int fitMode = 0; //0-wide 1-tall

    /**
     * Scale at which the current pinch started; a pinch multiplies it by the ratio of finger
     * distances.
     */
    public float currentScale = 0.0f;
    /**
     * Finger distance a pinch is measured against; it is reset when a pinch actually begins.
     */
    public float startDistance = 0.0f;

    /**
     * Two taps whose event times are at most this many milliseconds apart count as a double tap.
     */
    public long doubleTapTimeout = 280L;
    public long lastTapTime = 0;
    /**
     * Multiplier applied to the current scale on a double tap.
     */
    public int zoomFactor = 2;

    public GestureImageView(Context context) {
        super(context);
        initView();

    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        setOnTouchListener(this);


        // setImageMatrix only controls placement under the MATRIX scale type.
        setScaleType(ImageView.ScaleType.MATRIX);

        // viewSize, drawableSize and focusPoint are not created here; onMeasure and onTouch assign
        // them.
        imageMatrix = new Matrix();
        scale = new PointF();
        imageSize = new PointF();
        touchPoint = new PointF();
        midPoint = new PointF();
        translation = new PointF();
    }

    /**
     * Euclidean distance between pointers 0 and 1. Callers use it only on events with at least two
     * pointers.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes come from the measure specs, not the measured result. Every measure pass refits
        // the image, which discards any current zoom.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        viewSize = new PointF(widthSize, heightSize);
        Drawable d = getDrawable();
        if (d == null) {
            Log.d("no drawable", "drawable is nullPtr");
            return;
        }
        drawableSize = new PointF(d.getMinimumWidth(), d.getMinimumHeight());
        fitImage();
    }

    public void fitImage() {

        // The fit scale is the smaller of the height ratio and the width ratio, so the whole image
        // stays visible. Example: a 1000x500 view and a 200x200 drawable give 2.5 and 5, so the
        // scale is 2.5, the image is 500x500, and it is centred at x 250.
        float wScale = viewSize.y / drawableSize.y;
        float hScale = viewSize.x / drawableSize.x;
        float mScale = wScale < hScale ? wScale : hScale;
        setImageScale(new PointF(mScale, mScale));
        scale.set(mScale, mScale);

        // When height limits the scale, the image is centred horizontally and fitMode is 1.
        // Otherwise it is centred vertically and fitMode is 0, which ties also take.
        if (wScale < hScale) {
            setImageTranslation(new PointF(viewSize.x / 2f - imageSize.x / 2f, 0f));
            fitMode = 1;
        } else {
            fitMode = 0;
            setImageTranslation(new PointF(0f, viewSize.y / 2f - imageSize.y / 2f));
        }
        // The fitted scale becomes the base for the next pinch.
        currentScale = scale.x;


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable no size has been measured, so there is nothing to scale or drag.
        if (drawableSize == null) return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchPoint.set(event.getX(), event.getY());
                if (event.getPointerCount() == 1) {
                    long currentTap = event.getEventTime();

                    // A second tap within the timeout toggles between zoomed and fitted.
                    // lastTapTime is stored only for a tap that did not complete a double tap.
                    if (currentTap - lastTapTime <= doubleTapTimeout) {
                        Log.d("TouchEvent", "DoubleClick");
                        if (touchMode == 0) {
                            touchMode = 1;
                            // focusPoint is the touched position as a fraction of the image size,
                            // so after rescaling the same image point can be put back under the
                            // finger. Example: translation 250, width 500 and a touch at 500 give
                            // 0.5. Doubled to 1000 wide, the new x offset is 500 - 0.5*1000 = 0.
                            focusPoint = new PointF((touchPoint.x - translation.x) / imageSize.x, (touchPoint.y - translation.y) / imageSize.y);
                            setImageScale(new PointF(scale.x * zoomFactor, scale.y * zoomFactor));

                            setImageTranslation(new PointF(touchPoint.x - (focusPoint.x * imageSize.x), touchPoint.y - (focusPoint.y * imageSize.y)));
                        } else {

                            touchMode = 0;
                            fitImage();
                        }
                    } else {
                        lastTapTime = currentTap;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 1;
                // Picks the finger that stays down, assuming two pointers, so the next one-finger
                // drag measures its deltas from that finger and the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                touchPoint.set(event.getX(remaining), event.getY(remaining));
                // Rebases currentScale on the scale the pinch ended at, so the next pinch
                // continues from there.
                currentScale = imageSize.x / drawableSize.x;

                // An image smaller than the view in both directions snaps back to the fitted
                // state.
                if (imageSize.x < viewSize.x && imageSize.y < viewSize.y) {
                    touchMode = 0;
                    fitImage();

                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (touchMode == 1) {
                        // setImageTranslation adds to the matrix, so each move passes only the
                        // delta since the previous point; touchPoint is advanced afterwards.
                        setImageTranslation(new PointF(event.getX() - touchPoint.x, event.getY() - touchPoint.y));
                        touchPoint.set(event.getX(), event.getY());
                    }
                } else {
                    float distance = spacing(event);

                    // A pinch starts only after the finger distance has changed by more than 50
                    // pixels, which keeps small jitter from rescaling. The midpoint becomes the
                    // fixed anchor, and startDistance is reset so scaling starts at a ratio of 1.
                    if (Math.abs(distance - startDistance) > 50 && touchMode != 2) {
                        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        touchPoint.set(midPoint);
                        touchMode = 2;
                        startDistance = spacing(event);
                        focusPoint = new PointF((touchPoint.x - translation.x) / (imageSize.x), (touchPoint.y - translation.y) / imageSize.y);
                    }
                    if (touchMode == 2) {
                        // Example: currentScale 2.5, start distance 200 and distance 300 give
                        // scale 3.75. The translation then keeps the anchor image point under the
                        // midpoint.
                        float scale = currentScale * distance / startDistance;
                        setImageScale(new PointF(scale, scale));
                        setImageTranslation(new PointF(touchPoint.x - (focusPoint.x * imageSize.x), touchPoint.y - (focusPoint.y * imageSize.y)));

                    }
                }
                break;
        }

        return true;
    }

    public void setImageScale(PointF sc) {
        imageMatrix.setScale(sc.x, sc.y);
        imageSize.set(sc.x * drawableSize.x, sc.y * drawableSize.y);
        setImageMatrix(imageMatrix);
    }

    /**
     * postTranslate accumulates, so offsets add up until setImageScale resets the matrix.
     * translation mirrors the matrix's current offset for the focus-point math.
     */
    public void setImageTranslation(PointF pt) {
        imageMatrix.postTranslate(pt.x, pt.y);
        float[] values = new float[9];
        imageMatrix.getValues(values);
        translation.set(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        setImageMatrix(imageMatrix);
    }
}
