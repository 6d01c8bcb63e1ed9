package unnamed;

import android.app.Activity;

/**
 * The buy-feature dialog under the name the settings screen uses for it.
 */
public class PayDialog extends BuyFeatureDialog {

    public PayDialog(Activity activity) {
        super(activity);
    }
}
