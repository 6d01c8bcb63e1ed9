/*
 * Mutable serializable box for one value; toString prints the value, or "null" when it is empty.
 */
package unnamed;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ValueHolder implements Serializable {
    public Object value;
    
    @Override
    public String toString() {
        return String.valueOf(value);
        
    }
}
