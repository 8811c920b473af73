/*
 * Equality defers to SubjectBase but also requires the other object to be a ComparableSubject.
 */
package unnamed;

public final class ComparableSubject extends SubjectBase {
    @Override
    public int hashCode() {
      return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
      return (o instanceof ComparableSubject) && super.equals(o);
    }
}
