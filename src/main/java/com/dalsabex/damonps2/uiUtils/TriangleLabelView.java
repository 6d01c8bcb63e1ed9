/*
 * Draws a corner ribbon: a filled isosceles triangle, rotated 45 degrees so that its hypotenuse
 * crosses a corner of the view, carrying a secondary and a primary line of centered text.
 * initAttributes reads everything once, builds each TextInfo's paint, then measures its text.
 * onMeasure derives the triangle height from the three paddings and both text heights, and onDraw
 * uses that height with the chosen Corner to translate, rotate and draw. Each setter changes a
 * field, rebuilds the paint or remeasures the text where needed, then calls invalidateAndRelayout
 * so both the size and the drawing are recomputed.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dalsabex.damonps2.R;

public class TriangleLabelView extends View {
    /**
     * Set from the corner attribute, where an absent or unknown value yields TOP_LEFT, or from
     * setCorner. It must be non-null before drawing.
     */
    public Corner corner;

    public Paint trianglePaint;
    //height of the triangle
    public int triangleHeight;
    //width of the triangle's hypotenuse
    public int triangleWidth;
    //background color of the triangle
    public int triangleBackgroundColor;

    /**
     * Both are created when the fields initialize, before the constructor body runs, so
     * initAttributes can fill them.
     */
    public TextInfo primaryTextInfo = new TextInfo();
    public TextInfo secondaryTextInfo = new TextInfo();

    //the distance of primary and secondary
    public float labelCenterPadding;
    //the distance from text to the top of the triangle
    public float labelTopPadding;
    //the distance from text to the bottom of the triangle
    public float labelBottomPadding;

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Holds one text line's settings with its paint and measured size. measureText reads paint, so
     * applyPaintStyle must have run at least once before it.
     */
    public static class TextInfo {
        public int color;
        public float textSize;
        public String text = "";
        public float textWidth;
        public float textHeight;
        public Paint paint;
        public int textStyle;

        public void applyPaintStyle() {
            // Each call builds a new Paint, so a changed color, size or style fully replaces the
            // old paint. textStyle 1 uses sans serif, 2 uses default bold, and any other value
            // keeps the default typeface.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // Center alignment makes the x passed to drawText the middle of the text, which is why
            // onDraw passes triangleWidth / 2.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            if (textStyle == 1) {
                paint.setTypeface(Typeface.SANS_SERIF);
            }else if (textStyle == 2) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        public void measureText() {
            Rect rect = new Rect();
            // getTextBounds gives the tight ink bounds, so the stored height depends on the actual
            // glyphs, for example with or without descenders.
            paint.getTextBounds(text, 0, text.length(), rect);
            textWidth = rect.width();
            textHeight = rect.height();
        }
    }


    public int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    public float spToPx(float sp) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Not rounded. scaledDensity also includes the user's font scale.
        return sp * scale;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TriangleLabelView);
        labelTopPadding = ta.getDimension(R.styleable.TriangleLabelView_labelTopPadding, dpToPx(10));
        labelCenterPadding = ta.getDimension(R.styleable.TriangleLabelView_labelCenterPadding, dpToPx(5));
        labelBottomPadding = ta.getDimension(R.styleable.TriangleLabelView_labelBottomPadding, dpToPx(5));
        // Defaults to a translucent black.
        triangleBackgroundColor = ta.getColor(R.styleable.TriangleLabelView_backgroundColor, Color.parseColor("#A0000000"));
        primaryTextInfo.color = ta.getColor(R.styleable.TriangleLabelView_primaryTextColor, Color.WHITE);
        secondaryTextInfo.color = ta.getColor(R.styleable.TriangleLabelView_secondaryTextColor, Color.WHITE);
        primaryTextInfo.textSize = ta.getDimension(R.styleable.TriangleLabelView_primaryTextSize, spToPx(11));
        secondaryTextInfo.textSize = ta.getDimension(R.styleable.TriangleLabelView_secondaryTextSize, spToPx(8));
        // getString returns null when the attribute is absent, so the text keeps its empty
        // default.
        String primaryText = ta.getString(R.styleable.TriangleLabelView_primaryText);
        if (primaryText != null) {
            primaryTextInfo.text = primaryText;
        }
        String secondaryText = ta.getString(R.styleable.TriangleLabelView_secondaryText);
        if (secondaryText != null) {
            secondaryTextInfo.text = secondaryText;
        }
        // The primary line defaults to bold (2) and the secondary to the default typeface (0).
        primaryTextInfo.textStyle = ta.getInt(R.styleable.TriangleLabelView_primaryTextStyle, 2);
        secondaryTextInfo.textStyle = ta.getInt(R.styleable.TriangleLabelView_secondaryTextStyle, 0);

        int indexCorner = ta.getInt(R.styleable.TriangleLabelView_corner, 1);
        corner = Corner.ofValue(indexCorner);
        // All attribute reads are done before recycle. The paints are then built from the copied
        // fields, and measuring comes last because it needs those paints.
        ta.recycle();

        primaryTextInfo.applyPaintStyle();
        secondaryTextInfo.applyPaintStyle();

        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setColor(triangleBackgroundColor);

        primaryTextInfo.measureText();
        secondaryTextInfo.measureText();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result is replaced below, so the measure specs do not limit the size. For
        // example, paddings of 20, 10 and 10 with text heights 16 and 12 give a height of 68, a
        // width of 136 and a measured height of (int) (68 * 1.414...) = 96.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = (int) (labelTopPadding + labelCenterPadding + labelBottomPadding + secondaryTextInfo.textHeight + primaryTextInfo.textHeight);
        triangleHeight = height;
        triangleWidth = 2 * triangleHeight;
        // With base 2h and height h the apex angle is 90 degrees, so each equal leg is h·√2. After
        // the 45 degree rotation these legs lie along the view's edges, and h·√2 is the height
        // they occupy.
        int measureDia = (int) (height * Math.sqrt(2));
        setMeasuredDimension(triangleWidth, measureDia);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if (Corner.isTopCorner(corner)) {
            // The shift of h·√2 − h pushes the rotated triangle down so that its edge lands on y =
            // 0. For TOP_LEFT the vertices end at (0,0), (h√2,0) and (0,h√2).
            canvas.translate(0, (float) (triangleHeight * Math.sqrt(2) - triangleHeight));
        }

        // Each pivot is an end of the triangle's base, so that end stays fixed while the rest
        // swings into the corner. For BOTTOM_LEFT, rotating 45 degrees about (0,0) moves the apex
        // (h,h) to (0,h√2).
        if (Corner.isTopCorner(corner)) {
            if (Corner.isLeftCorner(corner)) {
                canvas.rotate(-45, 0, triangleHeight);
            } else {
                canvas.rotate(45, triangleWidth, triangleHeight);
            }
        } else {
            if (Corner.isLeftCorner(corner)) {
                canvas.rotate(45, 0, 0);
            } else {
                canvas.rotate(-45, triangleWidth, 0);
            }
        }
        Path trianglePath = new Path();
        // Top corners put the apex at y = 0 with the base at y = h, and bottom corners flip this,
        // so the base always ends up along the view's diagonal.
        if (Corner.isTopCorner(corner)) {
            trianglePath.moveTo(0, triangleHeight);
            trianglePath.lineTo(triangleWidth / 2, 0);
            trianglePath.lineTo(triangleWidth, triangleHeight);
        } else {
            trianglePath.moveTo(0, 0);
            trianglePath.lineTo(triangleWidth / 2, triangleHeight);
            trianglePath.lineTo(triangleWidth, 0);
        }
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);

        // The y values are baselines. For top corners the secondary line sits nearer the apex and
        // the primary line below it, and for bottom corners the primary line comes first from the
        // top, measured with the bottom padding.
        if (Corner.isTopCorner(corner)) {
            canvas.drawText(secondaryTextInfo.text, triangleWidth / 2,
                    labelTopPadding + secondaryTextInfo.textHeight, secondaryTextInfo.paint);

            canvas.drawText(primaryTextInfo.text, triangleWidth / 2,
                    labelTopPadding + secondaryTextInfo.textHeight + labelCenterPadding + primaryTextInfo.textHeight,
                    primaryTextInfo.paint);
        } else {
            canvas.drawText(secondaryTextInfo.text, triangleWidth / 2,
                    labelBottomPadding + secondaryTextInfo.textHeight + labelCenterPadding + primaryTextInfo.textHeight, secondaryTextInfo.paint);

            canvas.drawText(primaryTextInfo.text, triangleWidth / 2,
                    labelBottomPadding + primaryTextInfo.textHeight, primaryTextInfo.paint);
        }
        // Undoes the translate and rotate so later drawing uses the unrotated canvas.
        canvas.restore();
    }

    public float getLabelCenterPadding() {
        return labelCenterPadding;
    }

    public float getLabelTopPadding() {
        return labelTopPadding;
    }

    public float getLabelBottomPadding() {
        return labelBottomPadding;
    }

    public String getPrimaryText() {
        return primaryTextInfo.text;
    }

    public String getSecondaryText() {
        return secondaryTextInfo.text;
    }

    public float getPrimaryTextSize() {
        return primaryTextInfo.textSize;
    }

    public float getSecondaryTextSize() {
        return secondaryTextInfo.textSize;
    }

    public int getTriangleBackGroundColor() {
        return triangleBackgroundColor;
    }

    public Corner getCorner() {
        return corner;
    }

    public void setCorner(Corner corner) {
        this.corner = corner;
        // Both steps are needed: the corner changes the drawing, and texts or paddings change the
        // measured size.
        this.invalidateAndRelayout();
    }

    /**
     * Shared by all setters. invalidate repaints, and requestLayout reruns onMeasure so
     * triangleHeight follows the new values.
     */
    public final void invalidateAndRelayout() {
        invalidate();
        requestLayout();
    }

    public void setLabelCenterPadding(float labelCenterPadding) {
        // The padding setters take dp and convert them, while the attribute values are already
        // pixels. For example, 4 becomes dpToPx(4).
        this.labelCenterPadding = dpToPx(labelCenterPadding);
        this.invalidateAndRelayout();
    }

    public void setLabelTopPadding(float labelTopPadding) {
        this.labelTopPadding = dpToPx(labelTopPadding);
        this.invalidateAndRelayout();
    }

    public void setLabelBottomPadding(float labelBottomPadding) {
        this.labelBottomPadding = dpToPx(labelBottomPadding);
        this.invalidateAndRelayout();
    }


    /**
     * Only remeasures, because the paint is unchanged by new text.
     */
    public void setPrimaryText(String text) {
        this.primaryTextInfo.text = text;
        this.primaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setSecondaryText(String text) {
        this.secondaryTextInfo.text = text;
        this.secondaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setPrimaryText(@StringRes int strId) {
        this.primaryTextInfo.text = getContext().getString(strId);
        this.primaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setSecondaryText(@StringRes int strId) {
        this.secondaryTextInfo.text = getContext().getString(strId);
        this.secondaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    /**
     * Takes the size in sp, converts it with spToPx, rebuilds the paint and remeasures before
     * relayout.
     */
    public void setPrimaryTextSizeAndColor(String text, float textSize, @ColorInt int color) {
        this.primaryTextInfo.text = text;
        this.primaryTextInfo.textSize = spToPx(textSize);
        this.primaryTextInfo.color = color;
        this.primaryTextInfo.applyPaintStyle();
        this.primaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    /**
     * Only the paint color changes, so no text needs remeasuring.
     */
    public void setTriangleBackgroundColor(@ColorInt int triangleColor) {
        this.triangleBackgroundColor = triangleColor;
        this.trianglePaint.setColor(triangleColor);
        this.invalidateAndRelayout();
    }

    /**
     * applyPaintStyle replaces the paint with the new color, and measureText runs again on that
     * new paint.
     */
    public void setSecondaryTextColor(@ColorInt int secondaryTextColor) {
        this.secondaryTextInfo.color = secondaryTextColor;
        this.secondaryTextInfo.applyPaintStyle();
        this.secondaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    /**
     * The size is given in sp. The size changes the text bounds, so the paint is rebuilt before
     * remeasuring.
     */
    public void setSecondaryTextSize(float secondaryTextSize) {
        this.secondaryTextInfo.textSize = spToPx(secondaryTextSize);
        this.secondaryTextInfo.applyPaintStyle();
        this.secondaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setPrimaryTextColor(@ColorInt int primaryTextColor) {
        this.primaryTextInfo.color = primaryTextColor;
        this.primaryTextInfo.applyPaintStyle();
        this.primaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setPrimaryTextSize(float primaryTextSize) {
        this.primaryTextInfo.textSize = spToPx(primaryTextSize);
        this.primaryTextInfo.applyPaintStyle();
        this.primaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    //#################begin color resources###########################
    public void setPrimaryTextColorResource(@ColorRes int colorResId) {
        // ContextCompat resolves the resource to a color int, and the same rebuild and remeasure
        // steps as setPrimaryTextColor follow.
        this.primaryTextInfo.color = ContextCompat.getColor(getContext(), colorResId);
        this.primaryTextInfo.applyPaintStyle();
        this.primaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setSecondaryTextColorResource(@ColorRes int colorResId) {
        this.secondaryTextInfo.color = ContextCompat.getColor(getContext(), colorResId);
        this.secondaryTextInfo.applyPaintStyle();
        this.secondaryTextInfo.measureText();
        this.invalidateAndRelayout();
    }

    public void setTriangleBackgroundColorResource(@ColorRes int triangleColorResId) {
        this.triangleBackgroundColor = ContextCompat.getColor(getContext(), triangleColorResId);
        this.trianglePaint.setColor(triangleBackgroundColor);
        this.invalidateAndRelayout();
    }
    //#################end color resources###########################

    public enum Corner {
        /**
         * top left
         */
        TOP_LEFT(1),
        /**
         * top right
         */
        TOP_RIGHT(2),
        /**
         * bottom left
         */
        BOTTOM_LEFT(3),
        /**
         * bottom right
         */
        BOTTOM_RIGHT(4);

        /**
         * The integer that findByValue compares with the value read from the corner attribute.
         */
        public final int cornerValue;

        public final boolean isTop() {
            return (this == TOP_LEFT || this == TOP_RIGHT);
        }

        public final boolean isLeft() {
            return (this == TOP_LEFT || this == BOTTOM_LEFT);
        }

        /**
         * Requires a non-null corner, since it calls the instance method directly.
         */
        public static boolean isTopCorner(Corner corner) {
            return corner.isTop();
        }

        public static boolean isLeftCorner(Corner corner) {
            return corner.isLeft();
        }

        Corner(int value) {
            this.cornerValue = value;
        }

        public static Corner ofValue(int value) {
            return Corner.findByValue(value);
        }

        /**
         * Linear search over values(). Any value with no match, such as 0 or 5, yields TOP_LEFT.
         */
        public static Corner findByValue(int value) {
            for (Corner corner : values()) {
                if (corner.cornerValue == value) {
                    return corner;
                }
            }
            return Corner.TOP_LEFT;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static Corner[] allCorners() {
            return new Corner[]{TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT};
        }
    }
}
