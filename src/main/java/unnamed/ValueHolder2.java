/*
 * Wraps one value in a final field; toString prints it, or "null" when the value is null.
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder2<T> implements ValueProvider, Serializable {
    public final T value;

    public ValueHolder2(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
