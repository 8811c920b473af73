/*
 * Predicate over ComponentName values built around one expected name string; and, or and negate
 * delegate to PredicateUtils to build combined predicates.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate {
   public final String expectedName;

   public ComponentNamePredicate(String name) {
      this.expectedName = name;
   }

   @Override
   public Predicate and(Predicate predicate) {
      return PredicateUtils.and(this, predicate);
   }

   @Override
   public Predicate negate() {
      return PredicateUtils.negate(this);
   }

   @Override
   public Predicate or(Predicate predicate) {
      return PredicateUtils.or(this, predicate);
   }

   @Override
   public final boolean test(Object t) {
      // The argument is cast to ComponentName, so any other type throws ClassCastException.
      return IntentSanitizer.Builder.c(this.expectedName, (ComponentName)t);
   }
}
