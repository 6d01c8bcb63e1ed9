/*
 * Draws a five-segment bar meter whose filled segments and their colour come from a float progress
 * between 0 and 5, with -1 meaning no value. setProgress stores the value, derives activeColor
 * from it and triggers a redraw, and onDraw lays out the five bars from the current size, spacing
 * and border on each pass. When canTouch is set, horizontal drags are turned into progress through
 * setProgress. Only the AttributeSet constructor reads spacing, border and canTouch from XML; the
 * other constructors leave spacing and border at 0.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsabex.damonps2.R;

public class RectProgressView extends View {
    public interface OnProgressChangedListener {

    }


    /**
     * Set only by setProgress and used for filled bars, so a value above -1 must go through
     * setProgress to get a matching colour.
     */
    public int activeColor;
    /**
     * barWidth and barHeight are recomputed in every onDraw from the current size and padding, so
     * values set from outside are overwritten.
     */
    public int barWidth;
    public int barHeight;
    public int spacing;
    public int border;
    public Paint paint = new Paint();
    /**
     * -1 means no value: every bar is drawn grey instead of filled or white. A bar i counts as
     * filled when i < progress.
     */
    public float progress = -1;
    public boolean canTouch = false;

    public RectProgressView(Context context) {
        super(context);
        init(context);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 6dp at density
        // 1.5 gives 9.5, which becomes 9.
        return (int) (dp * scale + 0.5f);
    }

    public RectProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.rectProgressView);

        canTouch = typedArray.getBoolean(R.styleable.rectProgressView_canTouch, false);

        // getDimension returns pixels, so the fallbacks are converted with dpToPx to keep both
        // cases in the same unit.
        spacing = (int) typedArray.getDimension(R.styleable.rectProgressView_spacing, dpToPx(context,6));

        border = (int) typedArray.getDimension(R.styleable.rectProgressView_border, dpToPx(context,4));
        typedArray.recycle();

        init(context);
    }

    public RectProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touch is enabled every event is consumed by returning true, which also keeps the
        // follow-up MOVE events coming after DOWN; otherwise handling falls back to the default
        // dispatch.
        if (canTouch) {
            switch (event.getAction()) {
                // 手指移动
                case MotionEvent.ACTION_MOVE: {
                    System.out.println("System.out->MotionEvent dispatchTouchEvent move " + event.getX());
                    int width = getWidth() - getPaddingLeft() - getPaddingRight();
                    // Maps the finger's x to a 0..1 fraction of the padded width. For example, x =
                    // 150 on a 300-pixel width gives 0.5, which becomes progress 2.5.
                    float ratio = event.getX() / width;
                    // Dragging left of the view gives -1, which becomes -5 below and is turned
                    // back into -1, resetting the meter to no value. Dragging past the right edge
                    // caps the progress at 5.
                    if (ratio < 0)
                        ratio = -1f;
                    else if (ratio > 1)
                        ratio = 1f;

                    float newProgress = ratio * 5;
                    if (newProgress == -5)
                        newProgress = -1;
                    setProgress(newProgress);
                    break;
                }
                // 手指按下
                case MotionEvent.ACTION_DOWN:
                    System.out.println("System.out->MotionEvent dispatchTouchEvent down " + event.getX());
                    break;
                // 手指抬起
                case MotionEvent.ACTION_UP:
                    System.out.println("System.out->MotionEvent dispatchTouchEvent up " + event.getX());
                    break;
            }
            return true;
        } else
            return super.dispatchTouchEvent(event);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int w = getWidth() - paddingLeft - paddingRight;
        // Four gaps separate five bars. For example, w = 330 and spacing = 6 give (330 - 24) / 5 =
        // 61 pixels per bar, with the integer remainder left empty at the right.
        barWidth = (w - spacing * 4) / 5;
        barHeight = getHeight() - paddingTop - paddingBottom;

        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(paddingLeft, paddingTop, w + paddingLeft, barHeight + paddingTop, paint);

        for (int i = 0; i < 5; i++) {
            int x = paddingLeft + i * (spacing + barWidth);
            int lx = x;
            int rx = x + barWidth;

            paint.setColor(Color.BLACK);
            canvas.drawRect(lx, paddingTop, rx, barHeight + paddingTop, paint);
            // Each bar is first drawn black at full size, and the inner rectangle drawn inset by
            // border leaves a black frame of that width around it.
            if (progress == -1) {
                int bw = border;
                paint.setColor(Color.GRAY);
                canvas.drawRect(lx + bw, paddingTop + bw, rx - bw, paddingTop + barHeight - bw, paint);
            } else {
                // Partial values round up to whole bars. For example, progress 2.5 fills bars 0, 1
                // and 2 (since 2 < 2.5) in yellow, and bars 3 and 4 stay white.
                if (i >= progress) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(activeColor);
                }

                {
                    int bw = border;
                    canvas.drawRect(lx + bw, paddingTop + bw, rx - bw, paddingTop + barHeight - bw, paint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A wrap_content-style AT_MOST dimension falls back to 300 pixels. When both modes are
        // EXACTLY or UNSPECIFIED, the size measured by super is kept.
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(300, 300);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 300);
        }
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {

    }

    /**
     * Accepts any float and does not clamp it. Callers should use -1 for no value or 0..5, since
     * values above 5 fill all bars and values below 0 other than -1 fill none.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        // Thresholds: below 2 is red, from 2 up to but not including 3.5 is yellow, and 3.5 or
        // more is green. At -1 the previous activeColor is left untouched because it is not drawn.
        if (progress != -1) {
            if (progress < 2)
                this.activeColor = Color.RED;
            else if (progress >= 2 && progress < 3.5)
                this.activeColor = Color.YELLOW;
            else
                this.activeColor = Color.GREEN;
        }
        // invalidate only schedules onDraw; the bars are repainted on the next frame with the new
        // values.
        invalidate();
    }
}
