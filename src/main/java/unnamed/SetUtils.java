/*
 * Wraps Collections.singleton for one element and asserts through Kotlin's intrinsics that the
 * result is not null.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class SetUtils {
    public static final <T> Set<T> singletonSet(T t) {
        Set<T> singleton = Collections.singleton(t);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(...)");
        return singleton;
    }
}
