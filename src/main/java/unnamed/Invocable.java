/*
 * Joins two provider interfaces and declares get returning Object.
 */
package unnamed;

public interface Invocable extends ValueProvider3, Supplier2
{
	Object get();
}
