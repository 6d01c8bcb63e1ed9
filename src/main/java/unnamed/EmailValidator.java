package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

public abstract class EmailValidator {

    /**
     * True for a non-empty address matching the platform e-mail pattern, e.g. "a@b.com".
     */
    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
