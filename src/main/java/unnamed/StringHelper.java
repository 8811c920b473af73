package unnamed;

/** Same as StringUtils2 (its callers use this name). */
public class StringHelper extends StringUtils2 {
}
