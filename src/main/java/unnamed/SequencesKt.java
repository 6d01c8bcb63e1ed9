/*
 * Builds lazy sequences. It wraps an iterator as a sequence, generates a sequence from a seed and
 * a next function, and wraps sequences in SingleUseSequence unless they already are one.
 */
package unnamed;

import java.util.Iterator;

public abstract class SequencesKt extends SequencesBase {

    public static IterableSource asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        // Every call to iterator() returns the same iterator object, so the wrapper goes through
        // constrainOnce.
        return constrainOnce(new IterableSource() {
            @Override
            public Iterator iterator() {
                return iterator;
            }
        });
    }

    public static IterableSource generateSequence(Object value, ErrorCallback nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");
        // A null seed gives the empty sequence instead of a sequence that starts with null.
        if (value == null) {
            return EmptyIterable.INSTANCE;
        } else {
            // The seed is passed as a supplier that returns it, paired with nextFunction to
            // produce each following element.
            return new GeneratedSequence(() -> value(value), nextFunction);
        }
    }

    public static final IterableSource constrainOnce(IterableSource sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // A sequence that is already a SingleUseSequence is returned unchanged, so it is never
        // wrapped twice.
        return sequence instanceof SingleUseSequence ? sequence : new SingleUseSequence(sequence);
    }

    public static final Object value(Object it) {
        return it;
    }
}
