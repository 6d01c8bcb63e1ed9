/*
 * Draws a joystick dock and stick from public fields that other code assigns, since nothing in
 * this class loads bitmaps or sets sizes, radii or offsets. At each draw, updateStick turns
 * offsetX and offsetY into the stick position: under the finger when directControl is set, or on
 * the circle of touchRadius otherwise. onDraw skips drawing while dockBitmap is null.
 */
package com.dalsabex.damonps2.uiUtils.emuView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.JoystickState;

/**
 * View that draws an analog joystick's dock and stick.
 */
public class NSEmuJoystickView extends View {

    public Context context;
    public String label = "Joystick";
    public int centerX;
    public int centerY;
    public int dockRadius;
    public int stickRadius;
    public int touchRadius = 0;
    public float stickX;
    public float stickY;
    public boolean directControl = false;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public boolean tracking = false;
    public boolean engaged = false;
    public boolean showOutline;
    /**
     * -1 means no finger owns the stick.
     */
    public int pointerId = -1;
    public boolean rightSide = false;
    public Rect bounds = new Rect();
    public JoystickState axisState = new JoystickState();
    public Bitmap dockBitmap;
    public Bitmap stickBitmap;
    public int deadZoneRadius = 0;

    public NSEmuJoystickView(Context context) {
        super(context);
        this.context = context;
    }

    public NSEmuJoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NSEmuJoystickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Returns radians from -π to π: acos gives 0 to π, and the sign is flipped when the stop point
     * is above the start. If the two points coincide, the result is NaN.
     */
    public final float computeAngle(float startX, float startY, float stopX, float stopY) {
        float angle = (float) Math.acos(( stopX - startX ) / (float) Math.sqrt(Math.pow(stopX - startX, 2) + Math.pow(startY - stopY, 2)));
        if (stopY < startY) {
            angle = -angle;
        }
        return angle;
    }

    /**
     * With centre 90, touchRadius 50 and a touch at (90, 190), the angle is π/2 and the stick
     * lands at (90, 140). A (0, 0) offset leaves the stick where it was.
     */
    public final void updateStick(float x, float y) {
        if (x == 0.0f && y == 0.0f) {
            return;
        }
        if (directControl) {
            this.stickX = x;
            this.stickY = y;
            return;
        }
        float theta = computeAngle(centerX, centerY, x, y);
        this.stickX = centerX + (float)(touchRadius * Math.cos(theta));
        this.stickY = centerY + (float)(touchRadius * Math.sin(theta));
    }


    /**
     * Returns -1 when no finger owns the stick.
     */
    public int getPointId() {
        return pointerId;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (dockBitmap != null) {
            updateStick(offsetX, offsetY);

            if (showOutline) {
                //Draw a border
                Paint border = new Paint();
                border.setARGB(66, 0, 160, 233);
                border.setAntiAlias(true);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(2);
                // Inset by the stroke width so the ring is not clipped at the view's edge.
                int borderRadius = getWidth()/2 - 2;
                canvas.drawCircle(centerX, centerY, borderRadius, border);
            }

            // Both bitmaps are offset by their radius so they are centred on the dock centre and
            // on the stick position.
            canvas.drawBitmap(dockBitmap, centerX - dockRadius, centerY - dockRadius, null);
            canvas.drawBitmap(stickBitmap, stickX - stickRadius, stickY - stickRadius, null);
        }
    }

    public void setAxisUpdateListener(AxisUpdateListener axisListener) {
    }

    public interface AxisUpdateListener {
    }
}
