/*
 * Turns a Base64 string back into text by AES decryption. The key is made by hashing the key
 * string with MD5, so a key string of any length gives a 16-byte AES-128 key.
 */
package com.ralveren.adsdk.display;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens config text that comes encrypted: Base64 of AES (ECB, PKCS5 padding) under the MD5 of the key.
 */
public class CipherUtil {

    /**
     * The plain text, or null when the data cannot be opened with the key.
     */
    public static String decrypt(String key, String data) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
