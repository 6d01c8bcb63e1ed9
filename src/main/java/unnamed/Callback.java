/*
 * Declares a single no-argument hook that is called when some work has completed.
 */
package unnamed;

public interface Callback {
    void onComplete();
}
