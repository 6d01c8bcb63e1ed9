// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.SelectPaymentFragmentHolder): only the members this app calls.
package com.brivetor.android.sdk.ui;

/** Every caller gets the same method list dialog. */
class SelectPaymentFragmentHolder {
    private static final SelectPaymentFragment instance = new SelectPaymentFragment();

    public static SelectPaymentFragment getInstance() {
        return instance;
    }
}
