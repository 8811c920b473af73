/*
 * Serializable one-method contract turning a Request into a Resolution.
 */
package unnamed;

import java.io.Serializable;

public interface Resolver extends Serializable {
   Resolution resolve(Request request);
}
