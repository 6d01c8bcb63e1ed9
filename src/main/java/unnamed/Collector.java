/*
 * Single-method interface that collects from an Emitter, given a Continuation, returning an
 * Object.
 */
package unnamed;

public interface Collector {
    Object collect(Emitter emitter, Continuation continuation);
}
