/*
 * Stores the save-added checkbox state as the "saveAdded" boolean on every change, true when
 * checked and false when unchecked, so the stored flag follows the box.
 */
package com.brivetor.android.sdk.ui;

import android.widget.CompoundButton;

class SaveAddedCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final FillFormPaymentFragment fragment;

	public SaveAddedCheckedListener(FillFormPaymentFragment fillFormPaymentFragment) {
		this.fragment = fillFormPaymentFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		if (isChecked) {
			fragment.saveBoolean("saveAdded", true);
		} else {
			fragment.saveBoolean("saveAdded", false);
		}
	}
}
