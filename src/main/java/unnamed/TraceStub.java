/*
 * Tracing entry points whose bodies are empty, except getSectionIndex, which returns -1 for every
 * name, so calls to them have no effect; the private constructor prevents instances.
 */
package unnamed;

public final class TraceStub {

    private TraceStub() {
    }

    public static void beginSection(String sectionName) {
        // Stub
    }

    public static int getSectionIndex(String sectionName) {
        return -1;
    }

    public static void logPair(String key, Object value1, Object value2) {
        // Stub
    }

    public static void logTriple(String key, Object value1, Object value2, Object value3) {
        // Stub
    }

    public static void flush() {
        // Stub
    }

    public static void setCounter(String counterName, int value) {
        // Stub
    }
}
