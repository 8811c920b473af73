/*
 * Key parameter holding key bytes for a security category. The constructor rejects a byte array
 * whose length differs from SecurityCategories.keySize for that category. Bytes pass through
 * BytesUtils.copy both when they are stored and when they are returned.
 */
package unnamed;

public final class SecurityKey extends KeyParameterBase {
    public byte[] keyBytes;
    public int securityCategory;

    public SecurityKey(int securityCategory, byte[] keyBytes) {
        super(true);
        if (keyBytes.length != SecurityCategories.keySize(securityCategory)) {
            KeyParameterErrors.fail("invalid key size for security category");
            throw null;
        }
        this.securityCategory = securityCategory;
        this.keyBytes = BytesUtils.copy(keyBytes);
    }

    public byte[] getKeyBytes() {
        return BytesUtils.copy(this.keyBytes);
    }

    public int getSecurityCategory() {
        return this.securityCategory;
    }
}
