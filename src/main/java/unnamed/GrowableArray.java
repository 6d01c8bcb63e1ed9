/*
 * Holds index-addressed slots in an AtomicReferenceArray. Reads past the end return null, and a
 * write past the end replaces the array with a larger copy.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;
import kotlin.ranges.RangesKt;

/**
 * 可自动增长的数组
 */
public final class GrowableArray {
    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int capacity) {
        array = new AtomicReferenceArray<>(capacity);
    }

    public final int length() {
        return array.length();
    }

    // 获取指定索引的元素(越界返回null)
    public final Object get(int index) {
        // A local copy keeps the length check and the read on the same array, even if set swaps it
        // meanwhile.
        AtomicReferenceArray<Object> array = this.array;
        return index < array.length() ? array.get(index) : null;
    }

    // 设置元素(自动扩容)
    public final void set(int index, Object value) {
        AtomicReferenceArray<Object> array = this.array;
        int currentLength = array.length();
        if (index < currentLength) {
            array.set(index, value);
        } else {
            // 创建更大的数组(至少包含到index+1的容量)
            int newSize = RangesKt.coerceAtLeast(index + 1, currentLength * 2);
            AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<>(newSize);

            // 复制原有元素
            for (int i = 0; i < currentLength; i++) {
                newArray.set(i, array.get(i));
            }

            // 设置新元素并替换原数组
            newArray.set(index, value);
            // Published only after copying; the volatile field makes the filled array visible to
            // other threads.
            this.array = newArray;
        }
    }
}
