/*
 * Callback whose single onComplete method takes no arguments and returns nothing.
 */
package unnamed;

public interface CompletionCallback {
    void onComplete();

}
