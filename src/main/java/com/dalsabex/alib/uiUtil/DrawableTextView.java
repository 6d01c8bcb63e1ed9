/*
 * A text view that shows one compound drawable on a chosen side, read from custom XML attributes
 * or set from a resource later. The constructor and each setter store the drawable, side and
 * optional target size in public fields and then call updateDrawable. That method resizes bitmap
 * drawables and attaches the result to the view. Side values 1 to 4 map to left, top, right and
 * bottom.
 */
package com.dalsabex.alib.uiUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsabex.alib.R;

public class DrawableTextView extends AppCompatTextView {

    public Drawable drawable;
    public int drawableWidth;
    public int drawableHeight;
    public int drawableLocation;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    /**
     * Replaces the drawable field with its resized copy, so a later call scales the already-scaled
     * bitmap again. Drawables that are not bitmaps keep their own intrinsic size.
     */
    public void updateDrawable() {
        if (drawable != null) {
            if(drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                // Both a width and a height must be set; if either is zero, the bitmap is copied
                // at its own size instead.
                if((drawableWidth != 0) && (drawableHeight != 0))
                    drawable = new BitmapDrawable(getResources(), scaleBitmap(b, drawableWidth, drawableHeight));
                else
                    drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true));
            }
            // Any location outside 1 to 4 attaches nothing and leaves the view's existing compound
            // drawables in place.
            switch (drawableLocation) {
                case 1:
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case 2:
                    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;
                case 3:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case 4:
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            }
        }
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept: a 100x50 bitmap asked for
     * 40x40 gets factors 0.4 and 0.8 and comes out 40x40.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int width, int height) {
        int imagewidth = originalBitmap.getWidth();
        int imageheight = originalBitmap.getHeight();

        float scaleWidth = ((float) width) / imagewidth;
        float scaleHeight = ((float) height) / imageheight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, imagewidth, imageheight, matrix, true);
        return resizedBitmap;
    }

    /**
     * Keeps the current location and target size.
     */
    public void setImageResource(int resID) {
        drawable = getResources().getDrawable(resID, null);
        updateDrawable();
    }

    public void setLocationDrawable(int resID, int location) {
        drawable = getResources().getDrawable(resID, null);
        drawableLocation = location;
        updateDrawable();
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // Missing size attributes default to zero, which means no resizing; a missing location
        // defaults to 1, the left side.
        drawableWidth = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_width, 0);
        drawableHeight = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_height, 0);
        drawable = a.getDrawable(R.styleable.DrawableTextView_drawable_src);
        drawableLocation = a.getInt(R.styleable.DrawableTextView_drawable_location, 1);
        // The typed array is recycled once read; updateDrawable runs afterwards because it needs
        // these fields filled in.
        a.recycle();
        updateDrawable();
    }

    public void setLocationDrawable(int resID, int location, int width, int height) {
        drawable = getResources().getDrawable(resID, null);
        drawableLocation = location;
        drawableWidth = width;
        drawableHeight = height;
        updateDrawable();
    }
}
