/*
 * Abstract one-argument transformation whose toString gives its simple class name and hex identity
 * joined by an at sign.
 */
package unnamed;

public abstract class Transformer2 {

    public abstract Object apply(Object obj);

    @Override
    public String toString() {
        return CoroutineDebug.getSimpleClassName(this) + "@" + CoroutineDebug.getHexIdentity(this);
    }
}
