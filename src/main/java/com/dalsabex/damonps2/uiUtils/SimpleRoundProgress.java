/*
 * Draws a circular progress indicator: a full circle in the round color, then an arc in the
 * progress color whose sweep is progress divided by max, times 360 degrees. The constructor reads
 * colors, stroke widths, max, style and start angle from XML attributes. setProgress caps the
 * value at max and calls postInvalidate, which may be called off the UI thread, and onDraw then
 * reads the fields to redraw.
 */
package com.dalsabex.damonps2.uiUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalsabex.damonps2.R;

public class SimpleRoundProgress extends View {
    public Paint paint;

    public int roundColor;
    public int progressColor;
    public float roundWidth;
    public float progressWidth;
    public int max;
    public float progress;
    // 0 draws a ring, 1 draws a filled sector
    public int style;
    public int startAngle;

    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundProgress);

        roundColor = typedArray.getColor(R.styleable.SimpleRoundProgress_srp_roundColor, Color.RED);
        roundWidth = typedArray.getDimension(R.styleable.SimpleRoundProgress_srp_roundWidth, 5);
        progressColor = typedArray.getColor(R.styleable.SimpleRoundProgress_srp_progressColor, Color.GREEN);
        // The progress stroke defaults to the round stroke width, so both rings match unless this
        // attribute is set.
        progressWidth = typedArray.getDimension(R.styleable.SimpleRoundProgress_srp_progressWidth, roundWidth);
        max = typedArray.getInteger(R.styleable.SimpleRoundProgress_srp_max, 100);
        style = typedArray.getInt(R.styleable.SimpleRoundProgress_srp_style, 0);
        // Canvas arc angles start at 3 o'clock and grow clockwise, so the default of 90 starts the
        // arc at the bottom of the circle.
        startAngle= typedArray.getInt(R.styleable.SimpleRoundProgress_srp_startAngle, 90);

        typedArray.recycle();
    }

    public synchronized float getProgress() {
        return progress;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, for both the center x and y, so the circle assumes a square
        // view. Half the stroke is taken off the radius to keep the stroke inside the view: width
        // 100 and roundWidth 10 give cx 50 and radius 45.
        int cx = getWidth() / 2;
        int radius = (int) (cx - roundWidth / 2);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        paint.setAntiAlias(true);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
        }
        canvas.drawCircle(cx, cx, radius, paint);

        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(cx - radius, cx - radius, cx + radius, cx + radius);
        // The sweep is truncated to whole degrees: progress 25 with max 100 gives 25*360/100 = 90
        // degrees, a quarter circle.
        int sweepAngle = Float.valueOf(progress * 360 / max).intValue();
        switch (style) {
            case 0:
                canvas.drawArc(oval, (float) startAngle, (float) sweepAngle, false, paint);
                break;
            case 1:
                // Passing true for useCenter closes the arc through the center, so style 1 draws a
                // pie slice instead of a curved stroke.
                canvas.drawArc(oval, (float) startAngle, (float) sweepAngle, true, paint);
                break;
        }
    }

    public synchronized void setMax(int max) {
        // Zero is accepted. The current progress is not re-capped and no redraw is posted here, so
        // the new max shows on the next draw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are capped, so 150 with max 100 draws a full 360 degree circle.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }
}
