/*
 * Draws text with a black outline: strokePaint, a TextPaint in STROKE style, traces the text
 * first, then TextView draws the filled text over it. onDraw places the outline to match left,
 * right or centered gravity. onMeasure enlarges the measured size by the stroke so the outline
 * fits. Both setTypeface overrides copy typeface, fake bold and skew into strokePaint, so the
 * outline and the fill keep the same glyph shapes.
 */
package com.dalsabex.alib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class StrokeTextView extends AppCompatTextView {
    public TextPaint strokePaint;
    public float strokeWidth;

    public Rect textBounds;
    // Counts measure passes; the exact width is only enlarged on the first pass
    public int measureCount = 0;

    public StrokeTextView(Context context) {
        super(context);
        setupPaint();
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    /**
     * Called from every constructor; the fill paint's size, typeface, flags and alpha are copied
     * at that moment so the outline starts with the same glyphs as the text.
     */
    public final void setupPaint() {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }

        if (textBounds == null) {
            textBounds = new Rect();
        }

        Paint srcPaint = getPaint();
        strokePaint.setTextSize(srcPaint.getTextSize());
        strokePaint.setTypeface(srcPaint.getTypeface());
        strokePaint.setFlags(srcPaint.getFlags());
        strokePaint.setAlpha(srcPaint.getAlpha());

        // A stroke straddles the glyph edge, so 3 of these 6 pixels fall outside it; onMeasure
        // reserves room from this value.
        strokeWidth = 6;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    // Draws the outline first, then the regular text on top of it
    @Override
    public void onDraw(Canvas canvas) {
        CharSequence charSequence = getText();
        String text = charSequence.toString();
        if (!TextUtils.isEmpty(text)) {
            // Gravity.START and Gravity.END carry the LEFT and RIGHT bits, so they pass these
            // tests; a gravity with neither set of bits is centered.
            int gavity = getGravity();
            if ((gavity & Gravity.LEFT) == Gravity.LEFT) {
                canvas.drawText(text, getCompoundPaddingLeft(), getBaseline(), strokePaint);
            } else if ((gavity & Gravity.RIGHT) == Gravity.RIGHT) {
                float textWidth = getPaint().measureText(text);
                canvas.drawText(text, getWidth() - getCompoundPaddingRight() - textWidth, getBaseline(), strokePaint);
            } else {
                float textWidth = getPaint().measureText(text);
                // Centers within the space between the compound paddings: width 200, paddings 10
                // and 10, and text 100 give (200 - 10 - 10 - 100) / 2 = 40, so drawing starts at x
                // = 50.
                float baseter = (getWidth() - getCompoundPaddingRight() - getCompoundPaddingLeft() - textWidth) / 2;
                canvas.drawText(text, getCompoundPaddingLeft() + baseter, getBaseline(), strokePaint);
            }
        }
        // The fill is drawn after the outline so it covers the stroke's inner half.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Counts measure passes. The modulo at the end keeps it at 1 or 0. The early return for
        // empty text skips that reset.
        measureCount++;
        int requestWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        String text = getText().toString();
        float textBaseWidth = getPaint().measureText(text);
        if (textBaseWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // fontMetrics.top is negative, so descent - top is the full line height: top -30 and
        // descent 8 give 38.
        float textBaseHeight = fontMetrics.descent - fontMetrics.top;

        // Width adds the whole stroke, half on each side, but height adds only half: text 100 wide
        // with paddings 8 and 8 needs 100 + 16 + 6 = 122.
        float textNeedWidth = textBaseWidth + getCompoundPaddingRight() + getCompoundPaddingLeft() + strokeWidth;
        float textNeedHeight = textBaseHeight + getCompoundPaddingTop() + getCompoundPaddingBottom() + strokeWidth / 2f;

        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.EXACTLY) {
                //THE TEXT WIDTH LARGE THAN THE TEXT VIEW SIZE, WE USE THE TEXT IDEA SIZE
                int neededWidth = (int) Math.max(requestWidth, textNeedWidth);
                // Growing past an exact size switches gravity to CENTER, and onDraw's center
                // branch then follows it.
                if (neededWidth != requestWidth) {
                    setGravity(Gravity.CENTER);
                }
                requestWidth = neededWidth;
            }

            if (heightMode == MeasureSpec.EXACTLY) {
                //THE TEXT HEIGHT LARGE THAN THE TEXT VIEW SIZE, WE USE THE TEXT IDEA SIZE
                int neededHeight = (int) Math.max(requestHeight, textNeedHeight);
                if (neededHeight != requestHeight) {
                    setGravity(Gravity.CENTER);
                }
                requestHeight = neededHeight;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(requestWidth, widthMode), MeasureSpec.makeMeasureSpec(requestHeight, heightMode));
        } else if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            // Neither mode is EXACTLY here, so both tests pass: each dimension, an UNSPECIFIED one
            // included, becomes the text's needed size and is passed on as EXACTLY.
            if (widthMode != MeasureSpec.EXACTLY) {
                requestWidth = (int) textNeedWidth;
                setGravity(Gravity.CENTER);
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                requestHeight = (int) textNeedHeight;
                setGravity(Gravity.CENTER);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(requestWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(requestHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        measureCount = measureCount % 2;
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // setTypeface can run during superclass construction, before setupPaint creates
        // strokePaint, hence the null check.
        if (strokePaint != null && strokePaint.getTypeface() != tf) {
            strokePaint.setTypeface(tf);
        }
        super.setTypeface(tf);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }
            // Goes through the one-argument override, so strokePaint gets the derived typeface
            // too.
            setTypeface(tf);

            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // need keeps the requested style bits the typeface lacks: BOLD_ITALIC asked of a
            // bold-only typeface leaves ITALIC, so only the -0.25 skew is faked.
            int need = style & ~typefaceStyle;
            getPaint().setFakeBoldText((need & Typeface.BOLD) != 0);
            getPaint().setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            if(strokePaint != null){
                strokePaint.setFakeBoldText((need & Typeface.BOLD) != 0);
                strokePaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            }
        } else {
            getPaint().setFakeBoldText(false);
            getPaint().setTextSkewX(0);
            if(strokePaint != null){
                strokePaint.setFakeBoldText(false);
                strokePaint.setTextSkewX(0);
            }
            setTypeface(tf);
        }
    }
}
