package app.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import l.m.c.g_2;
import l.m.c.q;

/**
 * AES 解密
 */

public final class CipherUtils {

    public static final CipherUtils INSTANCE = null;

    public static final String TAG = ((l.m.c.d) q.a(CipherUtils.class)).b();

    public static final byte[] decrypt(byte[] data) {
        try {
            byte[] key = "AES_KEY_16_BYTES".getBytes(l.r.a.a);
            g_2.c(key, "(this as java.lang.String).getBytes(charset)");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(2, secretKeySpec, ivParameterSpec);
            return instance.doFinal(data);
        } catch (Exception ignored) {
            return null;
        }
    }


}
