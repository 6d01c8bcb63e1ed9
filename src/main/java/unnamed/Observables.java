/*
 * Adapts a ValueHolder3 into a MarkerInterface by wrapping it in a SourceWrapper.
 */
package unnamed;

public abstract class Observables {
    public static final MarkerInterface wrap(ValueHolder3 valueHolder3) {
        return new SourceWrapper(valueHolder3, null);
    }
}
