/*
 * Single-method callback invoked with no arguments when something completes.
 */
package unnamed;

public interface DoneCallback {
	void onDone();
}
