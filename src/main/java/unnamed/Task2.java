/*
 * Single no-argument action with no result, defined by implementers.
 */
package unnamed;

public
interface Task2 {
    public void execute();
}
