/*
 * Base type for objects duplicated with Object's shallow clone, so a copy shares the StateHolder
 * reference each instance gets from NoOpLoader.getFactory().
 */
package unnamed;

public abstract class CloneableState implements Cloneable {
    public StateHolder state = NoOpLoader.getFactory();

    @Override
    public final CloneableState clone() {
        try {
            return (CloneableState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final StateHolder getState() {
        return this.state;
    }
}
