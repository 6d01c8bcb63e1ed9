/*
 * Holds two shared BracketedString markers, REMOVED_TASK and CLOSED_EMPTY, plus a getter that
 * returns CLOSED_EMPTY.
 */
package unnamed;

public abstract class TaskStatus {

    public static final BracketedString REMOVED_TASK = new BracketedString("REMOVED_TASK");
    public static final BracketedString CLOSED_EMPTY = new BracketedString("CLOSED_EMPTY");

    public static BracketedString getClosedEmpty() {
        return CLOSED_EMPTY;
    }
}
