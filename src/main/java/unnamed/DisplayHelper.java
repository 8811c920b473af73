package unnamed;

/** Same as StatusBarUtils (its callers use this name). */
public class DisplayHelper extends StatusBarUtils {
}
