/*
 * Throws RejectedExecutionException whose message joins the string forms of both arguments, so it
 * never returns normally.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

public final class RejectionUtil {
   public static void rejectWith(Object arg, Object rejectPolicy) {
      String msg = "" + arg + rejectPolicy;
      throw new RejectedExecutionException(msg);
   }

}
