/*
 * Detects repeated clicks using one static record of the last accepted click, shared by every
 * caller.
 */
package unnamed;

import android.view.View;

public abstract class ClickUtil {

    public static long lastClickTime;
    public static int lastClickedId = View.NO_ID;

    /**
     * 快速双击间隔
     */
    public static long clickIntervalMillis = 600L;

    /**
     * 判断是否快速双击
     * @param viewId viewId
     * @return true:快速双击
     */
    public static boolean isFastDoubleClick(final int viewId) {
        return isFastDoubleClick(viewId, clickIntervalMillis);
    }
	
    /**
     * 判断是否快速双击
     * @param viewId viewId
     * @param intervalMillis  快速双击间隔
     * @return true:快速双击
     */
    public static boolean isFastDoubleClick(final int viewId, long intervalMillis) {
        final long nowTime = System.currentTimeMillis();
        final long lastTimeForCachedView = lastClickTime;
        // A click counts as a repeat only on the same id within the interval. Rejected clicks
        // leave the record alone, so with 600 ms, clicks at 1000, 1500 and 1700 give false, true,
        // true, measured from 1000.
        if (lastClickedId == viewId && lastTimeForCachedView > 0 && nowTime - lastTimeForCachedView < intervalMillis) { // 间隔 ms以内算为快速点击
            LogUtil.logInfo("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        } else {
            // A click on a different view, or a first click, resets the record.
            lastClickTime = nowTime;
            lastClickedId = viewId;
            return false;
        }
    }
}
