/*
 * Callback that takes a value and a continuation and returns any object.
 */
package unnamed;

public interface Emitter {

    Object emit(Object value, Continuation continuation);
}
