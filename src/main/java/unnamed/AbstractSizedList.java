/*
 * A raw-typed list skeleton that pins size() and remove(int) to abstract hooks, so subclasses
 * supply computeSize and removeAt.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractSizedList extends AbstractList implements List {
    public abstract int computeSize();

    @Override // java.util.AbstractCollection, java.util.List
    public final int size() {
        return computeSize();
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int index) {
        return removeAt(index);
    }

    public abstract Object removeAt(int i);
}
