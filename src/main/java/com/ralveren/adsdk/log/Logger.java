/*
 * Wraps android.util.Log with tag length checks, per-level gating and a prefix describing the
 * caller's class, method and line, read from the current stack. Each public method resolves the
 * tag, returns early if the level is not loggable, and then formats the caller location. The stack
 * helpers read fixed frame indexes, so they give the right frame only when called directly from a
 * public log method, and formatCallerLocation only when it calls getOuterClassName itself.
 * debugFlag is fixed at class load and gates verboseIfDebug alone.
 */
package com.ralveren.adsdk.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.elriro.ads.crypto.StringDecryptor;

import java.io.File;
import java.util.Locale;

public class Logger {
    /**
     * Replaces any tag longer than 23 characters. Its value is computed by StringDecryptor when
     * the class loads.
     */
    public static final String fallbackTag =StringDecryptor.decrypt("");
    private static final boolean debugFlag;

    static {
        // The default is false, and any exception while checking the Downloads directory keeps it
        // false. The file is checked only once, so creating it later has no effect until the
        // process restarts.
        boolean hasDebugFlag = false;
        try {
            File dlDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File flagFile = new File(dlDir, StringDecryptor.decrypt(""));
            hasDebugFlag = flagFile.exists();
        } catch (Exception e) {
            // 忽略，保持默认值
        }
        debugFlag = hasDebugFlag;
    }


    private static boolean isLoggable(String tag, int level) {
        // Log.isLoggable compares against the tag's system-property level, which is INFO by
        // default. Debug and verbose output therefore appears only after that level is lowered.
        return Log.isLoggable(tag, level);
    }

    private static boolean useClassTag() {
        // Always true, so every log call passes the resolved tag to Log.
        return true;
    }

    private static String resolveTag(String callerTag) {
        // Android 要求 tag 长度 <=23
        if (callerTag != null && callerTag.length() > 23) {
            return fallbackTag;
        }
        return callerTag;
    }

    public static void debug(String tag, String message) {
        tag = resolveTag(tag);
        if (!isLoggable(tag, Log.DEBUG)) {
            return;
        }
        String caller = formatCallerLocation();
        Log.d(useClassTag() ? tag : getCallerClassName(), caller+message);
    }

    public static void verbose(String tag, String message) {
        tag = resolveTag(tag);
        if (!isLoggable(tag, Log.VERBOSE)) {
            return;
        }
        String caller = formatCallerLocation();
        Log.v(useClassTag() ? tag : getCallerClassName(), caller+message);
    }

    public static void verboseIfDebug(String tag, String message) {
        tag = resolveTag(tag);
        // Needs both the verbose level and the debug flag file.
        if (!isLoggable(tag, Log.VERBOSE) || !debugFlag) {
            return;
        }
        String caller = formatCallerLocation();
        Log.v(useClassTag() ? tag : getCallerClassName(), caller+message);
    }

    public static void info(String tag, String message) {
        tag = resolveTag(tag);
        if (!isLoggable(tag, Log.INFO)) {
            return;
        }
        String caller = formatCallerLocation();
        Log.i(useClassTag() ? tag : getCallerClassName(), caller+message);
    }

    public static void error(String tag, String message) {
        tag = resolveTag(tag);
        if (!isLoggable(tag, Log.ERROR)) {
            return;
        }
        String caller = formatCallerLocation();
        Log.e(useClassTag() ? tag : getCallerClassName(), caller+message);
    }

    public static void errorWithCause(String tag, String message, Throwable tr) {
        tag = resolveTag(tag);
        if (!isLoggable(tag, Log.ERROR)) {
            return;
        }
        String caller = formatCallerLocation();
        // Passing tr makes Log append the throwable's stack trace after the message.
        Log.e(useClassTag() ? tag : getCallerClassName(), caller+message, tr);
    }

    /**
     * 生成调用位置描述（类名、方法名、行号）。
     */
    @SuppressLint("DefaultLocale")
    private static String formatCallerLocation() {

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length < 4) {
            return null;
        }

        // 取日志方法调用者所在栈帧的方法名与行号
        String methodName = stackTrace[4].getMethodName();
        // Index 4 is the code that called the public log method, one frame above that method and
        // this helper. Adding another wrapper layer would shift it.
        int lineNumber = stackTrace[4].getLineNumber();

        // The format string comes from StringDecryptor and receives the class name, method name
        // and line number. The result is prepended to the message with no added separator.
        return String.format(Locale.CHINESE, StringDecryptor.decrypt(""),
                getOuterClassName(),
                methodName,
                lineNumber
        );
    }

    /**
     * 获取调用者所在类的类名
     * @return 调用者的类名
     */
    private static String getCallerClassName() {

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length < 4) {
            return null;
        }

        // Called from a public log method, index 4 is that method's caller.
        int callerIndex = 4;

        String fullClassName = stackTrace[callerIndex].getClassName();
        if (fullClassName == null) {
            return null;
        }

        // 截取最后一个分隔符之后的部分
        String simpleClassName = fullClassName;
        // Keeps the text after the last decrypted separator, then cuts at the first '$', so a
        // nested name such as Foo$1 becomes Foo.
        int separatorIndex = fullClassName.lastIndexOf(StringDecryptor.decrypt(""));
        if (separatorIndex != -1) {
            simpleClassName = fullClassName.substring(separatorIndex + 1);
        }

        // 处理内部类（去掉$后面的部分）
        int dollarIndex = simpleClassName.indexOf('$');
        if (dollarIndex != -1) {
            simpleClassName = simpleClassName.substring(0, dollarIndex);
        }

        return simpleClassName;
    }


    /**
     * 获取再上一层调用者所在类的类名
     * @return 调用者的类名
     */
    private static String getOuterClassName() {

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length < 4) {
            return null;
        }

        // It is one deeper than getCallerClassName because this helper is reached through
        // formatCallerLocation, which adds a frame.
        int callerIndex = 5;

        String fullClassName = stackTrace[callerIndex].getClassName();
        if (fullClassName == null) {
            return null;
        }

        // 截取最后一个分隔符之后的部分
        String simpleClassName = fullClassName;
        int separatorIndex = fullClassName.lastIndexOf(StringDecryptor.decrypt(""));
        if (separatorIndex != -1 && separatorIndex < fullClassName.length()) {
            simpleClassName = fullClassName.substring(separatorIndex + 1);
        }

        // 处理内部类（去掉$后面的部分）
        int dollarIndex = simpleClassName.indexOf('$');
        if (dollarIndex != -1) {
            simpleClassName = simpleClassName.substring(0, dollarIndex);
        }

        return simpleClassName;
    }



}
