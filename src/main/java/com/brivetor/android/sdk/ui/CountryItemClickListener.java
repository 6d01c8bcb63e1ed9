/*
 * Handles a tap on a country row: it ignores rapid repeat taps and hides the soft keyboard. It
 * then reports the chosen country's display name and code to the fragment's listener and closes
 * the dialog.
 */
package com.brivetor.android.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.brivetor.android.sdk.model.Country;
import com.brivetor.android.sdk.util.BrivetorUtils;

class CountryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    
    final SelectCountryFragment fragment;
    
    public CountryItemClickListener(SelectCountryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        
        if(BrivetorUtils.isFastClick()){
            return;
        }
        
        ((InputMethodManager) fragment.getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            view.getWindowToken(), 0);

        // With no listener set, the keyboard is still hidden but the dialog stays open. The
        // country is read from the fragment's own list at the tapped position, not from the
        // adapter.
        if (SelectCountryFragment.getListener(fragment) != null) {
            Country country = (Country) SelectCountryFragment.getCountries(fragment).get(
                    i);
            SelectCountryFragment.getListener(fragment).onCountrySelected(
                    country.getDisplayName(), country.getCode());
            fragment.dismiss();
        }
        
    }

}
