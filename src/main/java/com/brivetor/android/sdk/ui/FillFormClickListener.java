/*
 * Submits the payment form when its button is tapped. Each form view is validated in list order,
 * and its value is written into the pay request under the view's tag; the first invalid field
 * stops the whole submit. Edit values may also be stored or cleared in the fragment's saved
 * strings. The request is then sent through the activity, and a stored USED_COUNTRY is copied to
 * COUNTRY.
 */
package com.brivetor.android.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.ui.widget.FormDate;
import com.brivetor.android.sdk.ui.widget.FormEdit;
import com.brivetor.android.sdk.ui.widget.FormSelect;
import com.brivetor.android.sdk.util.BrivetorUtils;
import com.brivetor.android.sdk.util.StringUtils;

class FillFormClickListener implements View.OnClickListener {


    final FillFormPaymentFragment fragment;

    final boolean closeAfterSave;

	public FillFormClickListener(FillFormPaymentFragment fillFormPaymentFragment, boolean closeAfterSave) {
		this.fragment = fillFormPaymentFragment;
		this.closeAfterSave = closeAfterSave;
	}

	@Override
	public void onClick(View v) {
		
		if(BrivetorUtils.isFastClick()){
			return;
		}
		
        // Validate every field and copy its value into the request; stop at the first invalid one
        for (Object item : fragment.formViews) {
            View view = (android.view.View) item;
            if (view instanceof FormEdit) {
                FormEdit edit = (FormEdit) view;
                // The keyboard is closed for each edit field before it is validated, even when
                // validation then fails.
                InputMethodManager imm = ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                if (!edit.validate()) {
                    if (BrivetorBaseFragment.activityRef.get() != null) {
                        ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).showMessage("info", edit.getTestErrorString(), null, null);
                    }
                    return;
                }
                ((BrivetorBaseFragment.activityRef.get() != null ? ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).getRequest() : BrivetorUtils.getPayRequest())).set(((String) edit.getTag()), edit.getValue());
                // Both checkboxes write to the same key, so when both exist the second block wins.
                // For example, with the first checked and the second unchecked, the stored value
                // ends up as the empty string.
                if (FillFormPaymentFragment.getSaveNeededCheckBox(fragment) != null) {
                    if (FillFormPaymentFragment.getSaveNeededCheckBox(fragment).isChecked())
                        fragment.saveString(((String) edit.getTag()), edit.getValue());
                    else
                        fragment.saveString(((String) edit.getTag()), "");
                }
                if (FillFormPaymentFragment.getSaveAddedCheckBox(fragment) != null) {
                    if (FillFormPaymentFragment.getSaveAddedCheckBox(fragment).isChecked())
                        fragment.saveString(((String) edit.getTag()), edit.getValue());
                    else
                        fragment.saveString(((String) edit.getTag()), "");
                }
            } else if (view instanceof FormSelect) {
                FormSelect select = (FormSelect) view;
                if (!select.validate()) {
                    if (BrivetorBaseFragment.activityRef.get() != null) {
                        ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).showMessage("info", select.getTestErrorString(), null, null);
                    }
                    return;
                }
                ((BrivetorBaseFragment.activityRef.get() != null ? ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).getRequest() : BrivetorUtils.getPayRequest())).set(((String) select.getTag()), select.getValue());
            } else if (view instanceof FormDate) {
                FormDate date = (FormDate) view;
                // An invalid date stops the submit without showing any message, unlike edit and
                // select fields.
                if (!date.validate()) {
                    return;
                }
                ((BrivetorBaseFragment.activityRef.get() != null ? ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).getRequest() : BrivetorUtils.getPayRequest())).set(((String) date.getTag()), date.getValue());
            }
        }
		
		// Submitting needs a live activity; if it is gone nothing is sent, yet the country copy
		// below still runs. closeAfterSave chooses the fragment's form request over the activity's
		// current one.
		if(this.closeAfterSave){
            if (BrivetorBaseFragment.activityRef.get() != null) {
                ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).submitRequest(FillFormPaymentFragment.getFormRequest(fragment), false);
            }
		}else{
            if (BrivetorBaseFragment.activityRef.get() != null) {
                ((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).submitRequest(((BrivetorActivity) BrivetorBaseFragment.activityRef.get()).getRequest(), false);
            }
		}

		// USED_COUNTRY is copied only when it is non-empty, so an empty value never clears
		// COUNTRY.
		if (!StringUtils.isEmpty(new String[]{fragment.loadString("USED_COUNTRY")})) {
			fragment.saveString("COUNTRY", fragment.loadString("USED_COUNTRY"));
		}
	}
}
