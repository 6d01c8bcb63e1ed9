/*
 * Strokes or fills a rectangle around a view's window bounds, pushed outward by dotWidth on every
 * side.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RectOutlineRenderer implements OutlineRenderer {

    public RectOutlineRenderer() {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ViewLocation loc, int dotWidth) {
        // For example, bounds (10,20)-(50,60) with dotWidth 2 give (8,18)-(52,62).
        int left = loc.getWindowBounds().left - dotWidth;
        int top = loc.getWindowBounds().top - dotWidth;
        int right = loc.getWindowBounds().right + dotWidth;
        int bottom = loc.getWindowBounds().bottom + dotWidth;
        canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, paint);
    }
}
