/*
 * Lists the three outcomes a task can end with.
 */
package unnamed;

public enum TaskResult {
    Cancel,
    Error,
    Success
}
