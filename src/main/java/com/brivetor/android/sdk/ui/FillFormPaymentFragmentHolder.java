/*
 * Holds one eagerly created FillFormPaymentFragment, which every getInstance call returns.
 */
package com.brivetor.android.sdk.ui;

class FillFormPaymentFragmentHolder{

    private static final FillFormPaymentFragment instance = new FillFormPaymentFragment();

    public static FillFormPaymentFragment getInstance() {
        return instance;
    }
}
