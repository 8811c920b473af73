package unnamed;

public final class AttrIds2 {
  /**
   * These are non-final, so callers read them at runtime rather than inlining them.
   */
  public static int attrTintColor = 0x7f01009c;
  public static int attrTintMode = 0x7f01009d;

  private AttrIds2() {
    // This class is non-instantiable.
  }
}
