package unnamed;

public final class StyleIds2 {
   public static int resourceId;

   static {
      // Style resource id, set in the static initializer; the field stays mutable.
      resourceId = 2132083118;
   }


     // Names the code reads, set from the generated R.
    public static int themeStyleId = R.style.themeStyleId;

  private StyleIds2() {
   }
}
