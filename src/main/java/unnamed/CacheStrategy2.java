/*
 * Enumerates three strategies, ALWAYS, ADAPTIVE and NEVER, with no extra state.
 */
package unnamed;

public enum CacheStrategy2 {
    ALWAYS,
    ADAPTIVE,
    NEVER;

    CacheStrategy2() {
    }
}
