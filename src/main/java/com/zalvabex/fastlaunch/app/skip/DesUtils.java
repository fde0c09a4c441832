/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, carrying ciphertext as
 * Base64 without line breaks; getDesKey supplies the default key.
 */
package com.zalvabex.fastlaunch.app.skip;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密工具（DES/ECB/PKCS5Padding，密文为 Base64）
 */
public class DesUtils {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * 接口通信使用的 8 位密钥：应用 ID 的前 8 位
     */
    public static String getDesKey() {
        return AppConstants.APP_ID.substring(0, 8);
    }

    /**
     * 加密，返回 Base64 文本
     */
    public static String desEncrypt(String data, String key) throws Exception {
        // Each call makes its own Cipher, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        // Padding always adds 1 to 8 bytes: 13 bytes of UTF-8 become 16, which Base64 writes as 24
        // characters.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密 Base64 密文，返回明文
     */
    public static String desDecrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        // Decoding uses the same NO_WRAP flag as encryption. Errors from decoding or doFinal reach
        // the caller through throws Exception.
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
