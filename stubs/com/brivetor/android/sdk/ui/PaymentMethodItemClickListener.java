// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.PaymentMethodItemClickListener): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.util.BrivetorUtils;

/** A chosen method becomes the order's "pm_id" and the order is submitted. */
class PaymentMethodItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectPaymentFragment fragment;

    public PaymentMethodItemClickListener(SelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BrivetorUtils.isFastClick() || position >= SelectPaymentFragment.getPaymentMethods(fragment).size()) {
            return;
        }
        BrivetorActivity activity = (BrivetorActivity) BrivetorBaseFragment.activityRef.get();
        if (activity != null) {
            activity.getRequest().set("pm_id", String.valueOf(SelectPaymentFragment.getPaymentMethods(fragment).get(position)));
            activity.submitRequest(activity.getRequest(), false);
        }
        fragment.dismiss();
    }
}
