/*
 * Wraps another Timeout and passes each overridden query and setting straight through to it, so
 * the deadline and timeout state live in the delegate, not in this wrapper. The delegate can be
 * swapped at any time with replaceDelegate, and later calls then reach the new one. Both the
 * constructor and replaceDelegate reject null.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/** A timeout that forwards all methods to another timeout. */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    /** The delegate to which method calls will be forwarded. */
    public final Timeout getDelegate() {
        return delegate;
    }

    /** Sets the delegate to which method calls will be forwarded. */
    public final ForwardingTimeout replaceDelegate(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
        return this;
    }

    /**
     * Returns the delegate's own return value, not this wrapper, so chained calls on the result
     * act on the delegate directly.
     */
    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long len) {
        return delegate.deadlineNanoTime(len);
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        delegate.throwIfReached();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public Timeout timeout(long len, TimeUnit unit) {
        return delegate.timeout(len, unit);
    }
}
