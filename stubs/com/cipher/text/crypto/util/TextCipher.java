package com.cipher.text.crypto.util;

/**
 * Stand-in for the string obfuscator's runtime engine. The project's hidden strings stay hidden:
 * this engine decodes nothing and hands back its input unchanged.
 */
public class TextCipher {

    public String decrypt(String text, String key) {
        return text;
    }
}
