/*
 * Predicate that casts its argument to Uri and delegates the test to IntentSanitizer.Builder.l,
 * with and, negate and or built by PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate implements Predicate {
  @Override
  public boolean test(Object obj) {
    // An argument that is not a Uri throws ClassCastException here.
    return IntentSanitizer.Builder.l((Uri) obj);
  }

  @Override
  public Predicate and(Predicate other) {
    return PredicateUtils.and(this, other);
  }

  @Override
  public Predicate negate() {
    return PredicateUtils.negate(this);
  }

  @Override
  public Predicate or(Predicate other) {
    return PredicateUtils.or(this, other);
  }
}
