/*
 * Provides one shared iterable whose iterator() returns the shared EMPTY_ITERATOR constant.
 */
package unnamed;

import java.util.Iterator;

/** 空的可迭代源对象 */
public final class EmptyIterable implements IterableSource {
    /** 单例 */
    public static final EmptyIterable INSTANCE = new EmptyIterable();
    
    @Override
    public Iterator iterator() {
        // 返回单例的 EmptyIterator
        return EmptyIterators.EMPTY_ITERATOR;
    }
}
