/*
 * Pairs a Locale with an international calling code so countries can be sorted with a collator by
 * their localized names. Instances also travel between components as a Parcelable and print as
 * flag, name and code. Only the locale and code are parcelled, and each instance builds its own
 * collator from the default locale.
 */
package com.dalsabex.damonps2.uiUtils.phone;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.Locale;

public final class CountryInfo implements Comparable<CountryInfo>, Parcelable {

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
    public final Locale locale;
    public final int callingCode;
    /**
     * PRIMARY strength, set in both constructors, ignores case and accent differences, so "Aland"
     * and "Åland" compare equal.
     */
    public final Collator collator = Collator.getInstance(Locale.getDefault());

    public CountryInfo(Locale locale, int callingCode) {
        this.collator.setStrength(Collator.PRIMARY);
        this.locale = locale;
        this.callingCode = callingCode;
    }

    // Maps each letter of the two-letter country code to its regional indicator symbol.
    public static String flagEmoji(Locale locale) {
        String countryCode = locale.getCountry();
        // For "US", 'U' is 0x55, giving 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA. The country must have at
        // least two characters or codePointAt throws, and only uppercase A to Z land in the
        // regional indicator range.
        int firstChar = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        int secondChar = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        return new String(Character.toChars(firstChar)) + new String(Character.toChars(secondChar));
    }

    @Override
    public int compareTo(CountryInfo another) {
        // Order depends only on display names, so two entries for the same country with different
        // codes compare as 0 even though equals tells them apart.
        return collator.compare(this.locale.getDisplayCountry(), another.locale.getDisplayCountry());
    }

    public int getCallingCode() {
        return this.callingCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CountryInfo that = (CountryInfo) o;

        if (callingCode != that.callingCode) return false;
        return locale == null ? that.locale == null : locale.equals(that.locale);

    }

    @Override
    public int hashCode() {
        int result = locale != null ? locale.hashCode() : 0;
        result = 31 * result + callingCode;
        return result;
    }

    @Override
    public String toString() {
        return flagEmoji(locale) + " " + locale.getDisplayCountry() + " +" + callingCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: locale first, then the calling code.
        dest.writeSerializable(this.locale);
        dest.writeInt(this.callingCode);
    }

    public CountryInfo(Parcel in) {
        this.collator.setStrength(Collator.PRIMARY);
        this.locale = (Locale) in.readSerializable();
        this.callingCode = in.readInt();
    }
}
