/*
 * Decrypts strings through one shared CipherEngine, always passing the same fixed key.
 */
package com.elriro.ads.result;

import com.crypt.text.codec.core.CipherEngine;

public final class StringDecryptor {

    private static final CipherEngine cipher = new CipherEngine();

    public static String decrypt(String encrypted) {
        return cipher.decrypt(encrypted, "YOUR_STRING_KEY");
    }
}
