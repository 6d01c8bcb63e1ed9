/*
 * Runs a select field's own validation each time focus leaves it, giving a check before the submit
 * button's full pass. Gaining focus does nothing at all.
 */
package com.brivetor.android.sdk.ui;

import android.view.View;

import com.brivetor.android.sdk.ui.widget.FormSelect;

class FormSelectFocusListener implements View.OnFocusChangeListener {

	final FillFormPaymentFragment fragment;
	final FormSelect select;
	public FormSelectFocusListener(FillFormPaymentFragment fillFormPaymentFragment, FormSelect select) {
        this.fragment = fillFormPaymentFragment;
		this.select = select;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			select.validate();
		}
	}

}
