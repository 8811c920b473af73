/*
 * Declares an ExecutionContext element that handles a Throwable for a given context, with a nested
 * singleton ContextKey.
 */
package unnamed;

public interface ExceptionHandler extends ExecutionContext.Element {
   void handleException(ExecutionContext context, Throwable exception);

   /**
    * The private constructor keeps INSTANCE as the only key object.
    */
   public static final class DefaultExceptionHandler implements ExecutionContext.ContextKey {
      public static final DefaultExceptionHandler INSTANCE = new DefaultExceptionHandler();

      private DefaultExceptionHandler() {
      }
   }

   /**
    * Aliases the nested singleton so that callers can write ExceptionHandler.INSTANCE.
    */
   ExceptionHandler.DefaultExceptionHandler INSTANCE = ExceptionHandler.DefaultExceptionHandler.INSTANCE;
}
