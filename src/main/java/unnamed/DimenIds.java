package unnamed;

public final class DimenIds {
  /**
   * This is non-final, so callers read it at runtime rather than inlining it.
   */
  public static int dimenContentPadding = 0x7f07038a;

    // Names the code reads, set from the generated R.
    public static int cornerRadiusRes = R.dimen.cornerRadiusRes;
    public static int headerHeightRes = R.dimen.headerHeightRes;
    public static int textSizeRes = R.dimen.textSizeRes;
    public static int textStartOffsetRes = R.dimen.textStartOffsetRes;

  private DimenIds() {
    // This class is non-instantiable.
  }
}
