/*
 * Base for continuations that carry their own coroutine context and lazily wrap themselves through
 * the context's interceptor. intercepted() looks up the element under ContinuationInterceptor.KEY
 * once and caches what it returns. releaseIntercepted() hands a cached wrapper back to that same
 * interceptor and then stores a sentinel in the cache.
 */
package unnamed;

public abstract class ContinuationImpl extends BaseContinuationImpl {

    private final CoroutineContext _context;
    private transient Continuation intercepted;

    public ContinuationImpl(Continuation continuation) {
        // Inherits the context of the continuation passed in; a null continuation leaves the
        // context null, which getContext() then rejects.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    public ContinuationImpl(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    public final Continuation intercepted() {
        Continuation ensure;
        Continuation continuation = this.intercepted;
        if (continuation == null) {
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) getContext().get(ContinuationInterceptor.KEY);
            // Falls back to this instance when there is no interceptor or it returns null, so the
            // cache is non-null after this call.
            if (continuationInterceptor == null || (ensure = continuationInterceptor.interceptContinuation(this)) == null) {
                ensure = this;
            }
            this.intercepted = ensure;
            continuation = ensure;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // Releases only a wrapper made by an interceptor; nothing is released when the cache is
        // empty or holds this instance.
        if (!(continuation == null || continuation == this)) {
            CoroutineContext.Element element2 = getContext().get(ContinuationInterceptor.KEY);
            Intrinsics.checkNotNull(element2);
            ((ContinuationInterceptor) element2).releaseInterceptedContinuation(continuation);
        }
        this.intercepted = SentinelHolder.UNINTERCEPTED;
    }
}
