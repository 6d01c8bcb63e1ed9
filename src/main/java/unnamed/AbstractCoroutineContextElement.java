/*
 * Supplies a coroutine context element that carries only its key; every other context operation is
 * handed to the standard default element behaviour, so subclasses just pass a key and add their
 * own state.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/**
 * Base class for [CoroutineContext.Element] implementations.
 */
public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key key;

    public AbstractCoroutineContextElement(CoroutineContext.Key key) {
        // A null key is rejected here by throwing, so getKey never returns null.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return (R) CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key requestedKey) {
        // Per the default behaviour, returns this element when the requested key equals its own
        // key, otherwise null.
        return CoroutineContext.Element.DefaultImpls.get(this, requestedKey);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key removedKey) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, removedKey);
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return CoroutineContext.Element.DefaultImpls.plus(this, other);
    }
}
