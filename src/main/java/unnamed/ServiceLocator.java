package unnamed;

import com.daltanor.lib.eventbus.EventProxy;
import com.daltanor.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event bus. Each event interface X (an EventSubscriber) maps to its proxy X + "Proxy" (an
 * EventProxy beside it), which forwards a call to every listener registered for X. An event
 * interface with no proxy maps to the one object registered for it (e.g. ExceptionEvent).
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /** The Application the bus belongs to; a new one (a new process, or a test run) starts empty. */
    private static Object owner;

    private ServiceLocator() {
    }

    /** The proxy (or the registered object) of an event interface; null if it has neither. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        checkOwner();
        Object service = services.get(type);
        if (service == null) {
            service = createProxy(type);
            if (service != null) {
                Object old = services.putIfAbsent(type, service);
                if (old != null) {
                    service = old;
                }
            }
        }
        return (T) service;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    /** Registers the listener for every event interface it implements. */
    @SuppressWarnings("unchecked")
    public static void register(Object listener) {
        checkOwner();
        for (Class<?> type : eventTypes(listener.getClass())) {
            Object service = get(type);
            if (service instanceof EventProxy) {
                ((EventProxy<Object>) service).register(listener);
            } else {
                services.put(type, listener);
            }
        }
    }

    public static void unregister(Object listener) {
        for (Map.Entry<Class<?>, Object> entry : services.entrySet()) {
            if (entry.getValue() == listener) {
                services.remove(entry.getKey(), listener);
            } else if (entry.getValue() instanceof EventProxy) {
                ((EventProxy<?>) entry.getValue()).unregister(listener);
            }
        }
    }

    /** Drops every listener of the event interface. */
    public static void remove(Class<?> type) {
        Object service = services.get(type);
        if (service instanceof EventProxy) {
            ((EventProxy<?>) service).unregisterAll();
        } else if (service != null) {
            services.remove(type, service);
        }
    }

    private static synchronized void checkOwner() {
        Object app = Utils.getApp();
        if (app != owner) {
            services.clear();
            owner = app;
        }
    }

    private static Object createProxy(Class<?> type) {
        try {
            Class<?> proxy = Class.forName(type.getName() + "Proxy", true, type.getClassLoader());
            if (EventProxy.class.isAssignableFrom(proxy) && type.isAssignableFrom(proxy)) {
                return proxy.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException ignored) {
            // no proxy: the interface maps to a registered object
        }
        return null;
    }

    /** The event interfaces (those with methods) a class implements, with their super-interfaces. */
    private static List<Class<?>> eventTypes(Class<?> cls) {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            addEventTypes(c.getInterfaces(), types);
        }
        return types;
    }

    private static void addEventTypes(Class<?>[] interfaces, List<Class<?>> types) {
        for (Class<?> type : interfaces) {
            if (EventSubscriber.class.isAssignableFrom(type) && type.getDeclaredMethods().length > 0
                    && !types.contains(type)) {
                types.add(type);
            }
            addEventTypes(type.getInterfaces(), types);
        }
    }
}
