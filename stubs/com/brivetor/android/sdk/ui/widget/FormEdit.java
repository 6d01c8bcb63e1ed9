// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.widget.FormEdit): only the members this app calls.
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.widget.EditText;

/** A required text field of the payer form; its tag names the order field it fills. */
public class FormEdit extends EditText {

    public FormEdit(Context context) {
        super(context);
    }

    public String getValue() {
        return getText().toString().trim();
    }

    /** Flags an empty field with an error and reports whether it was filled in. */
    public boolean validate() {
        boolean valid = !getValue().isEmpty();
        setError(valid ? null : getTestErrorString());
        return valid;
    }

    public String getTestErrorString() {
        CharSequence hint = getHint();
        return "Please enter " + (hint != null ? hint : getTag());
    }
}
