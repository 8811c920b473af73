/*
 * Holds one shared service in a public static field, which getService returns.
 */
package unnamed;

public abstract class ServiceHolder {
    public static SharedService service;

    public static final SharedService getService() {
        return service;
    }
}
