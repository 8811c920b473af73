package unnamed;

public final class DimenIds {
  /**
   * This is non-final, so callers read it at runtime rather than inlining it.
   */
  public static int dimenContentPadding = 0x7f07038a;

  private DimenIds() {
    // This class is non-instantiable.
  }
}
