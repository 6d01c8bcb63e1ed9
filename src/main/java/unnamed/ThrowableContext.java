/*
 * Pairs a throwable with a wrapped context. fold, get and minusKey answer entirely from the
 * wrapped context, so the throwable is reachable only through its field. plus returns the wrapped
 * context's combination, which drops this wrapper and its throwable.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine context that keeps a throwable and delegates every operation to another context.
 */
public final class ThrowableContext implements CoroutineContext {

    public final Throwable throwable;

    public final CoroutineContext context;

    public ThrowableContext(Throwable t, CoroutineContext context) {
        this.throwable = t;
        this.context = context;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return context.fold(initial, operation);
    }

    @Override
    public Element get(Key key) {
        return context.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return context.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
}
