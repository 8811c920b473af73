package unnamed;

/** Same as StringUtils2 (its callers use this name). */
public class StringUtils extends StringUtils2 {
}
