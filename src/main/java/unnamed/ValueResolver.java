/*
 * Resolves an Object from a gf input, or returns one without input.
 */
package unnamed;

public interface ValueResolver {
    Object resolveValue(gf input);

    Object getValue();
}
