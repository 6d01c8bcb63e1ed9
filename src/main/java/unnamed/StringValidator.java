package unnamed;

import java.util.regex.Pattern;

public abstract class StringValidator {
    public static boolean isNumeric(String str) {
        // Needs an optional minus and at least one digit, e.g. "-42".
        return Pattern.matches("\\-?[0-9]\\d*", str);
    }

    public static boolean isChinesePhoneNumber(String str) {
        return Pattern.matches("(\\+\\d+)?1[3456789]\\d{9}$", str);
    }
}
