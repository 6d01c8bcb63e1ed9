/*
 * Describes a range by its comparable endpoints, and RangeUtils checks emptiness and membership
 * using compareTo.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();

    public abstract class RangeUtils {
        public static boolean isEmpty(ClosedRange closedRange) {
            // Empty only when start compares greater than end, so equal endpoints hold one value.
            return closedRange.getStart().compareTo(closedRange.getEndInclusive()) > 0;
        }

        public static boolean contains(ClosedRange closedRange, Comparable value) {
            Intrinsics.checkNotNullParameter(value, "value");
            return value.compareTo(closedRange.getStart()) >= 0 && value.compareTo(closedRange.getEndInclusive()) <= 0;
        }
    }
}
