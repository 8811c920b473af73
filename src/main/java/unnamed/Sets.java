/*
 * Static helpers that create LinkedSet, singleton and TreeSet instances and turn a LinkedSet back
 * into a set with toSet.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class Sets
{

    public static Set unwrapSet(Set set)
    {
        // getClass throws NullPointerException for a null set before the cast. Any set that is not
        // a LinkedSet fails the cast with ClassCastException.
        set.getClass();
        return ((LinkedSet)set).toSet();
    }

    public static Set newSet()
    {
        return new LinkedSet();
    }

    public static Set newSetWithCapacity(int capacity)
    {
        return new LinkedSet(capacity);
    }

    public static Set singletonSet(Object obj)
    {
        Set set = Collections.singleton(obj);
        set.getClass();
        return set;
    }

    public static TreeSet newTreeSet(Object... objects)
    {
        // getClass makes a null varargs array fail at once with NullPointerException.
        objects.getClass();
        return (TreeSet)CollectionUtils3.toCollection(objects, new TreeSet());
    }
}
