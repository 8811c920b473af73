package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol cipher: AES/CBC/PKCS5 with key = first 16 bytes of SHA-256 of the setting
 * {@code cipher.key}; the cipher bytes are a random 16-byte IV followed by the ciphertext.
 * {@link #encrypt} gives {"cipherversion","ciphertext"(base64)}.
 */
public final class Encoder {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Encoder() {
    }

    public static String version() {
        return System.getProperty("cipher.version", "1");
    }

    /** The cipher config: {"cipherversion"} from the settings. */
    public static String cipherConfig() {
        return "{\"cipherversion\":\"" + version() + "\"}";
    }

    static byte[] crypt(boolean encrypt, byte[] in) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(System.getProperty("cipher.key", "standin-cipher-key").getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[16];
            if (encrypt) {
                RANDOM.nextBytes(iv);
            } else {
                System.arraycopy(in, 0, iv, 0, 16);
            }
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            if (!encrypt) {
                return cipher.doFinal(in, 16, in.length - 16);
            }
            byte[] body = cipher.doFinal(in);
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Encrypts to the JSON envelope {"cipherversion","ciphertext"}. */
    public static String encrypt(String plain) {
        try {
            JSONObject json = new JSONObject();
            json.put("cipherversion", version());
            json.put("ciphertext", encode(plain));
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Decrypts an envelope made by {@link #encrypt}, or a bare base64 ciphertext. */
    public static String decrypt(String data) {
        String text = data;
        try {
            text = new JSONObject(data).optString("ciphertext", data);
        } catch (JSONException ignored) {
        }
        return decode(text);
    }

    public static String decrypt(String version, String ciphertext) {
        return decode(ciphertext);
    }

    public static String decryptWithVersion(String version, String ciphertext) {
        return decrypt(version, ciphertext);
    }

    /** Encrypts to base64 (cached secrets such as Wi-Fi passwords). */
    public static String encode(String plain) {
        return Base64.getEncoder().encodeToString(crypt(true, plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Reverses {@link #encode}; an empty or unreadable value gives "". */
    public static String decode(String ciphertext) {
        try {
            return new String(crypt(false, Base64.getDecoder().decode(ciphertext)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
