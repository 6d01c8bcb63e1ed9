/*
 * Declares a TaskJob that also receives a TaskResult through onResult.
 */
package unnamed;

public interface ResultCallback extends TaskJob {

    void onResult(TaskResult result);

}
