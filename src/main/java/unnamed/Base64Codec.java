package unnamed;

/** Base64 decoding under the name its callers use (see Md5Util). */
public class Base64Codec extends Md5Util {
}
