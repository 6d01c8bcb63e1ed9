/*
 * Holds a country's locale and international dial code, orders instances by the country's display
 * name, and carries them between Android components as a Parcelable. The locale and dial code are
 * written to and read back from a Parcel in the same order. The collator is never parceled; each
 * constructor builds a fresh one from the default locale. Equality and hashing use the locale and
 * dial code, while ordering uses only the localized name.
 */
package com.dalsabex.alib.phone;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.Locale;

public final class CountryInfo implements Comparable<CountryInfo>, Parcelable {

    /**
     * Built at PRIMARY strength, so names that differ only in case or accents compare as equal.
     */
    public final Collator collator;
    public final Locale locale;

    /**
     * International Phone code
     */
    public final int dialCode;

    /**
     * Maps each of the first two characters of the region code to a Unicode regional indicator
     * symbol by shifting from 'A' (0x41) to U+1F1E6; for "US", 'U' is 0x55, 20 past 'A', giving
     * U+1F1FA. Expects at least two uppercase letters, since codePointAt throws on a shorter code.
     */
    public static String getFlagEmoji(Locale locale) {
        String countryCode = locale.getCountry();
        int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
    }

    public CountryInfo(Locale locale, int dialCode) {
        collator = Collator.getInstance(Locale.getDefault()) ;
        collator.setStrength(Collator.PRIMARY);
        this.locale = locale;
        this.dialCode = dialCode;
    }

    @Override
    public int compareTo(CountryInfo another) {
        // Sorting follows the name in the default display language, so the order can change with
        // the device language.
        return collator.compare(this.locale.getDisplayCountry(), another.locale.getDisplayCountry());
    }

    public int getDialCode()
    {
        return dialCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CountryInfo that = (CountryInfo) o;

        if (dialCode != that.dialCode) return false;
        return locale != null ? locale.equals(that.locale) : that.locale == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, so equal objects share a hash.
        int result = locale != null ? locale.hashCode() : 0;
        result = 31 * result + dialCode;
        return result;
    }

    @Override
    public String toString() {
    // %s %s +%d
        return getFlagEmoji(locale) + ' ' + locale.getDisplayCountry() + " +" + dialCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the locale first and then the dial code; both sides must
        // keep this order.
        dest.writeSerializable(locale);
        dest.writeInt(dialCode);
    }

    public CountryInfo(Parcel in) {
        // The collator is not parceled; it is rebuilt from the receiving process's default locale.
        this.collator = Collator.getInstance(Locale.getDefault()) ;
        this.collator.setStrength(Collator.PRIMARY);

        this.locale = (Locale) in.readSerializable();
        this.dialCode = in.readInt();
    }

    public static final Parcelable.Creator<CountryInfo> CREATOR = new Parcelable.Creator<CountryInfo>() {
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
}
