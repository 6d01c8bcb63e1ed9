/*
 * Wraps one on-screen control of a custom gamepad layout so it can be scaled, faded, hidden and
 * reset to a layout snapshot. The constructor takes the snapshot as defaultParams and seeds scale,
 * alpha and visibility either from it or from a Map kept in the view's tag. Each scale method
 * computes its target size from defaultParams rather than from the current size, so repeated calls
 * do not compound. The static helpers map a viewIndex to a label and to a placement group.
 * Joystick views are also set up again once a layout pass has given them real bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalsabex.damonps2.uiUtils.emuView.JoystickView;

import java.util.Map;

/**
 * The public fields are the editable state of one control; scale, alpha and visible can drift from
 * the view until a setter or a scale method writes them through.
 */
public class DefineButtonBean {
    public final String className = getClass().getSimpleName();

    public View view;      // 摇杆是 JoystickView
    public float scale;  // 缩放比例 1 为原始大小
    public float alpha;
    public int visible;  //View.VISIBLE
    /**
     * Its values are the keys that getKeyName, isActionKey and isJoystickKey compare against.
     */
    public int viewIndex;  // 自定义View的类型
    public int viewKind; // view 分类
    public String labelName;


    /**
     * A tag on the view overrides the snapshot. It must be a Map whose "scale" and "alpha" entries
     * are Float and whose "visible" entry is Integer, or the casts fail; a missing key unboxes
     * null and throws NullPointerException.
     */
    public DefineButtonBean(View view, int viewIndex, int viewKind, LayoutUtils.ButtonParams layoutSnapshot) {
        this.view = view;
        this.viewIndex = viewIndex;
        this.viewKind = viewKind;

        defaultParams = layoutSnapshot;
        labelName = getKeyName(viewIndex);
        if (view.getTag() == null) {
            scale = layoutSnapshot.scale;
            alpha = layoutSnapshot.alpha;
            visible = layoutSnapshot.visibility;
        } else {
            Map map = (Map) view.getTag();
            scale = (float) map.get("scale");
            alpha = (float) map.get("alpha");
            visible = (int) map.get("visible");
        }

    }

    /**
     * Indices 8 to 11 share one label in getKeyName, so this gives each arrow its own name;
     * everything else falls through to getKeyName.
     */
    public static String getButtonName(int viewIndex) {
        if (10 == viewIndex) return "Dpad Button LEFT";
        if (11 == viewIndex) return "Dpad Button RIGHT";
        if (8 == viewIndex) return "Dpad Button UP";
        if (9 == viewIndex) return "Dpad Button DOWN";
        return getKeyName(viewIndex);
    }


    public static String getButtonNameWithOrientation(int viewIndex, boolean isPort) {
        String subscript = isPort ? " PORT" : " LAND";
        return getButtonName(viewIndex) + subscript;
    }

    /**
     * Any index not matched here yields the empty string rather than null.
     */
    public static String getKeyName(int viewIndex) {
        if (10 == viewIndex || 11 == viewIndex || 8 == viewIndex || 9 == viewIndex)
            return "Dpad Button (Arrow keys)";
        if (12 == viewIndex) {
            return "Triangle Button";
        } else if (13 == viewIndex) {
            return "Cross Button";
        } else if (14 == viewIndex) {
            return "Square Button";
        } else if (15 == viewIndex) {
            return "Circle Button";
        } else if (18 == viewIndex) {
            return "L1 Button";
        } else if (20 == viewIndex) {
            return "L2 Button";
        } else if (22 == viewIndex) {
            return "L3 Button";
        } else if (19 == viewIndex) {
            return "R1 Button";
        } else if (21 == viewIndex) {
            return "R2 Button";
        } else if (23 == viewIndex) {
            return "R3 Button";
        } else if (16 == viewIndex) {
            return "Select Button";
        } else if (17 == viewIndex) {
            return "Start Button";
        } else if (24 == viewIndex) {
            return "ComboKey1 Button";
        } else if (25 == viewIndex) {
            return "ComboKey2 Button";
        } else if (26 == viewIndex) {
            return "ComboKey3 Button";
        } else if (27 == viewIndex) {
            return "ComboKey4 Button";
        } else if (31 == viewIndex) {
            return "Pause/Load Button";
        } else if (2 == viewIndex) {
            return "Left Joystick (Left Axis)";
        } else if (6 == viewIndex) {
            return "Right Joystick (Right Axis)";
        }
        return "";
    }

    public boolean isDpadButton() {
        return this.viewIndex == 10 || this.viewIndex == 11 || this.viewIndex == 8 || this.viewIndex == 9;
    }

    /**
     * Index 6, the right joystick, is in this set too, so it is placed from the right edge like
     * the face and R buttons.
     */
    public static boolean isActionKey(int index) {
        return index == 19 || index == 21 || index == 23 || index == 15 || index == 12 || index == 14 || index == 13 || index == 6 || index == 16 || index == 24 || index == 25 || index == 26 || index == 27;
    }

    public static boolean isJoystickKey(int index) {
        return (2 == index) || (6 == index);
    }

    public boolean isRightAligned() {
        return isActionKey(viewIndex);
    }

    public boolean isJoystickView() {
        return isJoystickKey(viewIndex);
    }

    public boolean isVisible() {
        return visible == View.VISIBLE;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        view.setAlpha(alpha);
    }

    /**
     * INVISIBLE rather than GONE keeps the control's layout space, so neighbours do not shift when
     * it is hidden.
     */
    public void setVisible(boolean visible) {
        this.visible = visible ? View.VISIBLE : View.INVISIBLE;
        this.view.setVisibility(this.visible);
    }

    public LayoutUtils.ButtonParams defaultParams;

    // 取 View 在窗口中的位置写入 rect 并打印
    public static void logViewBounds(View view, Rect rect, String buttonName) {
        int width = view.getWidth();
        int height = view.getHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        rect.left = x;
        rect.right = x + width;
        rect.top = y;
        rect.bottom = y + height;
        LogUtil.logError("xxx", buttonName + ": " + String.format("left=%d, right=%d, top=%d, bottom=%d", rect.left, rect.right, rect.top, rect.bottom));
    }

    // 按默认宽高乘以缩放比例修改按钮的宽高，并调整边距使按钮保持居中.
    public void scaleCentered(float curScale) {
        this.scale = curScale;
        View btnView = this.view;
        String buttonName = getButtonName(this.viewIndex);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) btnView.getLayoutParams();
        LogUtil.logError(this.className, buttonName
                + " handleScaleViewDPad -> curScale=" + curScale + ", width=" + marginLayoutParams.width + ", height=" + marginLayoutParams.height + ", leftMargin=" + marginLayoutParams.leftMargin + ", rightMargin=" + marginLayoutParams.rightMargin + ", topMargin=" + marginLayoutParams.topMargin + ", bottomMargin=" + marginLayoutParams.bottomMargin);

        LayoutUtils.ButtonParams params = this.defaultParams;
        int newWidth = params.width;
        int newHeight = params.height;
        // The cast truncates, so odd products lose a fraction of a pixel. Integer halving of the
        // diff can likewise drift the centre by one pixel.
        int viewWidth = (int) ((float) newWidth * curScale);
        int viewHeight = (int) ((float) newHeight * curScale);
        LogUtil.logError(this.className, buttonName + " Scale TO viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);
        int diffWidth = (marginLayoutParams.width - viewWidth) / 2;
        int diffHeight = (marginLayoutParams.height - viewHeight) / 2;

        // Right-aligned controls are positioned by rightMargin, the others by leftMargin, so the
        // margin on the anchored side is the one adjusted.
        if (isRightAligned()) {
            // 动作键定位到右边或左边
            marginLayoutParams.rightMargin += diffWidth;
        } else {
            marginLayoutParams.leftMargin += diffWidth;
        }

        // 动作键定位到底部
        marginLayoutParams.bottomMargin += diffHeight;

        marginLayoutParams.width = viewWidth;
        marginLayoutParams.height = viewHeight;

        String paramsValue = String.format("%d_%d_%d_%d_%d_%d_%s", viewWidth, marginLayoutParams.height, marginLayoutParams.leftMargin, marginLayoutParams.rightMargin, marginLayoutParams.topMargin, marginLayoutParams.bottomMargin, curScale + "");
        LogUtil.logError(className, "MyLayoutUtils:: paramsValue=" + paramsValue);
        // Setting the params back on the view, rather than only mutating them, is what makes the
        // view request a new layout.
        btnView.setLayoutParams(marginLayoutParams);

        btnView.postInvalidate();
    }

    // 方向键按各自方向缩放
    public void scaleDpadByDirection(float curScale) {
        this.scale = curScale;
        View btnView = this.view;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnView.getLayoutParams();
        String buttonName = getButtonName(this.viewIndex);
        LogUtil.logError(this.className, buttonName + " handleScaleViewDPad -> curScale=" + curScale + ", width=" + layoutParams.width + ", height=" + layoutParams.height + ", leftMargin=" + layoutParams.leftMargin + ", rightMargin=" + layoutParams.rightMargin + ", topMargin=" + layoutParams.topMargin + ", bottomMargin=" + layoutParams.bottomMargin);

        LayoutUtils.ButtonParams params = this.defaultParams;
        int newWidth = params.width;
        int newHeight = params.height;
        int viewWidth = (int) (curScale * ((float) newWidth));
        int viewHeight = (int) ((float) newHeight * curScale);
        LogUtil.logError(this.className, buttonName + " Scale TO viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);
        // Here the full diff is kept, not half. Each branch chooses full or half per axis.
        int diffWidth = layoutParams.width - viewWidth;
        int diffHeight = layoutParams.height - viewHeight;

        // Left keeps its right edge (full width diff) and stays vertically centred. Right changes
        // only bottomMargin, so it grows rightward from its left edge. Up is centred horizontally
        // and keeps its bottom edge. Down is centred horizontally and keeps its top edge (full
        // height diff).
        if (this.viewIndex == 10) {
            // 左箭头键
            layoutParams.leftMargin += diffWidth;
            layoutParams.bottomMargin += diffHeight / 2;
        } else if (this.viewIndex == 11) {
            // 右箭头键
            layoutParams.bottomMargin += diffHeight / 2;
        } else if (this.viewIndex == 8) {
            // 上箭头键
            layoutParams.leftMargin += diffWidth / 2;
        } else if (this.viewIndex == 9) {
            // 下箭头键
            layoutParams.leftMargin += diffWidth / 2;
            layoutParams.bottomMargin += diffHeight;
        }

        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;

        String paramsValue = String.format("%d_%d_%d_%d_%d_%d_%s", viewWidth, layoutParams.height, layoutParams.leftMargin, layoutParams.rightMargin, layoutParams.topMargin, layoutParams.bottomMargin, curScale + "");
        LogUtil.logError(className, "MyLayoutUtils:: paramsValue=" + paramsValue);
        btnView.setLayoutParams(layoutParams);

        btnView.postInvalidate();
    }


    // 摇杆的放大和缩小，调整宽高和边距.
    public void scaleJoystick(float curScale) {
        this.scale = curScale;
        View leftJoyStickView = this.view;
        String buttonName = getButtonName(this.viewIndex);
        JoystickView jsv = (JoystickView) leftJoyStickView;
        // The params are first rebuilt from defaultParams via LayoutUtils, so the diffs below are
        // measured against the default geometry rather than the current one.
        ViewGroup.MarginLayoutParams layoutParams = LayoutUtils.applyLayoutParams(jsv, this.defaultParams, false);

        LogUtil.logError(this.className, buttonName + " handleScaleViewDPad -> curScale=" + curScale + ", width=" + layoutParams.width + ", height=" + layoutParams.height + ", leftMargin=" + layoutParams.leftMargin + ", rightMargin=" + layoutParams.rightMargin + ", topMargin=" + layoutParams.topMargin + ", bottomMargin=" + layoutParams.bottomMargin);

        LayoutUtils.ButtonParams params = this.defaultParams;
        int newWidth = params.width;
        int newHeight = params.height;
        int viewWidth = (int) ((float) newWidth * curScale);
        int viewHeight = (int) ((float) newHeight * curScale);
        LogUtil.logError(this.className, buttonName + " Scale TO viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);
        int diffWidth = (layoutParams.width - viewWidth) / 2;
        int diffHeight = (layoutParams.height - viewHeight) / 2;
        if (isRightAligned()) {
            // 动作键定位到右边或左边
            layoutParams.rightMargin += diffWidth;
        } else {
            layoutParams.leftMargin += diffWidth;
        }

        // 动作键定位到底部
        layoutParams.bottomMargin += diffHeight;

        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        jsv.setLayoutParams(layoutParams);
        String paramsValue = String.format("%d_%d_%d_%d_%d_%d_%s", layoutParams.width, layoutParams.height, layoutParams.leftMargin, layoutParams.rightMargin, layoutParams.topMargin, layoutParams.bottomMargin, curScale + "");
        LogUtil.logError(className, "MyLayoutUtils:: paramsValue=" + paramsValue);

        // The joystick's touch area depends on its on-screen bounds, which are only known after
        // the new params have been laid out.
        setupAfterLayout(jsv, "joystickLeftView" + "_port");


    }

    // 恢复默认
    public void resetParams() {
        LogUtil.logError(className, "viewParamReset:: viewIndex=" + viewIndex);
        if (view.getTag() == null) {
            scale = defaultParams.scale;
            alpha = defaultParams.alpha;
            visible = defaultParams.visibility;
        } else {
            Map map = (Map) view.getTag();
            scale = (float) map.get("scale");
            alpha = (float) map.get("alpha");
            visible = (int) map.get("visible");
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = defaultParams.width;
        layoutParams.height = defaultParams.height;
        layoutParams.leftMargin = defaultParams.leftMargin;
        layoutParams.rightMargin = defaultParams.rightMargin;
        layoutParams.topMargin = defaultParams.topMargin;
        layoutParams.bottomMargin = defaultParams.bottomMargin;
        this.view.setAlpha(defaultParams.alpha);
        this.view.setVisibility(defaultParams.visibility);
        view.setLayoutParams(layoutParams);
        // Only joysticks need re-setup, since their touch geometry depends on measured bounds.
        if (isJoystickView()) {
            setupAfterLayout((JoystickView) view, "joystickLeftView");
        }
    }

    /**
     * Sets the joystick up again from its window bounds once the layout pass has applied its new
     * params and the view has a non-zero width; the listener then removes itself.
     */
    private static void setupAfterLayout(JoystickView jsv, String buttonName) {
        jsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect leftRect = new Rect();
                logViewBounds(jsv, leftRect, buttonName);
                int joyStickInnerSize = leftRect.width();
                // Before layout has applied the new size the width reads 0; setting up with that
                // would give an empty touch area, so the listener waits for a later pass.
                if (joyStickInnerSize > 0) {
                    jsv.setup(joyStickInnerSize, leftRect, false);
                    jsv.reset();
                    // Removing the listener inside the callback stops setup and reset from
                    // rerunning on every later layout pass.
                    jsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "DefineButtonBean{" + "labelName='" + labelName + '\'' + ", viewIndex=" + viewIndex + ", mScale=" + scale + ", mAlpha=" + alpha + ", visible=" + visible
                + '}';
    }
}
