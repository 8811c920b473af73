/*
 * Declares one operation that maps a BigInteger scalar to an array of BigIntegers.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerSplitter extends ECDomainBase {
    BigInteger[] splitScalar(BigInteger k);
}
