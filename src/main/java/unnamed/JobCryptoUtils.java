/*
 * Encrypts and decrypts data with a key from KeyDeriver whose first two bytes are overwritten with
 * fixed values, and checks a feature-flagged job eligibility rule. Both cipher methods return null
 * if writing the prefix or CipherUtils throws; a failure in KeyDeriver itself is not caught.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public abstract class JobCryptoUtils {
   public static void writePrefix(byte[] key) {
      // Keys shorter than two bytes are left unchanged.
      if (key.length >= 2) {
         key[0] = (byte)99;
         key[1] = (byte)100;
      }
   }

   public static boolean isJobEligible(Context context, String packageName, long eventTime) {
      if (((Boolean)FeatureFlags.getInstance(context).isEnabled(FeatureSwitch.DCJobMutualSwitch.getKey(), false)).booleanValue()) {
         // The target-SDK condition holds when the device runs below API 29 or the app targets
         // below 29. JobEligibilityChecker.check must also return false, and the flag defaults to
         // off.
         boolean targetSdkLessThan29 = Build.VERSION.SDK_INT < 29 || context.getApplicationInfo().targetSdkVersion < 29;
         return targetSdkLessThan29 && !JobEligibilityChecker.check(context, packageName, eventTime);
      }
      return false;
   }

   public static byte[] encrypt(String passphrase, byte[] plainData) {
      byte[] key = KeyDeriver.deriveKey(passphrase);
      try {
         writePrefix(key);
         return CipherUtils.encrypt(key, plainData);
      } catch (Exception e) {
         return null;
      }
   }

   public static byte[] decrypt(String passphrase, byte[] cipherData) {
      byte[] key = KeyDeriver.deriveKey(passphrase);
      try {
         writePrefix(key);
         return CipherUtils.decrypt(key, cipherData);
      } catch (Exception e) {
         return null;
      }
   }
}
