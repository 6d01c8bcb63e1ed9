// Stand-in for the Braintree SDK's UnionPay configuration: only the members this app uses.
package unnamed;

import org.json.JSONObject;

public class UnionPayConfig {
    public boolean enabled;

    /**
     * A null object is read as empty, so UnionPay is off.
     */
    public static UnionPayConfig fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        UnionPayConfig config = new UnionPayConfig();
        config.enabled = jSONObject.optBoolean("enabled", false);
        return config;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
