/*
 * Abstract closeable coroutine context element. Its Key is registered under
 * CoroutineContextDefault.Key with DispatcherKeyFilter, which narrows a found element to a
 * CloseableDispatcher or null.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableDispatcher extends CoroutineContextDefault implements Closeable {
    public static final Key Key = new Key(null);

    public static final class Key extends CoroutineContextKeyBase {
        private Key() {
            super(CoroutineContextDefault.Key, DispatcherKeyFilter.INSTANCE);
        }

        public Key(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
