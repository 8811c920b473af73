package unnamed;

/** Same as Logger (its callers use this name). */
public class AppLog extends Logger {
}
