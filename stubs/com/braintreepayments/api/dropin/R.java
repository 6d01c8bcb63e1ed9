// Stand-in for the R class of Braintree Drop-in: the ids this app uses, pointing at the app's resources of the same names.
package com.braintreepayments.api.dropin;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int bt_payment_method_icon = com.dalsabex.damonps2.R.id.bt_payment_method_icon;
        public static final int bt_payment_method_type = com.dalsabex.damonps2.R.id.bt_payment_method_type;
    }

    public static final class layout {
        public static final int bt_payment_method_list_item = com.dalsabex.damonps2.R.layout.bt_payment_method_list_item;
    }
}
