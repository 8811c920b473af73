package unnamed;

/** Same as HashUtils (its callers use this name). */
public class MD5 extends HashUtils {
}
