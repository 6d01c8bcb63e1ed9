/*
 * Draws a circle centred on a view location's centre point, enclosing its window bounds plus
 * padding.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleDrawer implements ShapeDrawer {
    @Override // unnamed.ShapeDrawer
    public void draw(Canvas canvas, Paint paint, ViewLocation viewLocation, int padding) {
        if (canvas == null || paint == null || viewLocation == null) {
            return;
        }
        // Radius is half the longer side plus padding: bounds 100x60 with padding 8 give 50 + 8 =
        // 58.
        canvas.drawCircle(viewLocation.getCenterPoint().x, viewLocation.getCenterPoint().y, (Math.max(viewLocation.getWindowBounds().width(), viewLocation.getWindowBounds().height()) / 2) + padding, paint);
    }
}
