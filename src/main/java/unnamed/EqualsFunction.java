/*
 * A shared two-argument function object that reports equality through KotlinIntrinsics.areEqual.
 * It is the default checker in WrapperUtilsKt.
 */
package unnamed;

public final class EqualsFunction extends Lambda implements Function2 {
   public static final EqualsFunction INSTANCE = new EqualsFunction();

   public EqualsFunction() {
      super(2);
   }

   @Override
   public final Boolean invoke(Object a, Object b) {
      return KotlinIntrinsics.areEqual(a, b);
   }
}
