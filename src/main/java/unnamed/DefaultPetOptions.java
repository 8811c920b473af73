/*
 * A BaseOptions subclass whose only behaviour is passing false to the parent constructor.
 */
package unnamed;

public final class DefaultPetOptions extends BaseOptions {

   public DefaultPetOptions() {
      super(false);
   }
}
