package com.dalsabex.damonps2.uiUtils.countrylist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalsabex.damonps2.uiUtils.phone.CountryInfo;

import java.util.Locale;

/**
 * Shows the selected country as "flag name +code". The login screen sets it and locks it.
 */
public final class CountryListSpinner extends AppCompatEditText {
    public CountryInfo selectedCountryInfo;

    public CountryListSpinner(Context context) {
        super(context);
        init();
    }

    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountryListSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The text is picked from a country, never typed.
     */
    public final void init() {
        setFocusable(false);
        setCursorVisible(false);
    }

    /**
     * countryCode is the calling code without "+", e.g. "86". A code that is not a number leaves
     * the selection unchanged.
     */
    public void setSelectedForCountry(Locale locale, String countryCode) {
        try {
            selectedCountryInfo = new CountryInfo(locale, Integer.parseInt(countryCode));
        } catch (NumberFormatException e) {
            return;
        }
        setText(selectedCountryInfo.toString());
    }

    public CountryInfo getSelectedCountryInfo() {
        return selectedCountryInfo;
    }
}
