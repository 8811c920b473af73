/*
 * Formats and prints app log lines through android.util.Log under one shared tag. Every level
 * method, whether its name is long or short, goes through print and format, so the methods differ
 * only by priority.
 */
package unnamed;

import android.util.Log;

/**
 * The app log. Messages use "{}" placeholders filled from the arguments in order; arguments left
 * over are appended, and a Throwable among them is printed with its stack trace. A first argument
 * that is not a String (an object, a Throwable, a flag) is printed ahead of the message.
 */
public class Logger {

    /**
     * Volatile so a tag set on one thread is used by prints on any other; tag and setTag both
     * write it.
     */
    private static volatile String tag = "Pet";

    protected Logger() {
    }

    public static void tag(String newTag) {
        tag = newTag;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void verbose(Object message, Object... args) {
        print(Log.VERBOSE, message, args);
    }

    public static void v(Object message, Object... args) {
        print(Log.VERBOSE, message, args);
    }

    public static void debug(Object message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void d(Object message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void a(Object message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void log(Object message, Object... args) {
        print(Log.DEBUG, message, args);
    }

    public static void json(Object json) {
        print(Log.DEBUG, json);
    }

    public static void info(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void i(Object message, Object... args) {
        print(Log.INFO, message, args);
    }

    public static void logResponse(Object response) {
        print(Log.INFO, response);
    }

    public static void warn(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void w(Object message, Object... args) {
        print(Log.WARN, message, args);
    }

    public static void error(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void e(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void c(Object message, Object... args) {
        print(Log.ERROR, message, args);
    }

    public static void exception(Throwable t) {
        print(Log.ERROR, t);
    }

    public static void logException(Throwable t) {
        print(Log.ERROR, t);
    }

    public static void printError(Throwable t) {
        print(Log.ERROR, t);
    }

    public static void critical(Object message, Object... args) {
        print(Log.ASSERT, message, args);
    }

    /**
     * Formats first, so the whole message and any stack trace go out as a single Log entry at the
     * given priority.
     */
    static void print(int level, Object message, Object... args) {
        Log.println(level, tag, format(message, args));
    }

    static String format(Object message, Object... args) {
        StringBuilder out = new StringBuilder();
        // When the first argument is not a String but the second is, the second becomes the format
        // and the rest become its arguments. A Throwable first argument is moved to the end so it
        // is printed with its stack trace; for example format(ex, "failed {}", 5) becomes
        // format("failed {}", 5, ex), giving "failed 5" and then the trace.
        if (!(message instanceof String) && args != null && args.length > 0 && args[0] instanceof String) {
            // (flag or throwable, "format", args...)
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            if (message instanceof Throwable) {
                rest = append(rest, message);
            }
            return format(args[0], rest);
        }
        Throwable thrown = message instanceof Throwable ? (Throwable) message : null;
        String text = thrown != null ? String.valueOf(thrown) : String.valueOf(message);
        int used = 0;
        int from = 0;
        // Fills placeholders left to right, one argument each; once the arguments run out, the
        // remaining "{}" stay as written, so format("{} and {}", "x") gives "x and {}".
        for (int at = text.indexOf("{}"); at >= 0; at = text.indexOf("{}", from)) {
            if (args == null || used >= args.length) {
                break;
            }
            out.append(text, from, at).append(toText(args[used++]));
            from = at + 2;
        }
        out.append(text.substring(from));
        // Arguments beyond the placeholders are appended with a space before each, so format("a
        // {}", 1, 2) gives "a 1 2". Throwables among them are not appended, and only the last one
        // is kept for the trace.
        for (int k = used; args != null && k < args.length; k++) {
            if (args[k] instanceof Throwable) {
                thrown = (Throwable) args[k];
            } else {
                out.append(' ').append(toText(args[k]));
            }
        }
        if (thrown != null) {
            out.append('\n').append(Log.getStackTraceString(thrown));
        }
        return out.toString();
    }

    private static String toText(Object arg) {
        // Arrays, nested ones too, print their elements rather than the array identity.
        if (arg instanceof Object[]) {
            return java.util.Arrays.deepToString((Object[]) arg);
        }
        return String.valueOf(arg);
    }

    private static Object[] append(Object[] array, Object last) {
        Object[] out = new Object[array.length + 1];
        System.arraycopy(array, 0, out, 0, array.length);
        out[array.length] = last;
        return out;
    }
}
