/*
 * Text view that shows one compound drawable beside its text, on a chosen side and optionally
 * scaled to a fixed pixel size. The drawable can come from XML attributes or be set in code. The
 * constructor reads source, side and size from the styled attributes. Each setter stores its
 * values in the public fields and then calls updateDrawable, which rebuilds the drawable and
 * attaches it. Changing the public fields directly has no visible effect until updateDrawable is
 * called.
 */
package com.dalsabex.damonps2.uiUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalsabex.alib.R;

/**
 * TextView extension with the ability to set the location of a compound drawable
 */
public class DrawableTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Side codes for drawableLocation. updateDrawable compares against the literals 1 to 4, so
     * these values must not change, and any other value leaves the compound drawables as they
     * were.
     */
    public static final int DRAWABLE_LOCATION_LEFT = 1;
    public static final int DRAWABLE_LOCATION_TOP = 2;
    public static final int DRAWABLE_LOCATION_RIGHT = 3;
    public static final int DRAWABLE_LOCATION_BOTTOM = 4;

    public Drawable drawableSrc;
    public int drawableLocation;

    /**
     * Target size in pixels. A 0 in either one means no resizing, so the bitmap keeps its own
     * size.
     */
    public int drawableWidth, drawableHeight;

    public DrawableTextView(@NonNull Context context) {
        this(context, null);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Missing sizes default to 0 and a missing side defaults to left. The array is recycled
        // before updateDrawable because every value has already been copied into fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        drawableWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_width, 0);
        drawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_height, 0);
        drawableSrc = typedArray.getDrawable(R.styleable.DrawableTextView_drawable_src);
        drawableLocation = typedArray.getInt(R.styleable.DrawableTextView_drawable_location, DRAWABLE_LOCATION_LEFT);
        typedArray.recycle();
        updateDrawable();
    }


    /**
     * Builds the drawable to show from drawableSrc and places it on the side given by
     * drawableLocation. With a null drawableSrc it returns without touching the current compound
     * drawables. Only BitmapDrawable sources are rebuilt and resized; other drawable types are
     * attached as they are.
     */
    public void updateDrawable() {
        if (drawableSrc != null) {
            Drawable drawable = drawableSrc;
            // Resize bitmap drawables to the requested size, if one is set
            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                if (drawableWidth != 0 && drawableHeight != 0) {
                    Bitmap
                            bitmapResized =
                            scaleBitmap(b, drawableWidth, drawableHeight);
                    drawable =
                            new BitmapDrawable(getResources(), bitmapResized);
                } else {
                    // Without both target sizes set, the bitmap keeps its own width and height and
                    // is wrapped in a new BitmapDrawable created with this view's resources.
                    Bitmap
                            bitmapResized =
                            Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true);
                    drawable =
                            new BitmapDrawable(getResources(), bitmapResized);
                }
            }
            // set compound drawables
            if (drawableLocation == 1) {
                // setCompoundDrawablesWithIntrinsicBounds sizes the drawable from its intrinsic
                // size, so a resized bitmap's dimensions decide the shown size; the other three
                // sides are cleared.
                this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (drawableLocation == 2) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (drawableLocation == 3) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (drawableLocation == 4){
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            }
        }
    }

    /**
     * Stretches each axis independently, so the aspect ratio is not kept. Example: a 100x50 bitmap
     * resized to 40x40 uses factors 0.4 and 0.8.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) wantedWidth / w, (float) wantedHeight / h);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
    }

    /**
     * Replaces the source drawable but keeps the current side and target size.
     */
    public void setImageResource(int resid) {
        drawableSrc = this.getResources().getDrawable(resid, null);
        updateDrawable();
    }

    /**
     * Changes source and side; a previously set target size still applies.
     */
    public void setLocationDrawable(int resid, int location) {
        drawableSrc = this.getResources().getDrawable(resid, null);
        drawableLocation = location;
        updateDrawable();
    }

    /**
     * w and h are in pixels; passing 0 for either disables resizing.
     */
    public void setLocationDrawable(int resid, int location, int w, int h) {
        drawableSrc = this.getResources().getDrawable(resid, null);
        drawableLocation = location;
        drawableWidth = w;
        drawableHeight = h;
        updateDrawable();
    }

}
