/*
 * Shared constants. A SimpleDateFormat keeps working state in the instance, so callers on several
 * threads must not use it at the same time. The "0" pattern prints a whole number without
 * grouping, for example 1234.6 becomes "1235".
 */
package com.ralveren.adsdk.common;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The formats the SDK writes dates, times and numbers with in its logs.
 */
public class DateFormats {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public static final Format formatter = new DecimalFormat("0");
}
