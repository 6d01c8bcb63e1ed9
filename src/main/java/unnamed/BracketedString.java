/*
 * Holds one string and renders it in angle brackets, e.g. "abc" prints as "<abc>" and null as
 * "<null>".
 */
package unnamed;

public final class BracketedString {
    public final String value;

    public BracketedString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "<" + this.value + ">";
    }
}
