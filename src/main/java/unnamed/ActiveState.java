/*
 * Shared singleton state marker whose string form is Active.
 */
package unnamed;

/**
 * The active state.
 */
public final class ActiveState implements State {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public String toString() {
        return "Active";
    }
}
