/*
 * Draws the same dock-and-stick picture as JoystickView but has no touch or axis handling of its
 * own. Every input comes through public fields: other code must assign the bitmaps, half sizes,
 * center, radius, active and touchDeltaX/Y, and onDraw() turns them into a stick position through
 * updateStickPosition(). Until dockBitmap is set, onDraw() draws nothing.
 */
package com.dalsabex.alib.emuView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.JoystickAxis;

public class NSEmuJoystickView extends View {
    public Context context;
    public Bitmap dockBitmap;
    public Bitmap stickBitmap;
    public int dockHalfSize;
    public int stickHalfSize;
    public boolean drawOutline;
    public String joystickName = "Joystick";
    public int centerX, centerY = 0;
    public int radius = 0;
    public int innerRadius = 0;

    public boolean active = false;
    public float touchDeltaX = 0;
    public float touchDeltaY = 0;
    public float stickX, stickY;

    public boolean touching = false;
    public boolean tracking = false;
    public Rect bounds = new Rect();
    public int pointerId = -1;
    public boolean rightSide = false;
    public JoystickAxis stick = new JoystickAxis();

    public NSEmuJoystickView(Context context) {
        super(context);
        this.context = context;
    }

    public NSEmuJoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NSEmuJoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    // Angle of the point around the origin, negative when the point lies above it
    public final float angleBetween(float originX, float originY, float pointX, float pointY) {
        // Same math as JoystickView: the result lies in (-π, π], negative above the origin because
        // screen y grows downward, and 0 for a point straight to the right.
        float a0 = pointX - originX;
        float b0 = (float) Math.sqrt(Math.pow(a0, 2) + Math.pow(originY - pointY, 2));

        float answer = (float) Math.acos(a0 / b0);
        if (pointY < originY) answer = -answer;
        return answer;
    }

    public final void updateStickPosition(float fingerX, float fingerY) {
        // 0,0 means no touch, so the stick stays where it was last drawn.
        if (fingerX == 0 && fingerY == 0) return;
        if (active) {
            stickX = fingerX;
            stickY = fingerY;
            return;
        }

        // Outside the radius the stick goes on the rim in the finger's direction: center 90,90,
        // radius 50 and a finger at 90,10 give -π/2 and a stick at 90,40.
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
        if (dockBitmap == null) return;
        updateStickPosition(touchDeltaX, touchDeltaY);

        if (drawOutline) {
            Paint p = new Paint();
            p.setARGB(66, 0, 160, 233);
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.0f);
            // Inset by 2 so the 2px stroke, which straddles the path, stays inside the view's
            // width.
            canvas.drawCircle(centerX, centerY, getWidth() / 2 - 2, p);
        }

        // Both bitmaps are drawn centered on their points, the dock on the center and the stick on
        // stickX/stickY.
        canvas.drawBitmap(dockBitmap, centerX - dockHalfSize, centerY - dockHalfSize, null);
        canvas.drawBitmap(stickBitmap, stickX - stickHalfSize, stickY - stickHalfSize, null);
    }

    public void setAxisUpdateListener(AxisUpdateListener l) {
    }

    public interface AxisUpdateListener {
    }
}
