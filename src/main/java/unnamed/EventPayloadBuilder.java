/*
 * Builds a JSON object of event metadata through chained setters, each of which adds one field and
 * returns the same builder. The platform field is always present. Version, session id, source and
 * integration are added only when their setter is called, and calling a setter again replaces the
 * earlier value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayloadBuilder {
    public JSONObject json = new JSONObject();

    public EventPayloadBuilder() {
        try {
            // Every setter swallows JSONException, so a failed put leaves that key absent instead
            // of failing the build.
            json.put("platform", "android");
        } catch (JSONException e) {}
    }

    public EventPayloadBuilder withVersion() {
        try {
            json.put("version", "2.22.0");
        } catch (JSONException e) {}
        return this;
    }

    public EventPayloadBuilder withSessionId(String sessionId) {
        try {
            json.put("sessionId", sessionId);
        } catch (JSONException e) {}
        return this;
    }

    public EventPayloadBuilder withSource(String source) {
        try {
            json.put("source", source);
        } catch (JSONException e) {}
        return this;
    }

    public EventPayloadBuilder withIntegration(String integration) {
        try {
            json.put("integration", integration);
        } catch (JSONException e) {}
        return this;
    }

    /**
     * Returns the live object, not a copy, so later setter calls still change what the caller
     * holds.
     */
    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
