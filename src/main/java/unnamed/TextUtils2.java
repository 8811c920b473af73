package unnamed;

/** Same as StringUtils2 (its callers use this name). */
public class TextUtils2 extends StringUtils2 {
}
