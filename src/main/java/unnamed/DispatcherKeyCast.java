/*
 * Stateless one-argument function, shared through INSTANCE, that narrows a context element to
 * Dispatcher or yields null.
 */
package unnamed;

public final
class DispatcherKeyCast extends AbstractLambda implements ErrorCallback {
    public static final DispatcherKeyCast INSTANCE;
    
    public DispatcherKeyCast() {
        super(1);
    }
    
    public final Dispatcher tryCast(final CoroutineContext.Element element) {
        boolean bl = element instanceof Dispatcher;
        if (bl) {
            return (Dispatcher)element;
        }
        return null;
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Element argument throws ClassCastException here; null passes the cast and tryCast
        // returns null.
        return tryCast((CoroutineContext.Element) obj);
    }
    
    static {
        INSTANCE = new DispatcherKeyCast();
    }
}
