package unnamed;

/** Same as StringUtils2 (its callers use this name). */
public class ResUtils extends StringUtils2 {
}
