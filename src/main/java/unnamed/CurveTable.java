/*
 * Resolves elliptic-curve parameters, names and object identifiers by asking a fixed series of
 * named-curve registries in turn and returning the first non-null answer. Each method keeps its
 * own chain, so registry order decides which entry wins when two registries know the same key.
 * When none of them matches, null comes back, except for the curve25519 name case in getOid.
 */
package unnamed;

public class CurveTable {
    /**
     * Tries each registry in the order written; the GM registry's answer is returned directly, so
     * a name no registry knows gives null.
     */
    public static X9ECParameters getByName(String name) {
        X9ECParameters params = X962NamedCurves.getByName(name);
        if (params == null) {
            params = SECNamedCurves.getByName(name);
        }
        if (params == null) {
            params = NISTNamedCurves.getByName(name);
        }
        if (params == null) {
            params = TeleTrusTNamedCurves.getByName(name);
        }
        if (params == null) {
            params = ANSSINamedCurves.getByName(name);
        }
        if (params == null) {
            params = ECGOST3410NamedCurves.getByName(name);
        }
        if (params == null) {
            return GMNamedCurves.getByName(name);
        }
        return params;
    }

    /**
     * Unlike getByName, this chain does not consult NISTNamedCurves.
     */
    public static X9ECParameters getByOid(ASN1ObjectIdentifier oid) {
        X9ECParameters params = X962NamedCurves.getByOID(oid);
        if (params == null) {
            params = SECNamedCurves.getByOID(oid);
        }
        if (params == null) {
            params = TeleTrusTNamedCurves.getByOID(oid);
        }
        if (params == null) {
            params = ANSSINamedCurves.getByOID(oid);
        }
        if (params == null) {
            params = ECGOST3410NamedCurves.getByOID(oid);
        }
        if (params == null) {
            return GMNamedCurves.getByOID(oid);
        }
        return params;
    }

    /**
     * Falls through the same registries as getByName and then CustomNamedCurves, so an identifier
     * known only to the custom table still resolves to a name.
     */
    public static String getCurveName(ASN1ObjectIdentifier oid) {
        String name = X962NamedCurves.getName(oid);
        if (name == null) {
            name = SECNamedCurves.getName(oid);
        }
        if (name == null) {
            name = NISTNamedCurves.getName(oid);
        }
        if (name == null) {
            name = TeleTrusTNamedCurves.getName(oid);
        }
        if (name == null) {
            name = ANSSINamedCurves.getName(oid);
        }
        if (name == null) {
            name = ECGOST3410NamedCurves.getName(oid);
        }
        if (name == null) {
            name = GMNamedCurves.getName(oid);
        }
        return name == null ? CustomNamedCurves.getName(oid) : name;
    }

    public static ASN1ObjectIdentifier getOid(String name) {
        ASN1ObjectIdentifier oid = X962NamedCurves.getOID(name);
        if (oid == null) {
            oid = SECNamedCurves.getOID(name);
        }
        if (oid == null) {
            oid = NISTNamedCurves.getOID(name);
        }
        if (oid == null) {
            oid = TeleTrusTNamedCurves.getOID(name);
        }
        if (oid == null) {
            oid = ANSSINamedCurves.getOID(name);
        }
        if (oid == null) {
            oid = ECGOST3410NamedCurves.getOID(name);
        }
        if (oid == null) {
            oid = GMNamedCurves.getOID(name);
        }
        // When no registry knows the name, the literal curve25519 still maps to the cryptlib
        // identifier; any other unknown name yields null.
        return (oid == null && name.equals("curve25519")) ? CryptlibObjectIdentifiers.curve25519 : oid;
    }
}
