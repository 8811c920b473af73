package unnamed;

public final class StyleIds2 {
   public static int resourceId;

   static {
      // Style resource id, set in the static initializer; the field stays mutable.
      resourceId = 2132083118;
   }


   private StyleIds2() {
   }
}
