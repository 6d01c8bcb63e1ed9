// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.BrivetorBaseFragment): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivetor.android.sdk.model.PayRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's dialogs: the host activity, the order, the payer's saved form values and the
 * country list shared by them.
 */
public class BrivetorBaseFragment extends DialogFragment {
    public static WeakReference<Activity> activityRef = new WeakReference<>(null);
    /** All countries, once CountryLoadTask has read them. */
    public static ArrayList countries = new ArrayList();

    public PayRequest payRequest;
    private final Map countryMap = new HashMap();

    /** The countries grouped by their group key. */
    public static Map getCountryMap(BrivetorBaseFragment fragment) {
        return fragment.countryMap;
    }

    private SharedPreferences prefs() {
        return requireContext().getSharedPreferences("brivetor_sdk", Context.MODE_PRIVATE);
    }

    public String loadString(String key) {
        return prefs().getString(key, "");
    }

    public void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int dpToPx(float dp) {
        return Math.round(dp * requireContext().getResources().getDisplayMetrics().density);
    }

    public boolean isRtl() {
        return requireContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isRtlLayout() {
        return isRtl();
    }

    public int textColor() {
        return 0xFF333333;
    }

    /** The SDK's English texts by key; an unknown key is shown as it is. */
    public String string(String key) {
        if ("OTHER_PAYMENT_METHODS".equals(key)) {
            return "Other payment methods";
        }
        if ("NO_PAYMENT_METHOD".equals(key)) {
            return "No payment method available";
        }
        return key;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public View createEmptyView() {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dpToPx(20f), 0, dpToPx(20f));
        view.setText(string("NO_PAYMENT_METHOD"));
        return view;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
