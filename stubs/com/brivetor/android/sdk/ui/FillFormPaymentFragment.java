// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.ui.FillFormPaymentFragment): only the members this app calls.
package com.brivetor.android.sdk.ui;

import android.widget.CheckBox;

import com.brivetor.android.sdk.model.PayRequest;

import java.util.ArrayList;

/**
 * The payer form of a method that needs extra fields. The form views are FormEdit, FormSelect and
 * FormDate, each tagged with the order field it fills; the two boxes, when present, ask to keep the
 * values for next time.
 */
public class FillFormPaymentFragment extends BrivetorBaseFragment {
    public final ArrayList formViews = new ArrayList();
    private CheckBox saveNeededCheckBox;
    private CheckBox saveAddedCheckBox;
    private PayRequest formRequest;

    public static CheckBox getSaveNeededCheckBox(FillFormPaymentFragment fragment) {
        return fragment.saveNeededCheckBox;
    }

    public static CheckBox getSaveAddedCheckBox(FillFormPaymentFragment fragment) {
        return fragment.saveAddedCheckBox;
    }

    public static PayRequest getFormRequest(FillFormPaymentFragment fragment) {
        return fragment.formRequest;
    }
}
