/*
 * Draws an oval around a view's window bounds, grown by radius on every side; bounds
 * (10,20,110,70) with radius 5 give the oval (5,15,115,75).
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalDrawer implements ShapeDrawer {
    @Override
    public void draw(Canvas canvas, Paint bgPaint, ViewLocation location, int radius) {
        RectF rectF = new RectF(
                location.getWindowBounds().left - radius,
                location.getWindowBounds().top - radius,
                location.getWindowBounds().right + radius,
                location.getWindowBounds().bottom + radius);
        canvas.drawOval(rectF, bgPaint);
    }

}
