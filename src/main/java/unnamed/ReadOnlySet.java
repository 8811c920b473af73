/*
 * Base for read-only sets whose equality and hash follow the Set contract. Equality compares size
 * and containment, and the hash sums element hashes, so element order never matters. hashCode
 * walks the set with iterator(), which throws here unless a subclass overrides it.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class ReadOnlySet extends AbstractCollectionBase implements Set, ReadOnlyMarker {
    public static final SetOps Companion = new SetOps(null);

    public Iterator iterator() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Set)) {
            return false;
        }
        return Companion.setsEqual(this, (Set) other);
    }

    public int hashCode() {
        return Companion.unorderedHashCode(this);
    }

    public static final class SetOps {
        /**
         * The marker argument is ignored and the call delegates to the private constructor.
         */
        public SetOps(ConstructorMarker marker) {
            this();
        }

        private SetOps() { }

        /**
         * Equal sizes plus containment of every element of other means equal sets, so {1,2} and
         * {2,1} compare equal.
         */
        public final boolean setsEqual(Set c, Set other) {
            if (c.size() != other.size()) {
                return false;
            }
            return c.containsAll((Collection) other);
        }

        /**
         * Null elements add 0, and the int sum wraps on overflow, matching the hash the Set
         * contract defines.
         */
        public final int unorderedHashCode(Collection c) {
            int hashCode = 0;
            for (Object element : c) {
                hashCode += element != null ? element.hashCode() : 0;
            }
            return hashCode;
        }
    }
}
