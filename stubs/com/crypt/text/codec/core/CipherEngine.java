package com.crypt.text.codec.core;

/**
 * Stand-in for the string obfuscator's runtime engine. The project's hidden strings stay hidden:
 * this engine decodes nothing and hands back its input unchanged.
 */
public class CipherEngine {

    public String decrypt(String text, String key) {
        return text;
    }
}
