/*
 * Stores the save-needed checkbox state as the "saveNeeded" boolean on every change, true when
 * checked and false when unchecked, so the stored flag follows the box.
 */
package com.brivetor.android.sdk.ui;

import android.widget.CompoundButton;

class SaveNeededCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final FillFormPaymentFragment fragment;
	
	public SaveNeededCheckedListener(FillFormPaymentFragment fillFormPaymentFragment) {
		this.fragment = fillFormPaymentFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		if (isChecked) {
			fragment.saveBoolean("saveNeeded", true);
		} else {
			fragment.saveBoolean("saveNeeded", false);
		}
	}
}
