package com.elriro.ads.crypto;

import com.cipher.text.crypto.util.TextCipher;

public final class StringDecryptor {
	
	private static final TextCipher cipher = new TextCipher();

    public static String decrypt(String text) {
    	return cipher.decrypt(text, "STRING_KEY_PLACEHOLDER");
    }
}
