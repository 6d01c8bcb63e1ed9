/*
 * Turns a suspending producer body into a pull-style Iterator. hasNext resumes the body through
 * nextStep until the body calls yield, which parks one value in nextValue, or yieldAll, which
 * hands over a non-empty iterator to drain; both store the continuation and suspend. next returns
 * the parked value or the inner iterator's next element, then steps back so the following hasNext
 * fetches again. resumeWith marks the end or rethrows the body's failure. Because state starts at
 * 0, the body's first continuation must be set with setNextStep before the first hasNext.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class YieldingIterator extends IteratorBase implements Iterator, Continuation {
    /**
     * 当前迭代器的状态，决定了如何获取下一个元素或是否已结束。
     * 0 表示刚刚通过 yield 交付了一个值，需要等待协程体代码从暂停点恢复执行。
     * 1 表示正在从 yieldAll 传入的迭代器中取值，需要检查它是否还有下一个元素。
     * 2 表示已经向后续的迭代器要到了新值。
     * 3 表示协程体已经通过 yield 交付了一个值。
     * 4 表示已经到达末尾，下次不需要再进行下一步。
     * 5 表示出现了异常，不应该再调用 nextStep。
     */
    public int state;

    /**
     * yieldAll 传入的迭代器，用于逐个取出其中的值
     */
    public Iterator iterator;

    /**
     * 协程体需要恢复执行的 Continuation。
     */
    public Continuation nextStep;

    /**
     * 当状态为 3 时，保存要返回的值。
     */
    public Object nextValue;

    @Override
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public boolean hasNext() {
        for (;;) {
            switch (state) {
                case 0:
                    // Nothing is parked, so leave the switch and resume the body.
                    break;

                case 1:
                    Iterator iterator = this.iterator;
                    Intrinsics.checkNotNull(iterator);
                    if (iterator.hasNext()) {
                        state = 2;
                        return true;
                    } else {
                        // The exhausted inner iterator is dropped; falling out of the switch
                        // resumes the body, which may yield more.
                        this.iterator = null;
                    }
                    break;
                case 2:
                case 3:
                    return true;

                case 4:
                    return false;

                default:
                    throw sneakyThrow(exceptionForState());
            }
            // Set before resuming, so a throw from the body or a reentrant hasNext finds the
            // iterator failed. yield, yieldAll and completion each overwrite it.
            state = 5;
            Continuation step = nextStep;
            Intrinsics.checkNotNull(step);
            // Cleared first, so a used continuation is not kept.
            nextStep = null;
            // Returns once the body suspends again or ends, and the loop then rereads the state.
            step.resumeWith(Result2.boxed(Unit.INSTANCE)); // make a step
        }
    }

    @Override
    public Object next() {
        switch (state) {
            case 0:
            case 1:
                // hasNext fetches the value first; at the end this throws NoSuchElementException.
                return nextOrThrow();

            case 2:
                // Goes back to 1, so the following hasNext rechecks this iterator before resuming
                // the body.
                state = 1;
                Iterator iterator = this.iterator;
                Intrinsics.checkNotNull(iterator);
                return iterator.next();

            case 3:
                state = 0;
                Object result = this.nextValue;
                // Cleared so the handed-out value is not kept alive here.
                this.nextValue = null;
                return result;

            default:
                throw sneakyThrow(exceptionForState());
        }
    }

    public final Object nextOrThrow() {
        if (hasNext()) {
            return next();
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void resumeWith(Object result) {
        // Runs when the body completes; a failure is rethrown to whoever resumed it, leaving the
        // state at 5.
        ResultUtils.throwOnFailure(result);
        state = 4;
    }

    @Override
    public Object yield(Object value, Continuation continuation) {
        nextValue = value;
        state = 3;
        nextStep = continuation;
        Object result = CoroutineSupport.getCoroutineSuspended();
        if (result == CoroutineSupport.getCoroutineSuspended()) {
            CoroutineUtilsKt2.probeCoroutineSuspended(continuation);
        }
        return result == CoroutineSupport.getCoroutineSuspended() ? result : Unit.INSTANCE;
    }

    @Override
    public Object yieldAll(Iterator iterator, Continuation continuation) {
        // An empty input returns Unit without suspending, so the body simply continues.
        if (!iterator.hasNext()) {
            return Unit.INSTANCE;
        }

        this.iterator = iterator;
        // Goes straight to 2 because hasNext was just seen true.
        state = 2;
        nextStep = continuation;
        Object result = CoroutineSupport.getCoroutineSuspended();
        if (result == CoroutineSupport.getCoroutineSuspended()) {
            CoroutineUtilsKt2.probeCoroutineSuspended(continuation);
        }
        return result == CoroutineSupport.getCoroutineSuspended() ? result : Unit.INSTANCE;
    }

    public final Throwable exceptionForState() {
        switch (state) {
            case 4:
                return new NoSuchElementException();
            case 5:
                return new IllegalStateException("Iterator has failed.");
            default:
                return new IllegalStateException("Unexpected state of the iterator: " + state);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void setNextStep(Continuation continuation) {
        this.nextStep = continuation;
    }

    // 以非受检方式抛出任意Throwable
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
