/*
 * Abstract PreferenceStore base that carries a display name and a SourceType tag (undefined, user
 * or device), both set at construction and readable through getters.
 */
package unnamed;

public abstract class NamedSource implements PreferenceStore {
    public String name;
    public SourceType type;

    public enum SourceType {
        UNDEFINED, USER, DEVICE
    }

    public NamedSource(String name, SourceType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public SourceType getType() {
        return type;
    }

}
