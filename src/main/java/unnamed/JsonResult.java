/*
 * Pairs a JSON object with a message. The setters return this, so both can be set in one chained
 * expression.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResult {
    public JSONObject json;
    public String message;

    public JSONObject getJson() {
        return json;
    }

    public String getMessage() {
        return message;
    }

    public JsonResult setJson(JSONObject json) {
        this.json = json;

        return this;
    }

    public JsonResult setMessage(String message) {
        this.message = message;

        return this;
    }
}
