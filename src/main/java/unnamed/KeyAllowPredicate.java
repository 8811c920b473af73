/*
 * Predicate on strings that passes test to IntentSanitizer.Builder.k, and builds and, negate and
 * or combinations through PredicateUtils.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class KeyAllowPredicate implements Predicate {
    public Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    /**
     * The argument is cast to String, so an argument of any other type fails with
     * ClassCastException.
     */
    public final boolean test(Object obj) {
        return IntentSanitizer.Builder.k((String) obj);
    }
}
