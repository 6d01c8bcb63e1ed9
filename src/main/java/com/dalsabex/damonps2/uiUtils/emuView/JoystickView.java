/*
 * Renders an on-screen analog stick and turns touches on it into axis updates for a listener. Once
 * setup has sized the view, handleTouch runs two passes per event: the first feeds the touch into
 * a JoystickState and reports its offsets through notifyAxis, and the second records the finger
 * position that onDraw later converts into the drawn stick position via updateStick. Both passes
 * share pointerId, so only the finger that first landed inside the touch radius drives the stick.
 * The listener must be set before touches arrive.
 */
package com.dalsabex.damonps2.uiUtils.emuView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalsabex.alib.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.JoystickState;

public class JoystickView extends View {

    public String label = "Joystick";
    public Context context;
    public Bitmap dockBitmap;
    public Bitmap stickBitmap;
    public int centerX;
    public int centerY;
    public int dockRadius;
    public int stickRadius;
    /**
     * Stays 0 until setup runs, so before that isWithinRadius matches only a point exactly at the
     * centre.
     */
    public int touchRadius = 0;
    public int deadZoneRadius = 0;
    public float stickX;
    public float stickY;
    /**
     * True while the tracked finger is inside the touch radius; the stick then follows the finger
     * instead of being pinned to the rim.
     */
    public boolean directControl = false;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public boolean tracking = false;
    public boolean engaged = false;
    public boolean showOutline;
    /**
     * The view's on-screen rectangle; its left and top are subtracted from event coordinates to
     * get view-local positions.
     */
    public Rect bounds = new Rect();
    /**
     * -1 means no finger owns the stick.
     */
    public int pointerId = -1;
    public boolean rightSide = false;
    public JoystickState axisState = new JoystickState();
    public AxisUpdateListener axisListener;
    /**
     * Static, so one value multiplies the bitmap size of every instance in scaleBitmap.
     */
    public static float scale = 1.0f;

    public JoystickView(Context context) {
        super(context);
        this.context = context;
    }

    public JoystickView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public JoystickView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    /**
     * Output size is the requested size times scale, whatever the source size. For example, a
     * width of 100 with scale 1.5 gives 150 px.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((width * scale) / srcWidth, (height * scale) / srcHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Zero offsets make updateStick leave stickX and stickY alone, so the centre position set here
     * is what onDraw shows next.
     */
    public void reset() {
        this.tracking = false;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.stickX = this.centerX;
        this.stickY = this.centerY;
        this.directControl = false;
        this.pointerId = -1;
        postInvalidate();
    }

    /**
     * Takes screen coordinates and shifts them into view-local space before the radius test.
     */
    public boolean isHit(float x, float y) {
        return isWithinRadius(x - ((float) this.bounds.left), y - ((float) this.bounds.top));
    }

    /**
     * Angle of the vector from (fromX, fromY) to (toX, toY), in radians from -π to π. acos only
     * yields 0 to π, so the sign is flipped when the target is above the start in screen
     * coordinates. If the two points coincide, the division is 0/0 and the result is NaN.
     */
    public final float computeAngle(float fromX, float fromY, float toX, float toY) {
        float acos = (float) Math.acos((toX - fromX) / (float) Math.sqrt(Math.pow(toX - fromX, 2.0d) + Math.pow(fromY - toY, 2.0d)));
        return toY < fromY ? -acos : acos;
    }

    /**
     * Splits size between dock and stick. For example, size = 180 gives dock 100 and stick 80,
     * radii 50 and 40, dead zone 16 and centre 90. When size is below 2 either part rounds to 0,
     * nothing is set, and the view stays undrawn.
     */
    public void setup(int size, Rect bounds, boolean rightSide) {
        int dockSize = (int) (size / 1.8f);
        int stickSize = size - dockSize;
        if (dockSize > 0 && stickSize > 0) {
            this.dockBitmap = decodeRaw(R.drawable.alib_button_joystick_dock);
            this.stickBitmap = decodeRaw(R.drawable.alib_button_joystick);
            this.dockBitmap = scaleBitmap(this.dockBitmap, dockSize, dockSize);
            this.stickBitmap = scaleBitmap(this.stickBitmap, stickSize, stickSize);
            this.dockRadius = dockSize / 2;
            this.stickRadius = stickSize / 2;
            this.touchRadius = this.dockRadius;
            this.deadZoneRadius = this.dockRadius / 3;
            int center = size / 2;
            this.centerX = center;
            this.centerY = center;
            this.stickX = center;
            this.stickY = center;
            this.bounds = bounds;
            this.rightSide = rightSide;
            this.label = rightSide ? "JoystickRight" : "JoystickLeft";
            this.axisState = new JoystickState(this.dockRadius, center, center);
        }
    }

    /**
     * The stream is closed in finally whether or not decoding succeeds, and a failure to close is
     * ignored.
     */
    private Bitmap decodeRaw(int resId) {
        InputStream stream = this.context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setShowOutline(boolean z) {
        this.showOutline = z;
    }

    /**
     * True while a finger is inside the radius or any offset is still recorded, that is, until
     * reset clears them.
     */
    public boolean isMoving() {
        return this.directControl || this.offsetX != 0.0f || this.offsetY != 0.0f;
    }

    /**
     * Inclusive Euclidean test against touchRadius in view-local coordinates; with centre 90 and
     * radius 50, (130, 120) lies exactly 50 away and counts as inside.
     */
    public final boolean isWithinRadius(float x, float y) {
        return Math.sqrt(Math.pow((double) (((float) this.centerX) - x), 2.0d) + Math.pow((double) (((float) this.centerY) - y), 2.0d)) <= ((double) this.touchRadius);
    }

    /**
     * The first argument i is the player's controller port; the listener receives 0 last. The
     * listener must be set before any touch reaches this, or the call throws NullPointerException.
     */
    public final void notifyAxis(int i, int i2, int i3, int i4, int i5) {
        this.axisListener.onAxisUpdate(i, i2, i3, i4, i5);
    }

    public boolean handleTouch(int port, MotionEvent motionEvent) {
        // Hidden or gone sticks consume nothing.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        int pointerCount = motionEvent.getPointerCount();
        int actionMasked = motionEvent.getActionMasked();
        // Saved before the first pass because a release there resets pointerId to -1, and the
        // second pass still has to recognise the released finger.
        int previousPointerId = this.pointerId;
        boolean handled = false;
        // First pass: axis values reported to the listener
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            int actionIndex = motionEvent.getActionIndex();
            float x = motionEvent.getX(actionIndex) - ((float) this.bounds.left);
            float y = motionEvent.getY(actionIndex) - ((float) this.bounds.top);
            if (isWithinRadius(x, y)) {
                this.axisState.update(x, y);
                this.engaged = true;
                this.pointerId = motionEvent.getPointerId(actionIndex);
                notifyAxis(port, this.rightSide ? 1 : 0, this.axisState.getOffsetX(), this.axisState.getOffsetY(), 0);
                handled = true;
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP) {
            // Releases of other fingers are ignored, so a second finger lifting elsewhere does not
            // recentre this stick.
            if (motionEvent.getPointerId(motionEvent.getActionIndex()) == this.pointerId) {
                this.engaged = false;
                reset();
                this.axisState.reset();
                notifyAxis(port, this.rightSide ? 1 : 0, 0, 0, 0);
                this.pointerId = -1;
                handled = true;
            }
        } else if (this.engaged) {
            int pointerIndex = 0;
            while (pointerIndex < pointerCount) {
                if (motionEvent.getPointerId(pointerIndex) == this.pointerId) {
                    float x3 = motionEvent.getX(pointerIndex) - ((float) this.bounds.left);
                    float y3 = motionEvent.getY(pointerIndex) - ((float) this.bounds.top);
                    this.axisState.update(x3, y3);
                    notifyAxis(port, this.rightSide ? 1 : 0, this.axisState.getOffsetX(), this.axisState.getOffsetY(), 0);
                    handled = true;
                    break;
                }
                pointerIndex++;
            }
        }
        // Second pass: position of the drawn stick
        if (this.tracking) {
            if ((actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_POINTER_UP) && motionEvent.getPointerId(motionEvent.getActionIndex()) == previousPointerId) {
                reset();
                postInvalidate();
                return handled;
            }
            int pointerIndex = 0;
            while (pointerIndex < pointerCount) {
                if (motionEvent.getPointerId(pointerIndex) == this.pointerId) {
                    this.offsetX = motionEvent.getX(pointerIndex) - ((float) this.bounds.left);
                    this.offsetY = motionEvent.getY(pointerIndex) - ((float) this.bounds.top);
                    // Recomputed on every move, so sliding out of the radius switches the stick
                    // from following the finger to sitting on the rim.
                    this.directControl = isWithinRadius(this.offsetX, this.offsetY);
                    postInvalidate();
                    return handled;
                }
                pointerIndex++;
            }
            return handled;
        }
        // Not yet tracking: a down event inside the radius starts tracking with that finger, so a
        // later move updates the offsets.
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            int actionIndex2 = motionEvent.getActionIndex();
            float x2 = motionEvent.getX(actionIndex2) - ((float) this.bounds.left);
            float y2 = motionEvent.getY(actionIndex2) - ((float) this.bounds.top);
            boolean isWithinRadius = isWithinRadius(x2, y2);
            this.directControl = isWithinRadius;
            if (isWithinRadius) {
                this.tracking = true;
                this.pointerId = motionEvent.getPointerId(actionIndex2);
                this.offsetX = x2;
                this.offsetY = y2;
                postInvalidate();
            }
        }
        // The return value reflects only whether the first pass reported an axis update.
        return handled;
    }

    /**
     * Inside the radius the stick sits under the finger; outside it is placed on the circle of
     * touchRadius in the finger's direction. With centre 90, radius 50 and a touch at (190, 90),
     * the angle is 0 and the stick goes to (140, 90). An offset of exactly (0, 0) counts as no
     * input.
     */
    public final void updateStick(float x, float y) {
        if (x != 0.0f || y != 0.0f) {
            if (this.directControl) {
                this.stickX = x;
                this.stickY = y;
                return;
            }
            float computeAngle = computeAngle((float) this.centerX, (float) this.centerY, x, y);
            this.stickX = ((float) this.centerX) + ((float) (((double) this.touchRadius) * Math.cos((double) computeAngle)));
            this.stickY = ((float) this.centerY) + ((float) (((double) this.touchRadius) * Math.sin((double) computeAngle)));
        }
    }

    /**
     * Returns -1 when no finger owns the stick.
     */
    public int getPointId() {
        return this.pointerId;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setup has loaded the dock bitmap.
        Bitmap bitmap = this.dockBitmap;
        if (bitmap != null) {
            updateStick(this.offsetX, this.offsetY);
            if (this.showOutline) {
                Paint paint = new Paint();
                paint.setARGB(66, 0, 160, 233);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) (getWidth() / 2), paint);
            }
            Bitmap bitmap2 = this.dockBitmap;
            int i = this.centerX;
            int i2 = this.dockRadius;
            // Both bitmaps are drawn with their top-left corner one radius up and left, so they
            // are centred on the dock centre and on the stick position.
            canvas.drawBitmap(bitmap2, (float) (i - i2), (float) (this.centerY - i2), null);
            Bitmap bitmap3 = this.stickBitmap;
            float f = this.stickX;
            int i3 = this.stickRadius;
            canvas.drawBitmap(bitmap3, f - ((float) i3), this.stickY - ((float) i3), null);
        }
    }

    /**
     * Called with (port, side, x offset, y offset, 0), where side is 1 for right and 0 for left; a
     * release sends zero offsets.
     */
    public interface AxisUpdateListener {
        void onAxisUpdate(int i, int i2, int i3, int i4, int i5);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setAxisUpdateListener(AxisUpdateListener axisUpdateListener) {
        this.axisListener = axisUpdateListener;
    }
}
