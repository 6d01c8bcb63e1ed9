/*
 * Parses a card-settings JSON object into a set of supported card type names and a device-data
 * flag, with defaults when keys are missing.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardConfiguration {

    public final Set<String> supportedCardTypes = new HashSet<>();

    public boolean collectDeviceData = false;

    public static CardConfiguration fromJson(JSONObject json) {
        CardConfiguration configuration = new CardConfiguration();
        // A null input is treated as an empty object, so the result has no card types and
        // collectDeviceData is false.
        if (json == null) {
            json = new JSONObject();
        }

        JSONArray cardsNode = json.optJSONArray("supportedCardTypes");
        if (cardsNode != null) {
            for (int i = 0; i < cardsNode.length(); i++) {
                // Each array entry is added as a string; repeated names collapse into one entry
                // because the target is a set.
                configuration.supportedCardTypes.add(cardsNode.optString(i, ""));
            }
        }

        configuration.collectDeviceData = json.optBoolean("collectDeviceData", false);

        return configuration;
    }

    public Set<String> getSupportedCardTypes() {
        // Callers get a read-only view, but the public field itself can still be changed.
        return Collections.unmodifiableSet(supportedCardTypes);
    }

    public boolean isCollectDeviceData() {
        return collectDeviceData;
    }
}
