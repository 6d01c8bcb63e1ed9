/*
 * Gives access to a single Request2 through getJob.
 */
package unnamed;

public interface ResultProvider {
    Request2 getJob();
}
