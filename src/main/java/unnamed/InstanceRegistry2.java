/*
 * Lazily creates a single shared registry through a volatile field and double-checked locking;
 * callers fill its public entries list directly, and clear empties it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class InstanceRegistry2 {

    public static volatile InstanceRegistry2 instance;

    public List entries = new ArrayList<>();

    private InstanceRegistry2() {
    }

    public static InstanceRegistry2 getInstance() {
        if (instance == null) {
            synchronized (InstanceRegistry2.class) {
                if (instance == null) {
                    instance = new InstanceRegistry2();
                }
            }
        }
        return instance;
    }

    public void clear() {
        entries.clear();
    }
}
