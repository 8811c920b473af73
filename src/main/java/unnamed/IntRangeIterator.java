/*
 * Iterates ints from start toward end by a fixed step, and end itself is included. hasPending
 * records whether a value remains, and nextValue holds the value nextInt returns next.
 */
package unnamed;

public final class IntRangeIterator extends IntValueIterator {
   public final int step;
   public final int end;
   public boolean hasPending;
   public int nextValue;

   public IntRangeIterator(int start, int end, int step) {
      this.step = step;
      this.end = end;
      // An empty range, such as step 1 with start 5 and end 3, starts with nothing pending and
      // nextValue set to end.
      boolean fn = false;
      if (step > 0) {
         fn = start <= end;
      } else {
         fn = start >= end;
      }

      this.hasPending = fn;
      this.nextValue = !this.hasPending ? end : start;
   }

   @Override
   public boolean hasNext() {
      return this.hasPending;
   }

   @Override
   public int nextInt() {
      // With start 1, end 5 and step 2 this yields 1, 3, 5. Returning end clears hasPending, and a
      // further call reaches ThrowHelper.throwNoSuchElement.
      int value = this.nextValue;
      if (value == this.end) {
         if (this.hasPending) {
            this.hasPending = false;
            return value;
         }

         ThrowHelper.throwNoSuchElement();
         return 0;
      }

      this.nextValue += this.step;
      return value;
   }
}
