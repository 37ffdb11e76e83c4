/*
 * Decrypts a byte array with AES/CBC/PKCS5Padding under a fixed built-in key.
 */
package app.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密
 */

public final class CipherUtils {

    public static final CipherUtils INSTANCE = null;

    public static final String TAG = CipherUtils.class.getSimpleName();

    /**
     * Returns null on any failure instead of throwing, for example a null input, bad padding, or a
     * length that is not a multiple of the 16-byte block.
     */
    public static final byte[] decrypt(byte[] data) {
        try {
            byte[] key = "AES_KEY_16_BYTES".getBytes(kotlin.text.Charsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(data);
        } catch (Exception ignored) {
            return null;
        }
    }


}
