package unnamed;

/** Same as StringUtils2 (its callers use this name). */
public class ResHelper extends StringUtils2 {
}
