/*
 * An image view that fits its drawable inside the view, lets the user zoom with a pinch or a
 * double tap, and lets the user drag the zoomed image. Every transform goes through imageMatrix.
 * setImageScale resets the matrix to a pure scale and zeroes the tracked offset, and
 * setImageTranslation then adds offsets on top, so each scale change is followed by a translation.
 * scaledSize and image_translation mirror the matrix so touch handling can map screen points to
 * image fractions. Sizes come from onMeasure, which also refits the image on every measure pass.
 */
package com.dalsabex.alib.uiUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class GestureImageView extends AppCompatImageView implements View.OnTouchListener {

    /**
     * View size in pixels, set by onMeasure; image_translation is the image's top-left offset
     * within it.
     */
    public PointF draw_area;
    public PointF image_translation;

    /**
     * Scale that fits the whole image in the view; double-tap zoom multiplies this, not the
     * current scale.
     */
    public PointF baseScale;
    public PointF scaledSize;

    public PointF last_touch;
    public PointF mid_pinch;

    /**
     * Point being zoomed around, as a fraction of the scaled image's width and height, so it stays
     * under the finger after scaling.
     */
    public PointF pinch_focus;

    public PointF image_original_size;

    public Matrix imageMatrix;

    //touchMode 0=none 1=drag 2=zoom
    public int touchMode = 0;

    /**
     * Set to 1 when the image is centered horizontally and 0 when centered vertically; nothing
     * else in this class reads it.
     */
    public int alignMode = 0;

    /**
     * Scale a pinch starts from, and the finger spacing it is measured against.
     */
    public float startScale = 0;
    public float startDistance = 0;

    /**
     * Two taps whose down events are at most this many milliseconds apart count as a double tap.
     */
    public long doubleTapInterval = 280;
    public long lastTapTime = 0;

    public int zoomFactor = 2;

    public GestureImageView(Context context) {
        super(context);
        init();
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Needs at least two pointers; measures the straight-line distance between the first two.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void fitToView() {
        // Takes the smaller of the two fit ratios, so the whole image fits. For a 1000x500 view
        // and a 200x200 image the ratios are 2.5 and 5, giving 2.5 and a 500x500 image.
        float scale = Math.min(draw_area.y / image_original_size.y, draw_area.x / image_original_size.x);
        setImageScale(new PointF(scale, scale));
        baseScale.set(scale, scale);
        // Centers along the axis with slack: in that example the height ratio is smaller, so the
        // image shifts right by 500 - 250 = 250.
        if ((draw_area.y / image_original_size.y) < (draw_area.x / image_original_size.x)) {
            setImageTranslation(new PointF((draw_area.x / 2) - (scaledSize.x / 2), 0));
            alignMode = 1;
        } else {
            alignMode = 0;
            setImageTranslation(new PointF(0, (draw_area.y / 2) - (scaledSize.y / 2)));
        }
        // The next pinch then starts from the fitted scale.
        startScale = baseScale.x;
    }

    /**
     * draw_area, image_original_size and pinch_focus are left null here and filled in later.
     */
    public void init() {
        setOnTouchListener(this);
        setScaleType(ImageView.ScaleType.MATRIX);
        imageMatrix = new Matrix();
        baseScale = new PointF();
        scaledSize = new PointF();
        last_touch = new PointF();
        mid_pinch = new PointF();
        image_translation = new PointF();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        draw_area = new PointF(width, height);
        Drawable d = getDrawable();
        if (d == null) {
            Log.d("no drawable", "drawable is nullPtr");
        } else {
            // Uses the drawable's minimum size as the image size.
            image_original_size = new PointF(d.getMinimumWidth(), d.getMinimumHeight());
            fitToView();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a drawable no size has been measured, so there is nothing to scale or drag.
        if (image_original_size == null) return true;
        // Masking strips the pointer index so secondary-pointer events match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Single touch event
            case MotionEvent.ACTION_DOWN:
                //Start drag or double click input
                last_touch.set(event.getX(), event.getY());
                if (event.getPointerCount() == 1) {
                    // lastTapTime is updated only on a tap that is not a double tap, so a later
                    // tap is timed against that earlier tap.
                    if ((event.getEventTime() - lastTapTime) <= doubleTapInterval) {
                        Log.d("TouchEvent", "DoubleClick");
                        if (touchMode == 0) {
                            touchMode = 1;
                            pinch_focus = new PointF();
                            // Records which fraction of the image is under the finger: with
                            // translation 250, width 500 and a touch at x 300, that is 0.1. After
                            // doubling to 1000 wide, the image is shifted to 300 - 100 = 200, so
                            // the same point stays under the finger.
                            pinch_focus.set(((last_touch.x - image_translation.x) / scaledSize.x),
                                    ((last_touch.y - image_translation.y) / scaledSize.y));
                            setImageScale(new PointF(baseScale.x * zoomFactor, baseScale.y * zoomFactor));
                            setImageTranslation(new PointF(last_touch.x - pinch_focus.x * scaledSize.x,
                                    last_touch.y - pinch_focus.y * scaledSize.y));
                        } else {
                            // A double tap while zoomed, by tap or pinch, returns to the fitted
                            // view.
                            touchMode = 0;
                            fitToView();
                        }
                    } else {
                        lastTapTime = event.getEventTime();//saveLastEventTime
                    }
                }
                break;
            // Pointer up from multiple fingers
            case MotionEvent.ACTION_POINTER_UP:
                //One of the fingers was lifted
                touchMode = 1;
                // With two fingers down, the one still touching is index 1 if index 0 lifted,
                // otherwise index 0. It becomes the drag origin, so the next move measures from
                // it.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last_touch.set(event.getX(remaining), event.getY(remaining));
                // Saves the current scale so the next pinch continues from it instead of from the
                // fit.
                startScale = scaledSize.x / image_original_size.x;
                // An image at least as large as the view on one axis stays zoomed; one smaller on
                // both axes snaps back to the fit.
                if (scaledSize.x >= draw_area.x || scaledSize.y >= draw_area.y) {
                } else {
                    touchMode = 0;
                    fitToView();
                }
                break;
            // Pointer down from multiple fingers
            case MotionEvent.ACTION_POINTER_DOWN:
                //Save the zoom distance
                startDistance = spacing(event);
                break;
            //Single touch event or pinchZoom to zoom or drag
            case MotionEvent.ACTION_MOVE:
                // Single-finger moves drag only in drag mode, which a double-tap zoom or the end
                // of a pinch turns on; a fitted image does not move.
                if (event.getPointerCount() == 1) {
                    //Drag Input
                    if (touchMode == 1) {
                        //Image drag
                        //Calculate move distance
                        setImageTranslation(new PointF(event.getX() - last_touch.x, event.getY() - last_touch.y));
                        // Each move applies only the change since the last event, since
                        // translations add up in the matrix.
                        last_touch.set(event.getX(), event.getY());
                    }
                } else {
                    float new_distance = spacing(event);
                    // Zoom mode starts only after the spacing changes by more than 50 pixels, so
                    // small finger jitter does not zoom.
                    if ((Math.abs(new_distance - startDistance) > 50f) && (touchMode != 2)) {
                        mid_pinch.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        last_touch.set(mid_pinch);
                        touchMode = 2;
                        // Resetting the base spacing makes the first zoomed frame start at a ratio
                        // of 1, so the scale does not jump by the threshold.
                        startDistance = spacing(event);
                        pinch_focus = new PointF();
                        pinch_focus.set(((last_touch.x - image_translation.x) / scaledSize.x),
                                ((last_touch.y - image_translation.y) / scaledSize.y));
                    }
                    if (touchMode == 2) {
                        // Scales relative to the pinch start: from a start scale of 2.5, spreading
                        // the fingers from 200 to 300 pixels gives 3.75.
                        float scale = startScale * new_distance / startDistance;
                        setImageScale(new PointF(scale, scale));
                        setImageTranslation(new PointF(last_touch.x - pinch_focus.x * scaledSize.x,
                                last_touch.y - pinch_focus.y * scaledSize.y));
                    }
                }
                break;
        }
        return true;
    }

    public void setImageScale(PointF scale) {
        imageMatrix.setScale(scale.x, scale.y);
        // Also sets image_translation to zero, because setScale discards the matrix's previous
        // translation.
        scaledSize.set(scale.x * image_original_size.x, scale.y * image_original_size.y);
        image_translation.set(0, 0);
        setImageMatrix(imageMatrix);
    }

    public void setImageTranslation(PointF translation) {
        // postTranslate adds to the current matrix; only setImageScale resets it.
        // image_translation holds the summed offset since the last setImageScale.
        imageMatrix.postTranslate(translation.x, translation.y);
        image_translation.offset(translation.x, translation.y);
        setImageMatrix(imageMatrix);
    }


}
