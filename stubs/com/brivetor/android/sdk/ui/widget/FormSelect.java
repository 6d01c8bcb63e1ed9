// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.widget.FormSelect): only the members this app calls.
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.widget.TextView;

/** A required choice of the payer form (for example the country); its tag names the order field. */
public class FormSelect extends TextView {
    private String value = "";

    public FormSelect(Context context) {
        super(context);
    }

    public void setValue(String label, String value) {
        setText(label);
        this.value = value != null ? value : "";
    }

    public String getValue() {
        return value;
    }

    public boolean validate() {
        return !value.isEmpty();
    }

    public String getTestErrorString() {
        CharSequence hint = getHint();
        return "Please select " + (hint != null ? hint : getTag());
    }
}
