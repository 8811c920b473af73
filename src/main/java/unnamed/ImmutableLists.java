/*
 * Copies an array into an unmodifiable list. The first null element throws NullPointerException,
 * so no list is returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableLists {

    public static List listOfNonNull(Object[] array) {
        ArrayList list = new ArrayList(array.length);
        for (Object item : array) {
            Objects.requireNonNull(item);
            list.add(item);
        }
        return Collections.unmodifiableList(list);
    }
}
