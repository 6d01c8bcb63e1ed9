/*
 * Wraps a View to report where it sits in its window: a Rect of its bounds and a Point at its
 * center, both offset by the view's window position.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewLocation {
    public ViewGroup.LayoutParams layoutParams;
    public View view;

    public ViewLocation(View view) {
        this.view = view;
        // Captured once, so a later setLayoutParams on the view with a new object is not seen by
        // getLayoutParams.
        layoutParams = view.getLayoutParams();
    }
    /**
     * Uses the measured size. At window offset (10,20) with a measured size of 100x50, the Rect is
     * (10,20,110,70).
     */
    public Rect getWindowBounds() {
        int[] intArray = new int[2];
        view.getLocationInWindow(intArray);
        return new Rect(intArray[0], intArray[1], intArray[0] +
                view.getMeasuredWidth(), intArray[1] + view.getMeasuredHeight());
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Uses the laid-out width and height with integer halving: a 101-wide view at x 0 gives a
     * center x of 50.
     */
    public Point getCenterPoint() {
        int[] intArray = new int[2];
        view.getLocationInWindow(intArray);
        return new Point(intArray[0] + view.getWidth() / 2, intArray[1] + view.getHeight() / 2);
    }

    public View getView() {
        return view;
    }
}
