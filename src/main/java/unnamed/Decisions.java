/*
 * Holds NO_DECISION, one shared sentinel object labelled by a BracketedString.
 */
package unnamed;

public abstract class Decisions {

    public static final Object NO_DECISION = new BracketedString("NO_DECISION");
}
