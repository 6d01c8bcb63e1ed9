/*
 * Kotlin function type with a no-argument invoke that returns an object.
 */
package unnamed;

import kotlin.Function;

public interface Supplier2 extends Function {

    Object invoke();
}
