/*
 * Wraps one public mutable int so it can be updated by reference.
 */
package unnamed;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
