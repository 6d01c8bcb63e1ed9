/*
 * Holds Google Pay settings read from a JSON object and tells whether Google Pay can run on the
 * device. fromJson fills a GooglePayConfigurationImpl, using a default for each missing key.
 * isGooglePayAvailable needs three things: the parsed enabled flag, the Wallet classes on the
 * classpath, and Play services reporting success.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.wallet.Wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GooglePayConfiguration {
    public String displayName;
    public String environment;
    public String googleAuthorizationFingerprint;
    public boolean enabled;
    public String[] supportedNetworks;

    /**
     * A null object is read as empty, so every field gets its default: disabled, null fingerprint
     * and environment, empty display name and no networks.
     */
    public static GooglePayConfigurationImpl fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        GooglePayConfigurationImpl googlePayConfiguration = new GooglePayConfigurationImpl();
        googlePayConfiguration.enabled = jsonObject.optBoolean("enabled", false);
        googlePayConfiguration.googleAuthorizationFingerprint = JsonHelper.getStringOr(jsonObject, "googleAuthorizationFingerprint", null);
        googlePayConfiguration.environment = JsonHelper.getStringOr(jsonObject, "environment", null);
        googlePayConfiguration.displayName = JsonHelper.getStringOr(jsonObject, "displayName", "");
        JSONArray optJSONArray = jsonObject.optJSONArray("supportedNetworks");
        if (optJSONArray != null) {
            googlePayConfiguration.supportedNetworks = new String[optJSONArray.length()];
            for (int i = 0; i < optJSONArray.length(); i++) {
                try {
                    // An entry that getString rejects leaves null in its slot, so the array keeps
                    // the JSON array's length.
                    googlePayConfiguration.supportedNetworks[i] = optJSONArray.getString(i);
                } catch (JSONException unused) {
                }
            }
        } else {
            googlePayConfiguration.supportedNetworks = new String[0];
        }
        return googlePayConfiguration;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public String getGoogleAuthorizationFingerprint() {
        return this.googleAuthorizationFingerprint;
    }

    public boolean isGooglePayAvailable(Context context) {
        try {
            // A missing Wallet library surfaces here as a caught error, and the method then
            // returns false.
            Class.forName(Wallet.class.getName());
            // 0 is ConnectionResult.SUCCESS.
            if (this.enabled && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                return true;
            }
        } catch (ClassNotFoundException | NoClassDefFoundError unused) {
        }
        return false;
    }

    public String[] getSupportedNetworks() {
        return this.supportedNetworks;
    }
}
