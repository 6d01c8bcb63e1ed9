/*
 * Contract for a runnable unit that reports whether it was cancelled.
 */
package unnamed;

public interface Task {
    boolean isCancelled();
    void run();
}
