package unnamed;

import android.graphics.Region;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

/**
 * A factory of touch delegate info.
 */
public abstract class TouchDelegateInfoFactory {

    /**
     * @return new instance of touch delegate info
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(
            Map<Region, View> touchDelegates) {
        // Each region maps to the view that receives touches falling inside that region.
        return new AccessibilityNodeInfo.TouchDelegateInfo(touchDelegates);
    }
}
