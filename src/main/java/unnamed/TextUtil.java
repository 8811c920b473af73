package unnamed;

/** Same as StringUtils2 (its callers use this name). */
public class TextUtil extends StringUtils2 {
}
