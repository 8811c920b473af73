/*
 * BigInteger values 0, 1, 2, 3, 4 and 8, created once when the interface initializes and shared by
 * all code that reads them.
 */
package unnamed;

import java.math.BigInteger;

public interface BigIntegerConstants {
    static final BigInteger ZERO = BigInteger.valueOf(0);
    static final BigInteger ONE = BigInteger.valueOf(1);
    static final BigInteger TWO = BigInteger.valueOf(2);
    static final BigInteger THREE = BigInteger.valueOf(3);
    static final BigInteger FOUR = BigInteger.valueOf(4);
    static final BigInteger EIGHT = BigInteger.valueOf(8);
}
