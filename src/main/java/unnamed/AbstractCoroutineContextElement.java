package unnamed;

/**
 * Base class for [CoroutineContext.Element] implementations.
 */
public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key2 key;

    public AbstractCoroutineContextElement(CoroutineContext.Key2 key) {
        // The key must not be null; it identifies this element within a context.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, BinaryFunction operation) {
        // All operations delegate to the shared default behaviour, so subclasses only need to
        // supply the key.
        return (R) CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key2 requestedKey) {
        return CoroutineContext.Element.DefaultImpls.get(this, requestedKey);
    }

    @Override
    public CoroutineContext.Key2 getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key2 removedKey) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, removedKey);
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return CoroutineContext.Element.DefaultImpls.plus(this, other);
    }
}
