/*
 * Two-argument Object callback, tagged with Kotlin's Function marker interface.
 */
package unnamed;

import kotlin.Function;

public interface BinaryFunction extends Function {

    Object invoke(Object a, Object b);
}
