/*
 * Three checks on a Continuation, each throwing NullPointerException through
 * Objects.requireNonNull when given null. Only requireNonNull returns its argument, so it can be
 * used inline in an expression.
 */
package unnamed;

import java.util.Objects;

public abstract class NullChecks {
    public static final void verifyNonNull(Continuation $this$requireNonNull) {
        Objects.requireNonNull($this$requireNonNull);
    }

    public static final Continuation requireNonNull(Continuation $this$requireNonNull) {
        Objects.requireNonNull($this$requireNonNull);
        return $this$requireNonNull;
    }

    public static final void assertNonNull(Continuation $this$requireNonNull) {
        Objects.requireNonNull($this$requireNonNull);
    }
}
