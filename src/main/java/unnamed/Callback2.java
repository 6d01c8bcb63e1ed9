/*
 * Single action with no arguments, run when execute is called.
 */
package unnamed;

public interface Callback2 {

	void execute();
}
