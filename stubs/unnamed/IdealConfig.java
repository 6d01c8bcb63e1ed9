// Stand-in for the Braintree SDK's iDEAL configuration: only the members this app uses.
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class IdealConfig {
    public String routeId;

    /**
     * A null object is read as empty: no route id, so iDEAL is off.
     */
    public static IdealConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        IdealConfig config = new IdealConfig();
        config.routeId = JsonHelper.getStringOr(jSONObject, "routeId", "");
        return config;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(this.routeId);
    }
}
