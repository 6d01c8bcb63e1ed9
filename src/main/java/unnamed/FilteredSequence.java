/*
 * Lazily filters another iterable source, yielding only items whose predicate result equals the
 * matching flag. Each iterator() call wraps a new source iterator in a one-item lookahead.
 * hasNext() or next() pulls items until one qualifies and caches it. next() then hands it over and
 * clears the cache so the following call searches again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteredSequence implements IterableSource {
   public final IterableSource sequence;
   public final boolean matching;
   public final Function1 predicate;

   public FilteredSequence(IterableSource sequence, boolean matching, Function1 predicate) {
      Intrinsics.checkNotNullParameter(sequence, "sequence");
      Intrinsics.checkNotNullParameter(predicate, "predicate");
      this.sequence = sequence;
      this.matching = matching;
      this.predicate = predicate;
   }

   public static final Function1 getPredicate(FilteredSequence filteredSequence) {
      return filteredSequence.predicate;
   }

   public static final boolean getMatching(FilteredSequence filteredSequence) {
      return filteredSequence.matching;
   }

   public static final IterableSource getSequence(FilteredSequence filteredSequence) {
      return filteredSequence.sequence;
   }

   @Override
   public Iterator iterator() {
      return new Iterator() {
         public Object nextItem;
         public final Iterator sourceIterator;
         // -1: not yet computed, 0: exhausted, 1: nextItem holds a match
         public int state;

         {
            // Each iterator() call asks the source for its own iterator and starts in the
            // not-yet-computed state.
            this.sourceIterator = FilteredSequence.getSequence(FilteredSequence.this).iterator();
            this.state = -1;
         }

         // Consumes source items until one qualifies, storing it with state 1, or sets state 0
         // when the source runs out; rejected items are not revisited.
         public final void advance() {
            while(true) {
               if (this.sourceIterator.hasNext()) {
                  Object item = this.sourceIterator.next();
                  // Skips the item when the predicate result differs from matching, e.g. with
                  // matching false an item mapped to true is skipped and one mapped to false is
                  // kept.
                  if (!((Boolean)FilteredSequence.getPredicate(FilteredSequence.this).invoke(item)).booleanValue() != !FilteredSequence.getMatching(FilteredSequence.this)) {
                     continue;
                  }

                  this.nextItem = item;
                  this.state = 1;
                  break;
               }

               this.state = 0;
               break;
            }

         }

         @Override
         public boolean hasNext() {
            // Advances only from state -1, so repeated hasNext() calls consume no further items.
            if (this.state == -1) {
               this.advance();
            }

            return this.state == 1;
         }

         @Override
         public Object next() {
            if (this.state == -1) {
               this.advance();
            }

            if (this.state == 0) {
               throw new NoSuchElementException();
            } else {
               Object result = this.nextItem;
               // Resetting to -1 makes the next call fetch a new item instead of returning this
               // one again.
               this.nextItem = null;
               this.state = -1;
               return result;
            }
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      };
   }
}
