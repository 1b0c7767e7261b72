/*
 * Static logging helper that sends error, info, warn and debug messages to android.util.Log, but
 * only while a process-wide flag is on; the flag starts off and setEnabled switches it. Each level
 * has overloads that fill in the default tag and a null throwable, then reach one four-argument
 * method that formats the message with printf-style arguments.
 */
package com.sollatec.gamebox.timer;

import android.util.Log;

import java.util.Locale;

/**
 * 调试工具类
 */
public class TimerLog {
    // 默认的调试标记
    private static final String DEFAULT_TAG = "dev";
    // 控制是否输出日志
    private static boolean enabled = false;

    /**
     * 输出错误信息
     *
     * @param throwable 作为日志参数输出的异常
     */
    public static void error(Throwable throwable) {
        // Passes an empty message with no arguments, so format returns it unchanged and only the
        // throwable's stack trace carries information.
        error(DEFAULT_TAG, throwable, "");
    }

    /**
     * 输出错误信息
     *
     * @param msg  日志信息
     * @param args 日志参数
     */
    public static void error(String msg, Object... args) {
        error(DEFAULT_TAG, null, msg, args);
    }

    /**
     * 输出错误信息
     *
     * @param tag 标记
     * @param msg 日志信息
     * @param args 日志参数
     */
    public static void error(String tag,String msg, Object... args) {
        error(tag, null, msg, args);
    }

    /**
     * 输出错误信息
     *
     * @param tag       标记
     * @param throwable 需要输出的异常
     * @param msg       日志信息
     * @param args      日志参数
     */
    public static void error(String tag, Throwable throwable, String msg, Object... args) {
        // The flag is checked before formatting, so disabled logging never calls String.format.
        if(enabled) {
            Log.e(tag, format(msg, args), throwable);
        }
    }

    /**
     * info
     */
    public static void info(String msg, Object... args) {
        info(DEFAULT_TAG, null, msg, args);
    }

    /**
     * info
     */
    public static void info(String tag, String msg, Object... args) {
        info(tag, null, msg, args);
    }

    /**
     * info
     */
    public static void info(String tag, Throwable throwable, String msg, Object... args) {
        if(enabled) {
            Log.i(tag, format(msg, args), throwable);
        }
    }

    /**
     * warn
     */
    public static void warn(String msg, Object... args) {
        warn(DEFAULT_TAG, null, msg, args);
    }

    /**
     * warn
     */
    public static void warn(String tag, String msg, Object... args) {
        warn(tag, null, msg, args);
    }

    /**
     * warn
     */
    public static void warn(String tag, Throwable throwable, String msg, Object... args) {
        if(enabled) {
            Log.w(tag, format(msg, args), throwable);
        }
    }

    /**
     * debug
     */
    public static void debug(String msg, Object... args) {
        debug(DEFAULT_TAG, null, msg, args);
    }

    /**
     * debug
     */
    public static void debug(String tag, String msg, Object... args) {
        debug(tag, null, msg, args);
    }

    /**
     * debug
     */
    public static void debug(String tag, Throwable throwable, String msg, Object... args) {
        if(enabled) {
            Log.d(tag, format(msg, args), throwable);
        }
    }

    /**
     * The flag is static, so one call switches logging for every caller in the process.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Arguments are formatted with Locale.US so numbers look the same in any device locale; with
     * no arguments the message is returned as is, so a percent sign in it is not parsed as a
     * format specifier.
     */
    private static String format(String msg, Object... args) {
        String result;
        if(args == null || args.length == 0) {
            result = msg;
        } else {
            result = String.format(Locale.US, msg, args);
        }
        return result;
    }

}
