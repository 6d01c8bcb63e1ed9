// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.OtherMethodsClickListener): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.view.View;

/** The "other payment methods" row opens the wider list. */
class OtherMethodsClickListener implements View.OnClickListener {
    private final SelectPaymentFragment fragment;

    public OtherMethodsClickListener(SelectPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMorePayments();
    }
}
