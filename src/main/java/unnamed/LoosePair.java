/*
 * A mutable two-slot holder. equals accepts only an androidx Pair and compares first and second
 * using objectsEqual, which treats two nulls as equal.
 */
package unnamed;

import androidx.core.util.Pair;

public class LoosePair {
    public Object first;
    public Object second;

    public static boolean objectsEqual(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public void set(Object o, Object o1) {
        this.first = o;
        this.second = o1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) o;
        return objectsEqual(pair.first, this.first) && objectsEqual(pair.second, this.second);
    }

    @Override
    public int hashCode() {
        // XORs the two element hashes, counting null as 0. Example: (x, y) and (y, x) hash alike,
        // and (null, "a") hashes as "a".hashCode().
        int i = 0;
        int hashCode = this.first == null ? 0 : this.first.hashCode();
        if (this.second != null) {
            i = this.second.hashCode();
        }
        return i ^ hashCode;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
