/*
 * Adds a readable and writable value to three inherited interface contracts.
 */
package unnamed;

public interface ValueHolder3 extends MarkerInterface, Observable, Emitter {
    Object getValue();

    void setValue(Object value);
}
