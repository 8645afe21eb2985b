/*
 * Writes Android log output gated by the shared logLevel: each entry point compares its level
 * constant with it, builds a composite tag in buildTag, then either splits the message into
 * 3000-character pieces through printChunked or, for the Throwable variants, appends a stack trace
 * with IP addresses masked. logTagPrefix, customTag and processName are mutable statics read on
 * every call.
 */
package app.device.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.regex.Matcher;

public class LogUtils {
    private static final int LOG_CHUNK_SIZE = 3000;
    /**
     * Captured once at class load; buildTag compares each caller's thread id with it to label
     * main-thread output.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String customTag;
    public static String logTagPrefix = StringDecoder.decode(new byte[0], 130);

    /**
     * Default 1 equals LEVEL_WARN, so only error and warn output passes until setDebugEnabled or a
     * direct write changes it.
     */
    public static int logLevel = 1;

    public static final int LEVEL_ERROR = 0;
    public static final int LEVEL_WARN = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_VERBOSE = 4;
    /**
     * Volatile so that a name written on one thread is seen by buildTag on others; null or empty
     * leaves it out of the tag.
     */
    public static volatile String processName;

    public static void error(String tag, String msg) {
        // LEVEL_ERROR is 0, so errors are dropped only when logLevel is negative.
        if (logLevel >= LEVEL_ERROR) {
            printChunked(buildTag(tag), msg, LEVEL_ERROR);
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= LEVEL_WARN) {
            printChunked(buildTag(tag), msg, LEVEL_WARN);
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel >= LEVEL_INFO) {
            printChunked(buildTag(tag), msg, LEVEL_INFO);
        }
    }

    public static void debugLine(String tag, String msg) {
        if (logLevel >= LEVEL_DEBUG) {
            printChunked(buildTag(tag), msg, LEVEL_DEBUG);
        }
    }

    public static void debug(String tag, String msg) {
        debugLine(tag, msg);
    }

    // Writes the message in pieces of LOG_CHUNK_SIZE characters at the given level.
    public static void printChunked(String tag, String msg, int level) {
        if (TextUtils.isEmpty(msg)) return;
        int length = msg.length();
        // The loop runs parts+1 times: for length 6500, parts is 2, giving 0–3000, 3000–6000 and
        // 6000–6500; for length 6000 the third pass has start equal to end and is skipped by the
        // check below.
        int parts = length / LOG_CHUNK_SIZE;
        for (int i = 0; i <= parts; i++) {
            int start = i * LOG_CHUNK_SIZE;
            int end = Math.min(length, start + LOG_CHUNK_SIZE);
            if (start < end) {
                String chunk = msg.substring(start, end);
                // A level outside 0–4 matches no case, and the chunk is dropped.
                switch (level) {
                    case LEVEL_VERBOSE:
                        Log.v(tag, chunk);
                        break;
                    case LEVEL_DEBUG:
                        Log.d(tag, chunk);
                        break;
                    case LEVEL_INFO:
                        Log.i(tag, chunk);
                        break;
                    case LEVEL_WARN:
                        Log.w(tag, chunk);
                        break;
                    case LEVEL_ERROR:
                        Log.e(tag, chunk);
                        break;
                }
            }
        }
    }

    public static void errorWithError(String tag, String msg, Throwable tr) {
        if (LEVEL_ERROR <= logLevel) {
            // Written in a single Log call, so unlike printChunked the combined message is not
            // split.
            Log.e(buildTag(tag), formatMessage(msg, tr));
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        errorWithError(tag, msg, tr);
    }

    public static void warnWithError(String tag, String msg, Throwable tr) {
        if (LEVEL_WARN <= logLevel) {
            Log.w(buildTag(tag), formatMessage(msg, tr));
        }
    }

    public static void infoWithError(String tag, String msg, Throwable tr) {
        if (LEVEL_INFO <= logLevel) {
            Log.i(buildTag(tag), formatMessage(msg, tr));
        }
    }

    public static void debugWithError(String tag, String msg, Throwable tr) {
        if (LEVEL_DEBUG <= logLevel) {
            Log.d(buildTag(tag), formatMessage(msg, tr));
        }
    }

    // Masks IP addresses in the stack trace before appending it to the message.
    public static String formatMessage(String msg, Throwable tr) {
        // A null throwable gives an empty trace; addresses matched by Patterns.IP_ADDRESS are
        // replaced before the trace is joined to msg with a decoded separator.
        String stackTrace = Log.getStackTraceString(tr);
        Matcher matcher = Patterns.IP_ADDRESS.matcher(stackTrace);
        stackTrace = matcher.replaceAll(StringDecoder.decode(new byte[0], 55));
        return msg + StringDecoder.decode(new byte[0], 34) + stackTrace;
    }

    public static void debugAll(String tag, Object... objects) {
        // Checking the level first avoids building the string; a null array writes nothing, and
        // null elements are skipped with no separator between parts.
        if (logLevel >= LEVEL_DEBUG && objects != null) {
            StringBuilder builder = new StringBuilder();
            for (Object part : objects) {
                if (part != null) {
                    builder.append(part.toString());
                }
            }
            debugLine(tag, builder.toString());
        }
    }

    public static String buildTag(String tag) {
        // The main thread gets a decoded label; other threads use their name, or their numeric id
        // when the name is empty.
        String thread = mainThreadId == Thread.currentThread().getId() ? StringDecoder.decode(new byte[0], 46) :
                (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName());
        StringBuilder builder = new StringBuilder();
        // Order: prefix, tag, optional customTag, optional processName, then the thread label,
        // each joined by decoded separators.
        builder.append(logTagPrefix).append(StringDecoder.decode(new byte[0], 47)).append(tag).append(StringDecoder.decode(new byte[0], 97));
        if (!TextUtils.isEmpty(customTag)) {
            builder.append(customTag).append(StringDecoder2.decode(new byte[]{-127}, 172));
        }
        if (!TextUtils.isEmpty(processName)) {
            builder.append(StringDecoder2.decode(new byte[]{-75}, 238)).append(processName).append(StringDecoder2.decode(new byte[]{28}, 65)).append(StringDecoder.decode(new byte[0], 229));
        }
        builder.append(StringDecoder2.decode(new byte[]{-57}, 156)).append(thread).append(StringDecoder2.decode(new byte[]{101}, 56));
        return builder.toString();
    }

    public static void setDebugEnabled(boolean enabled) {
        // 1000 exceeds every level constant, so enabling passes all levels, and disabling returns
        // to the warn default.
        logLevel = enabled ? 1000 : LEVEL_WARN;
    }
}
