/*
 * Draws a horizontal bar whose left, reached part covers currentProgress/maxProgress of the padded
 * width, followed by the percentage text, then the unreached part out to the right padding. The
 * constructor reads colours, sizes and limits from the styled attributes, using density-scaled
 * defaults, and builds the three paints once. setProgress clamps the value and invalidates the
 * view, and onDraw recomputes all geometry from the fields on every frame. The paints keep the
 * colours and text size they had at construction, so later changes to the public colour fields do
 * not reach the paints.
 */
package com.dalsabex.alib.uiUtil.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalsabex.alib.R;

import java.util.Locale;

/**
 * Horizontal progress bar with the percentage drawn in the gap between the reached part (left)
 * and the unreached part (right). Styled by the NumberProgressBar attributes; with
 * progress_isFloat the text shows one decimal ("42.5%"), otherwise whole percents.
 */
public class NumberProgressBar extends View {

    /**
     * Both limits are overwritten in the constructor from integer attributes, so XML can set only
     * whole numbers; setProgress still accepts fractions.
     */
    public float maxProgress = 100;
    public float currentProgress = 0;
    public boolean isFloat;
    public int reachedColor;
    public int unreachedColor;
    public int textColor;
    public float textSize;
    public float reachedBarHeight;
    public float unreachedBarHeight;
    public float textOffset;
    public boolean textVisible;

    public Paint reachedPaint;
    public Paint unreachedPaint;
    public Paint textPaint;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // density scales the dp defaults and scaledDensity scales the sp text default, so the text
        // follows the user's font scale. With density 2, for example, the default reached height
        // is 3 px.
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
        reachedColor = a.getColor(R.styleable.NumberProgressBar_progress_reached_color, Color.rgb(66, 145, 241));
        unreachedColor = a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, Color.rgb(204, 204, 204));
        textColor = a.getColor(R.styleable.NumberProgressBar_progress_text_color, Color.rgb(66, 145, 241));
        textSize = a.getDimension(R.styleable.NumberProgressBar_progress_text_size, 10 * scaledDensity);
        reachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * density);
        unreachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, 1.0f * density);
        textOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3 * density);
        // The visibility attribute is compared with 0: 0, the default, shows the text, and any
        // other value hides it.
        textVisible = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) == 0;
        isFloat = a.getBoolean(R.styleable.NumberProgressBar_progress_isFloat, false);
        maxProgress = a.getInt(R.styleable.NumberProgressBar_progress_max, 100);
        currentProgress = a.getInt(R.styleable.NumberProgressBar_progress_current, 0);
        // The TypedArray has to be recycled after the last read; it cannot be used once this line
        // runs.
        a.recycle();

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(reachedColor);
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(unreachedColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public float getProgress() {
        return currentProgress;
    }

    public float getMax() {
        return maxProgress;
    }

    /**
     * Values are kept within 0..max; a NaN (e.g. a percentage of a zero size) counts as 0.
     */
    public void setProgress(float progress) {
        // NaN fails every comparison and Math.min(NaN, max) returns NaN, so NaN needs its own
        // check to become 0.
        if (Float.isNaN(progress) || progress < 0) {
            progress = 0;
        }
        // With max 100, an input of 150 is stored as 100. invalidate schedules onDraw with the new
        // value.
        currentProgress = Math.min(progress, maxProgress);
        invalidate();
    }

    public String getProgressText() {
        // With current 42.5 and max 100, percent is 42.5: isFloat gives "42.5%", otherwise the int
        // cast truncates it to "42%". A max of 0 or less shows 0%. Locale.US keeps the decimal
        // point a dot.
        float percent = maxProgress > 0 ? currentProgress * 100f / maxProgress : 0;
        return isFloat ? String.format(Locale.US, "%.1f%%", percent) : ((int) percent) + "%";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is the text line height or the taller bar, whichever is larger, plus
        // vertical padding; resolveSize then applies the parent's exact or at-most limit.
        int wanted = (int) Math.max(textPaint.descent() - textPaint.ascent(), Math.max(reachedBarHeight, unreachedBarHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float span = right - left;
        // With no padding, width 200, current 25 and max 100, reachedEnd is 0 + 200 * 25 / 100 =
        // 50.
        float reachedEnd = left + (maxProgress > 0 ? span * currentProgress / maxProgress : 0);

        String text = getProgressText();
        float textWidth = textVisible ? textPaint.measureText(text) : 0;
        float gap = textVisible ? textOffset : 0;
        // The text sits right after the reached part and is pushed back in at the right end.
        float textStart = Math.min(reachedEnd + gap, right - textWidth);
        // The reached bar stops one gap before the text (167 in the 170 case) and never before
        // left; the bar is skipped when nothing remains.
        float reachedStop = Math.max(left, textStart - gap);
        if (reachedStop > left) {
            canvas.drawRect(left, centerY - reachedBarHeight / 2, reachedStop, centerY + reachedBarHeight / 2, reachedPaint);
        }
        if (textVisible) {
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down and centres the glyphs vertically.
            float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, textStart, baseline, textPaint);
        }
        // At full progress the text ends at right - gap, so unreachedStart reaches right and no
        // unreached bar is drawn. With the text hidden, width and gap are 0 and the two bars meet
        // at reachedEnd.
        float unreachedStart = textStart + textWidth + gap;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, right, centerY + unreachedBarHeight / 2, unreachedPaint);
        }
    }
}
