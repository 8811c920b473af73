/*
 * Predicate that casts each tested object to String and delegates the verdict to
 * IntentSanitizer.Builder.b. The and, negate and or combinators come from PredicateDefaults.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentActionPredicate implements Predicate {
   @Override
   public Predicate and(final Predicate predicate) {
      return PredicateDefaults.and(this, predicate);
   }

   @Override
   public Predicate negate() {
      return PredicateDefaults.negate(this);
   }

   @Override
   public Predicate or(final Predicate predicate) {
      return PredicateDefaults.or(this, predicate);
   }

   @Override
   public final boolean test(Object target) {
      return IntentSanitizer.Builder.b((String) target);
   }
}
