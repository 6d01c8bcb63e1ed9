/*
 * Mutable settings holder whose setters return this so calls can be chained; getters return the
 * fields as stored, and only the short title is altered on the way in.
 */
package unnamed;

import java.util.HashMap;

public class ConfigBuilder {
    public boolean enabled;
    public String name;
    public HashMap params;
    public String shortTitle;

    public HashMap getParams() {
        return this.params;
    }

    public String getName() {
        return this.name;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ConfigBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ConfigBuilder setParams(HashMap params) {
        this.params = params;
        return this;
    }

    public ConfigBuilder setShortTitle(String shortTitle) {
        // Keeps at most the first 32 characters, so a 40-character title stores characters 0 to
        // 31; a null argument throws NullPointerException.
        this.shortTitle = shortTitle.substring(0, Math.min(shortTitle.length(), 32));
        return this;
    }

    public ConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
