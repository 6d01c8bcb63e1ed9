package unnamed;

import java.util.Iterator;

public abstract class ArrayIterators {
    public static final Iterator iteratorOf(Object[] array) {
        // A null array is rejected before the iterator is built.
        Intrinsics.checkNotNullParameter(array, "array");
        return new ArrayIterator(array);
    }
}
