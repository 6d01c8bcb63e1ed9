/*
 * Two theme values, LIGHT and DARK, that carry no other state.
 */
package unnamed;

public enum Theme {
    LIGHT,
    DARK,
    ;

    Theme() {
    }
}
