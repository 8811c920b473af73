/*
 * Public key whose state is a decoded parameter object and a digest identifier derived from its
 * tree digest. Both fields are transient. Serialization writes the encoded key after the default
 * fields, and deserialization decodes it again and rebuilds both fields through setFromEncoded.
 * Equality needs the same digest identifier and byte-identical parameter encodings, and hashCode
 * combines the same two values, so equal keys hash alike.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

public class XmssMtPublicKey
        implements PublicKey {

    private static final long serialVersionUID = 3230324130542413475L;

    public transient ObjectIdentifier treeParams;
    public transient XmssMtKeyParams keyParams;

    /**
     * Takes both values as given; unlike setFromEncoded, it does not derive treeParams from the
     * key parameters.
     */
    public XmssMtPublicKey(ObjectIdentifier treeParams, XmssMtKeyParams keyParams) {
        this.treeParams = treeParams;
        this.keyParams = keyParams;

    }

    public XmssMtPublicKey(PublicKeyInfo encoded)
            throws IOException {
        this.setFromEncoded(encoded);
    }

    public final void setFromEncoded(PublicKeyInfo encoded) {
        this.keyParams = (XmssMtKeyParams) PublicKeyDecoder.decode(encoded);
        this.treeParams = DigestIds.getDigestOid(this.keyParams.getTreeDigest());
    }

    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        byte[] enc = (byte[]) ois.readObject();
        this.setFromEncoded(PublicKeyInfo.fromBytes(enc));
    }

    private void writeObject(ObjectOutputStream oos)
            throws IOException {
        oos.defaultWriteObject();

        oos.writeObject(this.getEncoded());
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XmssMtPublicKey)) {
            return false;
        }
        XmssMtPublicKey other = (XmssMtPublicKey) o;
        return this.treeParams.sameAs(other.treeParams) && BytesUtils.areEqual(this.keyParams.toByteArray(), other.keyParams.toByteArray());
    }

    public final String getAlgorithm() {
        return "XMSSMT";
    }

    public byte[] getEncoded() {
        try {
            return PublicKeyInfoEncoder.encode(this.keyParams).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null instead of an exception.
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        return this.treeParams.hashCode() + (BytesUtils.hashOf(this.keyParams.toByteArray()) * 37);
    }

}
