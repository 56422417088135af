package com.elriro.ads.boost;

import com.strcipher.codec.core.impl.CipherEngine;

public final class StringResolver {
    private static final CipherEngine cipher = new CipherEngine();

    public static String decrypt(String cipherText) {
        return cipher.decrypt(cipherText, "YOUR_CIPHER_KEY");
    }
}
