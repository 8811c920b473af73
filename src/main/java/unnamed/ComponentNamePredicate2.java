/*
 * Tests whether an object equals one fixed ComponentName; and, or and negate pass the work to
 * PredicateUtils to combine predicates.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final class ComponentNamePredicate2 implements Predicate {
    public final ComponentName componentName;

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

    public ComponentNamePredicate2(ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public final boolean test(Object obj) {
        // The argument is cast first, so an object that is not a ComponentName throws
        // ClassCastException, while null gives false.
        return this.componentName.equals((ComponentName) obj);
    }
}
