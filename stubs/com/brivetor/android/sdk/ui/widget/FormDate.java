// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.widget.FormDate): only the members this app calls.
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.widget.EditText;

/** A required date of the payer form, written MM/YY (a card's expiry); its tag names the order field. */
public class FormDate extends EditText {

    public FormDate(Context context) {
        super(context);
    }

    public String getValue() {
        return getText().toString().trim();
    }

    public boolean validate() {
        boolean valid = getValue().matches("(0[1-9]|1[0-2])/[0-9]{2}");
        setError(valid ? null : "MM/YY");
        return valid;
    }
}
