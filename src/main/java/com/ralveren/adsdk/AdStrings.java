/*
 * Groups public string constants used as slot and source names, each computed from StringDecryptor
 * when the class is first loaded.
 */
package com.ralveren.adsdk;

import com.elriro.ads.crypto.StringDecryptor;

/**
 * Declares only static fields and no constructor, so instances carry no state, though the implicit
 * public constructor still allows them.
 */
public class AdStrings {
    /**
     * These are static finals but not compile-time constants, since each value comes from a method
     * call. Other classes therefore read them at run time, and loading this class runs every
     * decrypt call in declaration order.
     */
    public static final String SLOT_NATIVE = StringDecryptor.decrypt("");
    public static final String SLOT_B = StringDecryptor.decrypt("");
    public static final String SLOT_C = StringDecryptor.decrypt("");
    public static final String SLOT_D = StringDecryptor.decrypt("");
    public static final String SOURCE_MAIN = StringDecryptor.decrypt("");
    public static final String SLOT_F = StringDecryptor.decrypt("");
    public static final String SOURCE_BACKUP = StringDecryptor.decrypt("");
    public static final String STR_H = StringDecryptor.decrypt("");
    public static final String STR_I = StringDecryptor.decrypt("");
    public static final String STR_J = StringDecryptor.decrypt("");
    public static final String SLOT_K = StringDecryptor.decrypt("");
    public static final String STR_L = StringDecryptor.decrypt("");
    public static final String STR_M = StringDecryptor.decrypt("");
    public static final String STR_N = StringDecryptor.decrypt("");
    public static final String STR_O = StringDecryptor.decrypt("");
    public static final String STR_P = StringDecryptor.decrypt("");
    public static final String STR_Q = StringDecryptor.decrypt("");
    public static final String STR_R = StringDecryptor.decrypt("");
    public static final String STR_S = StringDecryptor.decrypt("");
    public static final String STR_T = StringDecryptor.decrypt("");
    public static final String STR_U = StringDecryptor.decrypt("");
}
