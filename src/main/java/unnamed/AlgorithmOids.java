/*
 * Declares two constant object identifiers, shared through this interface as constants.
 */
package unnamed;

public interface AlgorithmOids {
    Oid curveOidFirst = new Oid("0.4.0.127.0.15.1.1.13.0");
    Oid curveOidSecond = new Oid("0.4.0.127.0.15.1.1.14.0");
}
