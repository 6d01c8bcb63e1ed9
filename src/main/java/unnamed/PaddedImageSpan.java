/*
 * An ImageSpan that reserves padding pixels on both sides of its image and can draw it faded.
 * getSize widens the span by two paddings and draw shifts the image right by one, so the image
 * sits centred in the wider slot.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PaddedImageSpan extends ImageSpan
{
    /**
     * padding in pixel
     */
    public int padding;

    public int resourceId;
    public boolean dimmed;

    public PaddedImageSpan(Context context, int resourceId)
    {
        super(context, resourceId);

        this.resourceId = resourceId;
        // 8dp is converted to pixels once, here, so the padding doesn't follow later density
        // changes.
        this.padding = AppUtils.dpToPx(context, 8f);
    }

    public void setDimmed(boolean flag)
    {
        this.dimmed = flag;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        super.draw(canvas, text, start, end, x + padding, top, y, bottom, paint);
    }

    @Override
    public Drawable getDrawable()
    {
        Drawable drawable = super.getDrawable();

        if (dimmed) {
            // mutate keeps the alpha change from reaching other drawables that share the same
            // resource state; 80 out of 255 leaves about a third of full opacity.
            drawable.mutate().setAlpha(80);
        }

        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        return super.getSize(paint, text, start, end, fm) + padding * 2;
    }
}
