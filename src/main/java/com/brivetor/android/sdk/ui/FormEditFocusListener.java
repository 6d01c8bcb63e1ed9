/*
 * Runs an edit field's own validation each time focus leaves it, giving a check before the submit
 * button's full pass. Gaining focus does nothing.
 */
package com.brivetor.android.sdk.ui;

import android.view.View;

import com.brivetor.android.sdk.ui.widget.FormEdit;

class FormEditFocusListener implements View.OnFocusChangeListener {

    final FillFormPaymentFragment fragment;
	final FormEdit edit;
	public FormEditFocusListener(FillFormPaymentFragment fillFormPaymentFragment, FormEdit edit) {
        this.fragment = fillFormPaymentFragment;
		this.edit = edit;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			edit.validate();
		}
	}

}
