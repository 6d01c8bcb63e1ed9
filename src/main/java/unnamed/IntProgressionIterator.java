/*
 * Iterates an integer progression from first to last in fixed steps, counting up or down depending
 * on the sign of step.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    /**
     * 步长
     * */
    public final int step;
    /**
     * 末尾元素
     * */
    public final int last;
    /**
     * 是否还有下一个元素
     * */
    public boolean hasMore;
    /**
     * 下一个元素，仅在 hasMore 为 true 时有效
     * */
    public int next;

    /**
     * 构造函数
     *
     * @param first 第一项
     * @param last 最后一项
     * @param step 每次递增的值
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // The progression is empty when the range runs against the step, for example first 5, last
        // 1, step 1. In that case next is set to last and nextInt throws.
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.next = !hasMore ? last : first;
    }

    /**
     * 是否有下一个元素
     * */
    @Override
    public boolean hasNext() {
        return hasMore;
    }

    /**
     * 获取下一个元素
     * */
    @Override
    public int nextInt() {
        int value = next;

        // Iteration ends only on an exact match with last, so last must equal first plus a whole
        // multiple of step. Example: 1 to 5 with step 2 yields 1, 3 and 5, and then hasMore is
        // false.
        if (value == last) {
            if (!hasMore) throw new NoSuchElementException();
            hasMore = false;
        } else {
            next += step;
        }

        return value;
    }
}
