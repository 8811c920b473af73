package com.daltanor.lib.utils;

/** Creates objects of classes named at run time (so a module needs no compile-time dependency). */
public final class ReflectUtils {

    private final Class<?> type;
    private Object object;

    private ReflectUtils(Class<?> type) {
        this.type = type;
    }

    public static ReflectUtils forName(String className) {
        try {
            return new ReflectUtils(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class itself, for callers that use the reflection API directly. */
    public static <T> Class<T> ofClass(Class<T> type) {
        return type;
    }

    /** Creates the object with the no-argument constructor; get() returns it. */
    public ReflectUtils newInstance() {
        try {
            object = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Object get() {
        return object;
    }
}
