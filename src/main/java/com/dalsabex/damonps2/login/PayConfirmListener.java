/*
 * Login callback that prompts the given LoggedActivity2 to buy the enhancement once device login
 * succeeds, and ignores the result notification.
 */
package com.dalsabex.damonps2.login;

import unnamed.ActionConstants;
import unnamed.LoginResultCallback;

public class PayConfirmListener implements LoginResultCallback {

    public final LoggedActivity2 activity;

    public PayConfirmListener(LoggedActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.showToast(ActionConstants.PRODUCT_ID_ENHANCEMENT);
    }

    @Override
    public void onResult(boolean intercepted) {
    }
}
