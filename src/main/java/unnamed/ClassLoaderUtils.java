/*
 * Loads a class by name through the loader of a given class, and returns null instead of throwing
 * when the class can't be found.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ClassLoaderUtils {
    public static Class loadClassSafely(final Class clazz, final String className) {
        try {
            // This is the defining loader of clazz, which is null for bootstrap classes. In that
            // case Class.forName resolves the name through this utility's own loader inside
            // doPrivileged, and any failure there becomes null.
            ClassLoader contextClassLoader = clazz.getClassLoader();
            if (contextClassLoader != null) {
                return contextClassLoader.loadClass(className);
            }
            return (Class) AccessController.doPrivileged(new PrivilegedAction() {

                @Override
                public Object run() {
                    try {
                        return Class.forName(className);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        } catch (ClassNotFoundException classNotFoundException) {
            return null;
        }
    }
}
