/*
 * Draws outlined text. It first draws the text with a black stroking paint at the same x and
 * baseline the TextView would use, then lets the normal TextView draw fill the glyphs on top.
 * initPaint copies size, typeface, flags and alpha from the text paint when the view is built, and
 * both setTypeface overrides keep the stroke paint's typeface and fake bold or skew in step with
 * the text paint. onMeasure grows the measured size so the outline fits, and switches gravity to
 * centered whenever it enlarges a dimension.
 */
package com.dalsabex.damonps2.uiUtils;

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
    // counts measure passes
    public int measureCount;
    public Rect textBounds;

    public StrokeTextView(Context context) {
        super(context);
        measureCount = 0;
        initPaint();
    }

    /**
     * Runs from each constructor after the superclass constructor. The null checks keep existing
     * objects if it runs again. The outline is fixed at 6 pixels wide and black.
     */
    private void initPaint() {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }
        if (textBounds == null) {
            textBounds = new Rect();
        }
        TextPaint textPaint = getPaint();
        strokePaint.setTextSize(textPaint.getTextSize());
        strokePaint.setTypeface(textPaint.getTypeface());
        strokePaint.setFlags(textPaint.getFlags());
        strokePaint.setAlpha(textPaint.getAlpha());
        strokeWidth = 6;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // This is a mask test, so a gravity containing all of the left bits is drawn from the
            // left padding. Otherwise right gravity is checked, and anything else is treated as
            // centered.
            int horizontalGraivity = getGravity();
            if ((horizontalGraivity & Gravity.LEFT) == Gravity.LEFT) {
                canvas.drawText(text, getCompoundPaddingLeft(), getBaseline(), strokePaint);
            } else if ((horizontalGraivity & Gravity.RIGHT) == Gravity.RIGHT) {
                // Right aligned: the text's left edge is the width minus the right padding minus
                // the text width.
                float textInContentWidth = getPaint().measureText(text);
                canvas.drawText(text, getWidth() - getCompoundPaddingRight() - textInContentWidth, getBaseline(), strokePaint);
            } else {
                // Half the free content width is added to the left padding. For example, width
                // 200, paddings of 10 on each side and text 100 wide give an offset of 80, so x =
                // 10 + 40 = 50.
                float offsetHorizonta = getWidth() - getCompoundPaddingRight() - getCompoundPaddingLeft() - getPaint().measureText(text);
                canvas.drawText(text, getCompoundPaddingLeft() + offsetHorizonta / 2.0f, getBaseline(), strokePaint);
            }
        }
        // The fill is drawn after the stroke, so it covers the stroke's inner part and leaves the
        // outline showing around the glyphs.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureCount++;
        int widSize = MeasureSpec.getSize(widthMeasureSpec);
        int hetSize = MeasureSpec.getSize(heightMeasureSpec);
        int widModel = MeasureSpec.getMode(widthMeasureSpec);
        int heiModel = MeasureSpec.getMode(heightMeasureSpec);
        String str = getText().toString();
        float textWid = getPaint().measureText(str);
        // Empty text measures 0 wide, so the standard TextView measuring is used unchanged.
        if (textWid == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // The height spans top to descent plus half the stroke, while the width adds the full
        // stroke width because the outline extends on both sides.
        float txetHet = fm.descent - fm.top;
        float txetWit = textWid + getCompoundPaddingRight() + getCompoundPaddingLeft() + strokeWidth;
        txetHet = txetHet + getCompoundPaddingTop() + getCompoundPaddingBottom() + strokeWidth / 2.0f;
        int wMS;
        int hMS;
        if (widModel == MeasureSpec.EXACTLY || heiModel == MeasureSpec.EXACTLY) {
            // The width is widened on every pass, so each layout measures alike.
            if (widModel == MeasureSpec.EXACTLY) {
                // An exact size is never shrunk; it only grows to fit. For example, an exact 50
                // with text needing 80 becomes 80, and the text is recentered.
                wMS = (int) Math.max(widSize, txetWit);
                if (wMS != widSize) {
                    setGravity(Gravity.CENTER);
                }
            } else {
                wMS = widSize;
            }
            if (heiModel == MeasureSpec.EXACTLY) {
                hMS = (int) Math.max(hetSize, txetHet);
                if (hMS != hetSize) {
                    setGravity(Gravity.CENTER);
                }
            } else {
                hMS = hetSize;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(wMS, widModel), MeasureSpec.makeMeasureSpec(hMS, heiModel));
        } else if (widModel == MeasureSpec.AT_MOST || heiModel == MeasureSpec.AT_MOST) {
            if (widModel != MeasureSpec.EXACTLY) {
                widSize = (int) txetWit;
                setGravity(Gravity.CENTER);
            }
            if (heiModel != MeasureSpec.EXACTLY) {
                hetSize = (int) txetHet;
                setGravity(Gravity.CENTER);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(widSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hetSize, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        measureCount = measureCount % 2;
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        // A call made before initPaint has run finds strokePaint null and only updates the
        // TextView.
        if (strokePaint != null && strokePaint.getTypeface() != tf) {
            strokePaint.setTypeface(tf);
        }
        super.setTypeface(tf);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        measureCount = 0;
        initPaint();
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        // Styles the typeface cannot supply are faked on both paints. For example, BOLD_ITALIC on
        // a typeface whose style is BOLD leaves need = ITALIC, so only the -0.25 skew is applied.
        if (style > 0) {
            Typeface typeface;
            if (tf == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(tf, style);
            }
            setTypeface(typeface);
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            getPaint().setFakeBoldText((need & Typeface.BOLD) != 0);
            getPaint().setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            if (strokePaint != null) {
                strokePaint.setFakeBoldText((need & Typeface.BOLD) != 0);
                strokePaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            }
        } else {
            // A style of 0 or less clears any fake bold and skew on both paints before setting the
            // plain typeface.
            getPaint().setFakeBoldText(false);
            getPaint().setTextSkewX(0);
            if (strokePaint != null) {
                strokePaint.setFakeBoldText(false);
                strokePaint.setTextSkewX(0);
            }
            setTypeface(tf);
        }
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measureCount = 0;
        initPaint();
    }
}
