/*
 * Builds lazy iterators from a block. buildIterator creates the block's continuation with a
 * YieldingIterator as both receiver and completion, and sets it as the first step. asIterable
 * defers this work, so each iterator() call starts a fresh run.
 */
package unnamed;

import java.util.Iterator;

public abstract class SequenceUtils {

    public static final Iterator buildIterator(BinaryFunction block) {
        Intrinsics.OooO0o(block, "block");
        YieldingIterator iterator = new YieldingIterator();
        iterator.setNextStep(BindingFactory.createContinuation(block, iterator, iterator));
        return iterator;
    }

    public static IterableSource asIterable(BinaryFunction block) {
        Intrinsics.OooO0o(block, "block");
        IterableSource iterable = new IterableSource() {
            @Override
            public Iterator iterator() {
                return buildIterator(block);
            }
        };
        return iterable;
    }
}
