/*
 * Validates a card-style month and a two- or four-digit year against a Calendar. checkExpiry
 * rejects empty or non-digit input, a month outside 1 to 12, an earlier month in the current year,
 * and years more than 20 away from the current two-digit year, with the window wrapping across the
 * century.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;

public class ExpiryValidator {
    /**
     * Calendar.getInstance is read once at class load, so isValidExpiry compares against that
     * moment rather than the time of each call.
     */
    public static final ExpiryValidator DEFAULT = new ExpiryValidator(Calendar.getInstance());
    public final Calendar calendar;

    public ExpiryValidator(Calendar calendar) {
        this.calendar = calendar;
    }

    public static boolean isValidExpiry(String month, String year) {
        return DEFAULT.checkExpiry(month, year);
    }

    public final int getMonth() {
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return 1 + this.calendar.get(Calendar.MONTH);
    }

    public final int getYear() {
        return this.calendar.get(Calendar.YEAR) % 100;
    }

    public boolean checkExpiry(String month, String year) {
        if (TextUtils.isEmpty(month)) {
            return false;
        }
        if (TextUtils.isEmpty(year)) {
            return false;
        }
        if (!TextUtils.isDigitsOnly(month) || !TextUtils.isDigitsOnly(year)) {
            return false;
        }

        int intMonth = Integer.parseInt(month);
        if (intMonth < 1 || intMonth > 12) {
            return false;
        }

        int currentYear = getYear();
        int intYear;
        switch (year.length()) {
            case 2:
                intYear = Integer.parseInt(year);
                break;
            case 4:
                intYear = Integer.parseInt(year.substring(2));
                break;
            default:
                return false;
        }

        // we are past this year, bad month
        if (intYear == currentYear && intMonth < getMonth()) {
            return false;
        }

        // we are dealing with a year more than 20 years in the future or 20+
        // years in the past
        if (intYear < currentYear &&
                intYear + 100 - currentYear > 20) {
            return false;
        }

        // card valid many years in the future...
        if (intYear > currentYear + 20) {
            return false;
        }

        return true;
    }
}
