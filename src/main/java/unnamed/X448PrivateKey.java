/*
 * Holds a 56-byte X448 private key. It can be built from a buffer slice, a stream, a SecureRandom
 * or an exact-length array, and it derives the matching 56-byte public key through X448Math.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

public final class X448PrivateKey extends AsymmetricKeyBase {
   public final byte[] keyBytes;

   public byte[] getEncoded() {
      return BytesUtils.copy(this.keyBytes);
   }

   public X448PublicKey generatePublicKey() {
      byte[] numArray = new byte[56];
      // Reads the private key from offset 0 and writes the public key at offset 0 of the new
      // array.
      X448Math.derivePublicKey(this.keyBytes, 0, numArray, 0);
      return new X448PublicKey(numArray, 0);
   }

   private static byte[] checkKeyLength(byte[] buf) {
      // A length other than 56 is handed to ArgumentChecks.fail.
      int length56 = buf.length == 56 ? 1 : 0;
      if (length56 == 1) {
         return buf;
      } else {
         ArgumentChecks.fail("'buf' must have length 56");
         return null;
      }
   }

   public X448PrivateKey(byte[] buf, int off) {
      super(true);
      this.keyBytes = new byte[56];
      // buf must hold at least off + 56 bytes, or arraycopy throws IndexOutOfBoundsException.
      System.arraycopy(buf, off, this.keyBytes, 0, 56);
   }

   public X448PrivateKey(InputStream input) throws IOException {
      super(true);
      this.keyBytes = new byte[56];
      // Any count other than 56 from readFully becomes an EOFException.
      if (56 != StreamUtils.readFully(input, this.keyBytes)) {
         throw new EOFException("EOF encountered in middle of X448 private key");
      }
   }

   public X448PrivateKey(SecureRandom random) {
      super(true);
      this.keyBytes = new byte[56];
      X448Math.generatePrivateKey(random, this.keyBytes);
   }

   public X448PrivateKey(byte[] bytes) {
      this(checkKeyLength(bytes), 0);
   }
}
