/*
 * Coroutine context that holds no elements, shared as one singleton INSTANCE. Lookups find
 * nothing. Folding returns the initial value untouched. Removing a key returns the same object,
 * and adding another context yields that context as is. readResolve makes deserialization hand
 * back the same INSTANCE.
 */
package unnamed;

import java.io.Serializable;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext2 implements CoroutineContext, Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyContext2 INSTANCE = new EmptyContext2();

    @Override
    public Object fold(Object initial, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Empty plus X equals X, so no combined context needs to be built.
        return context;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    private final Object readResolve() {
        return INSTANCE;
    }
}
