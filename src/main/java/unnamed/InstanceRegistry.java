/*
 * Keeps one registry per package name in a static map guarded by a lock, and creates a
 * PackageInstanceRegistry on the first request for a package.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceRegistry implements InstanceApi {
    public static final Map<String, InstanceRegistry> instances = new HashMap();
    public static final Object lock = new Object();

    public static InstanceRegistry getInstance(Context context) {
        // Uses the application context when one exists, so a new registry is handed that context
        // rather than the caller's; otherwise it falls back to the given context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return getInstanceFor(context, context.getPackageName());
    }

    public static InstanceRegistry getInstanceFor(Context context, String packageName) {
        InstanceRegistry instanceRegistry;
        // The lookup and the insert happen under one lock, so concurrent callers for the same
        // package all get the same instance.
        synchronized (lock) {
            Map<String, InstanceRegistry> map = instances;
            instanceRegistry = (InstanceRegistry) map.get(packageName);
            if (instanceRegistry == null) {
                instanceRegistry = new PackageInstanceRegistry(context, packageName);
                map.put(packageName, instanceRegistry);
            }
        }
        return instanceRegistry;
    }
}
