/*
 * Both directions need the same key bytes; a key of a length AES does not accept, or a string that
 * is not Base64, lands in the catch. encrypt writes Base64 with no line breaks (NO_WRAP), and
 * decrypt reads with DEFAULT, which also accepts wrapped input, so either form decodes.
 */
package com.elriro.ibn.ads;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The news protocol's encoding: AES-128 (ECB, PKCS5 padding) with the ciphertext as Base64 text.
 * Failures give "" so that callers parsing the result as JSON get a JSONException.
 */
public class CryptoUtils {
    public static String encrypt(String plain, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Plain text is encoded as UTF-8 before encryption, and decrypt decodes with UTF-8
            // again, so non-ASCII text survives the round trip.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String cipherText, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
