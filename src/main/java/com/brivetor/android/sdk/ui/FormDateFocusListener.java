/*
 * Runs a date field's own validation each time focus leaves it, giving a check before the submit
 * button's full pass. Gaining focus does nothing.
 */
package com.brivetor.android.sdk.ui;

import android.view.View;

import com.brivetor.android.sdk.ui.widget.FormDate;

class FormDateFocusListener implements View.OnFocusChangeListener {
	
    final FillFormPaymentFragment fragment;
	final FormDate date;

	public FormDateFocusListener(FillFormPaymentFragment fillFormPaymentFragment, FormDate date) {
        this.fragment = fillFormPaymentFragment;
		this.date = date;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			date.validate();
		}
	}

}
