/*
 * Replaces a span of text with the same text followed by " / ", so path segments read as separated
 * by slashes. getSize reports the width of the text plus two spaces and one slash, matching what
 * draw paints, so following text starts after the separator.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PathSpan extends ReplacementSpan {

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence itemRegion = text.subSequence(start, end);
        canvas.drawText(itemRegion + " / ", x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float trailingWidth = paint.measureText(" ", 0, 1) * 2;
        float borderWidth = paint.measureText("/", 0, 1);
        float pxCount = paint.measureText(text, start, end);
        int total = (int) (trailingWidth + borderWidth + pxCount);
        return total;
    }
}
