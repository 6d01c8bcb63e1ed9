/*
 * Declares one callback, onBackPressed, whose boolean result goes back to its caller.
 */
package unnamed;

public interface BackPressHandler {
    boolean onBackPressed();
}
