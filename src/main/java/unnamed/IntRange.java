/*
 * Closed range of ints with step 1, built on IntProgression, which supplies first and last. Any
 * range whose start exceeds its end is empty; all empty ranges compare equal and share one hash
 * code.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression implements ClosedRange {
   public static final Companion Companion = new Companion(null);
   /**
    * 1..0 is empty because its first element exceeds its last.
    */
   public static final IntRange EMPTY = new IntRange(1, 0);

   public static final IntRange getEMPTY() {
      return EMPTY;
   }

   public IntRange(int start, int endInclusive) {
      super(start, endInclusive, 1);
   }

   @Override
   public Integer getStart() {
      return this.getFirst();
   }

   @Override
   public Integer getEndInclusive() {
      return this.getLast();
   }

   @Override
   public boolean isEmpty() {
      return this.getFirst() > this.getLast();
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof IntRange) {
         // Empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
         if (this.isEmpty() && ((IntRange)other).isEmpty()) {
            return true;
         } else {
            return this.getFirst() == ((IntRange)other).getFirst() && this.getLast() == ((IntRange)other).getLast();
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Empty ranges hash to -1 to agree with equals; otherwise 2..5 gives 31*2+5 = 67.
      return this.isEmpty() ? -1 : 31 * this.getFirst() + this.getLast();
   }

   @Override
   public String toString() {
      // Empty ranges print their raw bounds too, so EMPTY prints "1..0".
      return this.getFirst() + ".." + this.getLast();
   }

   public static final class Companion {
      public final IntRange getEMPTY() {
         return IntRange.getEMPTY();
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
