package unnamed;

public final class EmptyContext implements CoroutineContext.Element, CoroutineContext.Key2 {
    /**
     * The single shared instance; this element and its key are the same object.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key2 key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key2 getKey() {
        // Acts as its own key, so lookups and minusKey with INSTANCE match this element.
        return this;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key2 key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
