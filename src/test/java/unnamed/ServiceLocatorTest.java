/*
 * Checks ServiceLocator as an event bus. A call on the object that get returns for an interface
 * reaches each registered listener, and stops reaching one after it unregisters. For
 * ExceptionEvent, get gives back the registered AuthFailureHandler itself.
 */
package unnamed;

import com.daltanor.common.event.CatInfoChangeEvent;
import com.daltanor.common.event.ExceptionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The event bus: an event reaches each registered listener through its proxy until it unregisters. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    /**
     * Shared by every Listener instance, so the entries show how many listeners heard each call.
     */
    private final List<String> heard = new ArrayList<>();

    private class Listener implements CatInfoChangeEvent {
        @Override
        public void onAddCatCallback(long id) {
            heard.add("add " + id);
        }

        @Override
        public void onDelCatCallback() {
            heard.add("delete");
        }
    }

    @Test
    public void eventsReachRegisteredListenersOnly() {
        Listener first = new Listener();
        ServiceLocator.register(first);
        ServiceLocator.register(new Listener());
        ServiceLocator.get(CatInfoChangeEvent.class).onAddCatCallback(7);
        assertEquals(List.of("add 7", "add 7"), heard);

        ServiceLocator.unregister(first);
        // Only the second listener is still registered, so one delete is recorded.
        ServiceLocator.get(CatInfoChangeEvent.class).onDelCatCallback();
        assertEquals(List.of("add 7", "add 7", "delete"), heard);
    }

    @Test
    public void anInterfaceWithoutProxyMapsToItsRegisteredObject() {
        AuthFailureHandler handler = new AuthFailureHandler();
        ServiceLocator.register(handler);
        assertSame(handler, ServiceLocator.get(ExceptionEvent.class));
    }
}
