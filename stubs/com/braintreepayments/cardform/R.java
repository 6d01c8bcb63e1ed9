// Stand-in for the R class of Braintree card-form: the ids this app uses, pointing at the app's resources of the same names.
package com.braintreepayments.cardform;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int bt_expiration_date_item_selected_background_radius = com.dalsabex.damonps2.R.dimen.bt_expiration_date_item_selected_background_radius;
    }

    public static final class layout {
        public static final int bt_expiration_date_item = com.dalsabex.damonps2.R.layout.bt_expiration_date_item;
    }
}
