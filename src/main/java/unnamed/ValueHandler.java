/*
 * Transforms values given a Continuation and separately accepts handled values.
 */
package unnamed;

public interface ValueHandler {
  Object transform(Object value, Continuation continuation);

  void accept(Object handledValue);
}
