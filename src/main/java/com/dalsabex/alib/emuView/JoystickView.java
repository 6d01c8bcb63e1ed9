/*
 * Draws an on-screen analog stick and turns touches inside its circular dock into axis values for
 * a listener. configure() must run first: it sizes the dock and stick bitmaps, sets the center and
 * radius, stores the bounds used to shift raw touch coordinates into view coordinates, and builds
 * the JoystickAxis that converts finger positions. handleTouch() takes the caller's MotionEvents,
 * follows one pointer id, passes JoystickAxis output to the AxisUpdateListener, and stores the
 * finger offset in touchDeltaX/Y. onDraw() reads that offset through updateStickPosition() to
 * place the stick bitmap, so touch handling and drawing share state only through these public
 * fields.
 */
package com.dalsabex.alib.emuView;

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

import java.io.IOException;
import java.io.InputStream;

import com.dalsabex.alib.R;

import unnamed.JoystickAxis;

public class JoystickView extends View {
    public Context context;
    public AxisUpdateListener axisListener;
    public Bitmap dockBitmap;
    public Bitmap stickBitmap;
    public int dockHalfSize;
    public int stickHalfSize;
    public boolean drawOutline;
    /**
     * Shared by every instance: scaleBitmap multiplies the requested sizes by this factor, so it
     * must be set before configure() to affect the bitmaps.
     */
    public static float scale = 1;
    public String joystickName = "Joystick";
    /**
     * Only centerY has an explicit initializer, but both start at 0 and configure() sets them to
     * size / 2.
     */
    public int centerX, centerY = 0;
    public int radius = 0;
    public int innerRadius = 0;

    /**
     * True while the tracked finger is inside the dock radius; onDraw then puts the stick under
     * the finger instead of on the rim.
     */
    public boolean active = false;
    /**
     * Finger position relative to the top-left of bounds; 0,0 is the no-touch marker that
     * updateStickPosition treats as "leave the stick where it is".
     */
    public float touchDeltaX = 0;
    public float touchDeltaY = 0;
    public float stickX, stickY;

    public boolean touching = false;
    public boolean tracking = false;
    public Rect bounds = new Rect();
    /**
     * Id of the pointer being followed, -1 when none; compared with each event's pointer ids so
     * other fingers are ignored.
     */
    public int pointerId = -1;
    public boolean rightSide = false;
    public JoystickAxis stick = new JoystickAxis();

    public JoystickView(Context context) {
        super(context);
        this.context = context;
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each axis is scaled by scale * new / old: a 200px bitmap asked for 100px gets factor 0.5
     * with scale 1 and 1.0 with scale 2. Filtering is on.
     */
    static public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        float s = scale;
        float scaleWidth = s * newWidth / width;
        float scaleHeight = s * newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, true);
    }

    /**
     * Zero deltas make updateStickPosition return early, so the stick stays at the center set here
     * until the next touch.
     */
    public void reset() {
        touching = false;
        touchDeltaX = 0;
        touchDeltaY = 0;
        stickX = centerX;
        stickY = centerY;
        active = false;
        pointerId = -1;
        postInvalidate();
    }

    /**
     * Takes coordinates in the same space as bounds and shifts them into view space before the
     * radius test.
     */
    public boolean hitTest(float x, float y) {
        return isWithinRadius(x - bounds.left, y - bounds.top);
    }

    // Angle of the point around the origin, negative when the point lies above it
    public final float angleBetween(float originX, float originY, float pointX, float pointY) {
        // acos of the horizontal offset over the distance gives 0..π; the sign flip below extends
        // it to screen coordinates, where y grows downward. Example: a point straight above the
        // origin gives acos(0) = π/2, negated to -π/2, so cos 0 and sin -1 put the stick at the
        // top of the rim.
        float a0 = pointX - originX;
        float b0 = (float) Math.sqrt(Math.pow(a0, 2) + Math.pow(originY - pointY, 2));

        float answer = (float) Math.acos(a0 / b0);
        if (pointY < originY) answer = -answer;
        return answer;
    }

    public void configure(int size, Rect bounds, boolean rightSide) {
        // Splits size between dock and stick: size 180 gives dockSize 100 and stickSize 80, so the
        // radius is 50, innerRadius 16 and the center sits at 90,90.
        int dockSize = (int) (((float) size) / 1.8f);
        int stickSize = size - dockSize;

        // If either part rounds to 0 the view stays unconfigured, and onDraw draws nothing because
        // dockBitmap stays null.
        if (dockSize > 0 && stickSize > 0) {
            dockBitmap = decodeRaw(R.drawable.alib_button_joystick_dock);
            stickBitmap = decodeRaw(R.drawable.alib_button_joystick);

            dockBitmap = scaleBitmap(dockBitmap, dockSize, dockSize);
            stickBitmap = scaleBitmap(stickBitmap, stickSize, stickSize);

            this.dockHalfSize = dockSize / 2;
            this.stickHalfSize = stickSize / 2;

            this.radius = dockHalfSize;
            this.innerRadius = dockHalfSize / 3;
            centerX = centerY = size / 2;
            stickX = centerX;
            stickY = centerY;

            // The Rect is stored, not copied, so later changes to it move the touch origin.
            this.bounds = bounds;
            this.rightSide = rightSide;
            // The listener receives joyIndex 1 for the right side and 0 for the left.
            this.joystickName = rightSide ? "JoystickRight" : "JoystickLeft";

            // The axis is rebuilt with the new radius and center, dropping any earlier axis state.
            stick = new JoystickAxis(dockHalfSize, centerX, centerY);
        }
    }

    /**
     * The stream is closed even if decoding throws; a failing close is ignored.
     */
    private Bitmap decodeRaw(int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setDrawOutline(boolean arg) {
        this.drawOutline = arg;
    }

    public boolean isActive() {
        // A nonzero finger offset counts as active even after the finger has left the radius.
        return this.active || touchDeltaX != 0 || touchDeltaY != 0;
    }

    public final boolean isWithinRadius(float x, float y) {
        // Distance from the center compared with the radius, edge included; coordinates must
        // already be in view space.
        return Math.sqrt(Math.pow((centerX) - x, 2) + (Math.pow((centerY) - y, 2))) <= (double) radius;
    }

    public final void notifyAxisUpdate(int playerIndex, int joyIndex, int x, int y, int buttonState) {
        // Requires setAxisUpdateListener to have been called before touches arrive, since the
        // listener is called without a check.
        axisListener.onAxisUpdate(playerIndex, joyIndex, x, y, buttonState);
    }

    // Feeds the axis values to the listener, then moves the drawn stick
    public boolean handleTouch(int playerIndex, MotionEvent e) {
        // A hidden joystick reports every event as unprocessed so the caller can pass it on.
        if (getVisibility() != VISIBLE) {
            return false;
        }

        boolean processed = false;
        int pointerCount = e.getPointerCount();
        int action = e.getActionMasked();
        // pid keeps the id held before this event, because the branches below may change
        // pointerId.
        int pid = pointerId;

        // A new finger is claimed only if it lands inside the dock; touches outside change nothing
        // and return false.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            int i = e.getActionIndex();
            float fingerX = (e.getX(i) - bounds.left);
            float fingerY = (e.getY(i) - bounds.top);
            if (isWithinRadius(fingerX, fingerY)) {
                processed = true;
                stick.update(fingerX, fingerY);
                tracking = true;
                pointerId = e.getPointerId(i);
                notifyAxisUpdate(playerIndex, rightSide ? 1 : 0, stick.getAxisX(), stick.getAxisY(), 0);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // Only the lift of the tracked finger ends tracking, sending a centered 0,0 update;
            // reset() also clears touching, so the drawing block below is skipped for this event.
            int pointer = e.getPointerId(e.getActionIndex());
            if (pointer == pointerId) {
                processed = true;
                tracking = false;
                reset();
                stick.reset();
                notifyAxisUpdate(playerIndex, rightSide ? 1 : 0, 0, 0, 0);
                pointerId = -1;
            }
        } else if (tracking) {
            // Move events carry every pointer, so the tracked id is searched for; its index may
            // differ from the one at touch-down.
            for (int i = 0; i < pointerCount; i++) {
                int pointer = e.getPointerId(i);
                if (pointer == pointerId) {
                    processed = true;
                    float fingerX = (e.getX(i) - bounds.left);
                    float fingerY = (e.getY(i) - bounds.top);
                    stick.update(fingerX, fingerY);
                    notifyAxisUpdate(playerIndex, rightSide ? 1 : 0, stick.getAxisX(), stick.getAxisY(), 0);
                    break;
                }
            }
        }

        // This second pass updates only drawing state; processed was already decided above.
        if (touching) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                int pointer = e.getPointerId(e.getActionIndex());
                if (pointer == pid) {
                    reset();
                    postInvalidate();
                    return processed;
                }
            }

            for (int i = 0; i < pointerCount; i++) {
                int pointer = e.getPointerId(i);
                if (pointer == pointerId) {
                    // pointer has been updated
                    touchDeltaX = (e.getX(i) - bounds.left);
                    touchDeltaY = (e.getY(i) - bounds.top);
                    // Outside the radius active turns false, and onDraw pins the stick to the rim
                    // in the finger's direction.
                    active = isWithinRadius(touchDeltaX, touchDeltaY);
                    postInvalidate();
                    return processed;
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // Mirrors the claim above for the first touch and starts drawing the stick under the
            // finger.
            int i = e.getActionIndex();
            float fingerX = (e.getX(i) - bounds.left);
            float fingerY = (e.getY(i) - bounds.top);
            active = isWithinRadius(fingerX, fingerY);
            if (active) {
                touching = true;
                pointerId = e.getPointerId(i);
                touchDeltaX = fingerX;
                touchDeltaY = fingerY;
                postInvalidate();
            }
        }
        return processed;
    }

    public final void updateStickPosition(float fingerX, float fingerY) {
        // 0,0 is the no-touch marker set by reset(), so the stick keeps its last position.
        if (fingerX == 0 && fingerY == 0) return;
        if (active) {
            stickX = fingerX;
            stickY = fingerY;
            return;
        }

        // Outside the radius the stick sits on the rim: with center 90,90, radius 50 and a finger
        // at 190,90 the angle is 0 and the stick lands at 140,90.
        double a = angleBetween(centerX, centerY, fingerX, fingerY);

        stickX = (float) (radius * Math.cos(a)) + (centerX);
        stickY = (float) (radius * Math.sin(a)) + (centerY);
    }

    public int getPointId() {
        return pointerId;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before configure() has loaded the bitmaps.
        if (dockBitmap == null) return;
        updateStickPosition(touchDeltaX, touchDeltaY);

        if (drawOutline) {
            Paint p = new Paint();
            // Translucent outline whose radius is half the view width.
            p.setARGB(66, 0, 160, 233);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.0f);
            canvas.drawCircle(centerX, centerY, getWidth() / 2, p);
        }

        // Both bitmaps are drawn centered, the dock on the center and the stick on stickX/stickY.
        canvas.drawBitmap(dockBitmap, centerX - dockHalfSize, centerY - dockHalfSize, null);
        canvas.drawBitmap(stickBitmap, stickX - stickHalfSize, stickY - stickHalfSize, null);
    }

    public void setAxisUpdateListener(AxisUpdateListener l) {
        axisListener = l;
    }

    public interface AxisUpdateListener {
        void onAxisUpdate(int playerIndex, int joyIndex, int x, int y, int buttonState);
    }
}
