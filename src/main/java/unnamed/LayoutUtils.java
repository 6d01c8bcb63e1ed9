/*
 * Moves a view's size, margins, alpha and visibility between the view, a ButtonParams value and
 * the app data store. Values are kept under a name as a nine-field underscore string, written by
 * encodeParams, saveParams or saveViewParams and read back by decodeParams, which loadParams
 * calls. Every method that touches a view casts its layout params to ViewGroup.MarginLayoutParams,
 * so the view's parent must supply margin-aware params.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalsabex.damonps2.utils.MyApp;

public abstract class LayoutUtils {

    /**
     * The scale in params is carried along but not applied to the view; setLayoutParams at the end
     * triggers the relayout.
     */
    public static void applyParams(View view, ButtonParams params) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layoutParams.leftMargin = params.leftMargin;
        layoutParams.rightMargin = params.rightMargin;
        layoutParams.topMargin = params.topMargin;
        layoutParams.bottomMargin = params.bottomMargin;
        view.setAlpha(params.alpha);
        view.setVisibility(params.visibility);
        view.setLayoutParams(layoutParams);
        view.postInvalidate();
    }

    /**
     * Field order is width, height, left, right, top and bottom margins, then scale, alpha and
     * visibility. Example: 120x80, left margin 10, top margin 20, scale 1.0, alpha 0.5 and VISIBLE
     * (0) give "120_80_10_0_20_0_1.0_0.5_0".
     */
    public static String encodeParams(ButtonParams params) {
        return String.format("%d_%d_%d_%d_%d_%d_%s_%s_%d", new Object[]{params.width, params.height, params.leftMargin, params.rightMargin, params.topMargin, params.bottomMargin, "" + params.scale, "" + params.alpha, params.visibility});
    }

    /**
     * A missing key yields "", which decodes to default params with zero size, so check hasSize
     * before applying the result.
     */
    public static ButtonParams loadParams(String name) {
        String str = MyApp.getDataStore().getString(name, "");
        if (!TextUtils.isEmpty(str)) {
            LogUtils.logd("MyLayoutUtils", "getParams: name=" + name + ", str=" + str);
        }
        return decodeParams(str);
    }

    /**
     * Scale and alpha are set to 1.0 rather than read from the view.
     */
    public static ButtonParams captureParams(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        ButtonParams params = new ButtonParams();
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        params.leftMargin = layoutParams.leftMargin;
        params.rightMargin = layoutParams.rightMargin;
        params.topMargin = layoutParams.topMargin;
        params.bottomMargin = layoutParams.bottomMargin;
        params.scale = (float)1.0;
        params.alpha = (float)1.0;
        params.visibility = view.getVisibility();
        return params;
    }

    public static class ButtonParams {
        public float alpha = (float)1.0;
        public int bottomMargin = 0;
        public int height = 0;
        public int leftMargin = 0;
        public float scale = (float)1.0;
        public int rightMargin = 0;
        public int topMargin = 0;
        public int visibility = View.VISIBLE;
        public int width = 0;

        /**
         * A zero in either dimension means no stored size. Negative constants such as MATCH_PARENT
         * still count as sized.
         */
        public boolean hasSize() {
            return ((width != 0) && (height != 0));
        }

        public String toString() {
            return "MarginLayoutParams{" + "width=" + width + ", height=" + height + ", leftMargin=" + leftMargin + ", rightMargin=" + rightMargin + ", topMargin=" + topMargin + ", bottomMargin=" + bottomMargin + ", scale=" + scale + ", alpha=" + alpha + ", visible=" + visibility + '}';
        }

    }

    /**
     * Mutates the view's own params object even when applyView is false; only the alpha change and
     * setLayoutParams are skipped. Visibility is never applied here.
     */
    public static ViewGroup.MarginLayoutParams applyLayoutParams(View view, ButtonParams params, boolean applyView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layoutParams.leftMargin = params.leftMargin;
        layoutParams.rightMargin = params.rightMargin;
        layoutParams.topMargin = params.topMargin;
        layoutParams.bottomMargin = params.bottomMargin;
        if (applyView) {
            view.setAlpha(params.alpha);
            view.setLayoutParams(layoutParams);
        }
        return layoutParams;
    }

    public static void saveParams(String name, DefineButtonBean bean) {
        // Uses the same format as encodeParams. Geometry and visibility are read live from
        // bean.view, while scale and alpha come from the bean.
        String str = String.format("%d_%d_%d_%d_%d_%d_%s_%s_%d", new Object[]{
            ((ViewGroup.MarginLayoutParams)bean.view.getLayoutParams()).width,
            ((ViewGroup.MarginLayoutParams)bean.view.getLayoutParams()).height,
            ((ViewGroup.MarginLayoutParams)bean.view.getLayoutParams()).leftMargin,
            ((ViewGroup.MarginLayoutParams)bean.view.getLayoutParams()).rightMargin,
            ((ViewGroup.MarginLayoutParams)bean.view.getLayoutParams()).topMargin,
            ((ViewGroup.MarginLayoutParams)bean.view.getLayoutParams()).bottomMargin,
            bean.scale + "",
            bean.alpha + "",
            bean.view.getVisibility()});
        LogUtils.logd("MyLayoutUtils", "putParams " + name + ":" + str);
        MyApp.getDataStore().putString(name, str);
    }

    /**
     * A null string throws NullPointerException.
     */
    public static ButtonParams decodeParams(String str) {
        ButtonParams params = new ButtonParams();
        if (!str.isEmpty()) {
            // Fewer than six fields throws ArrayIndexOutOfBoundsException, and a non-numeric field
            // throws NumberFormatException. Negative values still parse because the minus sign is
            // not the separator.
            String[] fields = str.split("_");
            params.width = Integer.parseInt(fields[0]);
            params.height = Integer.parseInt(fields[1]);
            params.leftMargin = Integer.parseInt(fields[2]);
            params.rightMargin = Integer.parseInt(fields[3]);
            params.topMargin = Integer.parseInt(fields[4]);
            params.bottomMargin = Integer.parseInt(fields[5]);
            // A six-field string such as "120_80_0_0_0_0" keeps the default scale, alpha and
            // visibility.
            if (fields.length == 9) {
                params.scale = Float.parseFloat(fields[6]);
                params.alpha = Float.parseFloat(fields[7]);
                params.visibility = Integer.parseInt(fields[8]);
            }
        }
        return params;
    }

    public static void saveViewParams(String name, View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        // Scale and alpha are written as a fixed "1.0", so a later load resets them for this name.
        String str = String.format("%d_%d_%d_%d_%d_%d_%s_%s_%d", new Object[]{
            layoutParams.width,
            layoutParams.height,
            layoutParams.leftMargin,
            layoutParams.rightMargin,
            layoutParams.topMargin,
            layoutParams.bottomMargin,
            1f + "",
            1f + "",
            view.getVisibility()});
        LogUtils.logd("MyLayoutUtils", "putParams " + name + ":" + str);
        MyApp.getDataStore().putString(name, str);
    }

    /**
     * After removal, loadParams returns defaults for this name.
     */
    public static void removeParams(String name) {
        MyApp.getDataStore().remove(name);
    }

}
