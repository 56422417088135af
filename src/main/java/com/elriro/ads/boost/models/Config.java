package com.elriro.ads.boost.models;

/** Settings shared by the scanners. */
public class Config {
    /** Packages left out of every scan (the home launcher is added as it is found). */
    public static final ProcessFilter FILTER = new ProcessFilter();
}
