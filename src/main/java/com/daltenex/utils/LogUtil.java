/*
 * Wraps Android's Log with one global on/off switch, a default tag and an optional suffix naming
 * the calling class, method and line. Every overload checks isDebug first and does nothing when it
 * is false. The overloads differ in three ways: whether a tag is passed, whether a Throwable is
 * attached, and whether a showTrace flag decides on the suffix. Without the flag, the d, e and w
 * forms always add the suffix and the i and v forms never do. Each public method captures the
 * current thread's stack itself and hands it to buildStackTraceElements, which reads the caller's
 * frame at a fixed depth.
 */
package com.daltenex.utils;

import android.util.Log;

/*****************************************************************************
 * Android LogUtil Util
 ****************************************************************************/
public class LogUtil {
    /**
     * Public and mutable, so any code can silence every method here at runtime by setting it to
     * false; it starts true.
     */
    public static boolean isDebug = true;
    /**
     * Tag used by every overload that takes no tag argument, and also by the "too shallow" error
     * in buildStackTraceElements.
     */
    private static final String DEFAULT_TAG = "LogUtil";

    /**
     * Plain info log with no caller suffix; the v(String) form behaves the same at verbose level.
     */
    public static void i(String message) {
        if (isDebug)
            Log.i(DEFAULT_TAG, message);
    }

    /**
     * The stack is captured here, inside the LogUtil method, so the fixed index read in
     * buildStackTraceElements lands on whoever called d.
     */
    public static void d(String message) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.d(DEFAULT_TAG, message + buildStackTraceElements(stackTraceElements));
        }
    }

    public static void e(String message) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.e(DEFAULT_TAG, message + buildStackTraceElements(stackTraceElements));
        }
    }

    public static void v(String message) {
        if (isDebug)
            Log.v(DEFAULT_TAG, message);
    }

    public static void w(String message) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.w(DEFAULT_TAG, message + buildStackTraceElements(stackTraceElements));
        }
    }

    /**
     * With showTrace true the stack is captured inline in this method, which keeps the caller at
     * the same depth as in the two-step forms such as d(String). With showTrace false only the
     * bare message is logged.
     */
    public static void i(String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.i(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.i(DEFAULT_TAG, message);
        }
    }

    public static void d(String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.d(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.d(DEFAULT_TAG, message);
        }
    }

    public static void e(String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.e(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.e(DEFAULT_TAG, message);
        }
    }

    public static void v(String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.v(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.v(DEFAULT_TAG, message);
        }
    }

    public static void w(String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.w(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.w(DEFAULT_TAG, message);
        }
    }

    /**
     * Passes the Throwable through to Log, which appends that throwable's own stack trace to the
     * entry. The i and v forms add no caller suffix; the d, e and w forms do.
     */
    public static void i(String message, Throwable throwables) {
        if (isDebug)
            Log.i(DEFAULT_TAG, message, throwables);
    }

    public static void d(String message, Throwable throwables) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.d(DEFAULT_TAG, message + buildStackTraceElements(stackTraceElements), throwables);
        }
    }

    public static void e(String message, Throwable throwables) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.e(DEFAULT_TAG, message + buildStackTraceElements(stackTraceElements), throwables);
        }
    }

    public static void v(String message, Throwable throwables) {
        if (isDebug)
            Log.v(DEFAULT_TAG, message, throwables);
    }

    public static void w(String message, Throwable throwables) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.w(DEFAULT_TAG, message + buildStackTraceElements(stackTraceElements), throwables);
        }
    }

    /**
     * Combines the Throwable pass-through with the optional caller suffix; the same pattern
     * repeats for d, e, v and w below.
     */
    public static void i(String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.i(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.i(DEFAULT_TAG, message, throwables);
        }
    }

    public static void d(String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.d(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.d(DEFAULT_TAG, message, throwables);
        }
    }

    public static void e(String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.e(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.e(DEFAULT_TAG, message, throwables);
        }
    }

    public static void v(String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.v(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.v(DEFAULT_TAG, message, throwables);
        }
    }

    public static void w(String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.w(DEFAULT_TAG, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.w(DEFAULT_TAG, message, throwables);
        }
    }

    /**
     * From here on the overloads mirror the ones above but log under the caller-supplied tag
     * instead of DEFAULT_TAG.
     */
    public static void i(String tag, String message) {
        if (isDebug)
            Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.d(tag, message + buildStackTraceElements(stackTraceElements));
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.e(tag, message + buildStackTraceElements(stackTraceElements));
        }
    }

    public static void v(String tag, String message) {
        if (isDebug)
            Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.w(tag, message + buildStackTraceElements(stackTraceElements));
        }
    }

    public static void i(String tag, String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.i(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.i(tag, message);
        }
    }

    public static void d(String tag, String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.d(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.d(tag, message);
        }
    }

    public static void e(String tag, String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.e(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.e(tag, message);
        }
    }

    public static void v(String tag, String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.v(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.v(tag, message);
        }
    }

    public static void w(String tag, String message, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.w(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()));
            else
                Log.w(tag, message);
        }
    }

    /**
     * Tagged info log with an attached Throwable and no caller suffix, matching i(String,
     * Throwable).
     */
    public static void i(String tag, String message, Throwable throwables) {
        if (isDebug)
            Log.i(tag, message, throwables);
    }

    public static void d(String tag, String message, Throwable throwables) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.d(tag, message + buildStackTraceElements(stackTraceElements), throwables);
        }
    }

    public static void e(String tag, String message, Throwable throwables) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.e(tag, message + buildStackTraceElements(stackTraceElements), throwables);
        }
    }

    public static void v(String tag, String message, Throwable throwables) {
        if (isDebug)
            Log.v(tag, message, throwables);
    }

    public static void w(String tag, String message, Throwable throwables) {
        if (isDebug) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            Log.w(tag, message + buildStackTraceElements(stackTraceElements), throwables);
        }
    }

    public static void i(String tag, String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.i(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.i(tag, message, throwables);
        }
    }

    public static void d(String tag, String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.d(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.d(tag, message, throwables);
        }
    }

    public static void e(String tag, String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.e(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.e(tag, message, throwables);
        }
    }

    public static void v(String tag, String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.v(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.v(tag, message, throwables);
        }
    }

    public static void w(String tag, String message, Throwable throwables, boolean showTrace) {
        if (isDebug) {
            if (showTrace)
                Log.w(tag, message + buildStackTraceElements(Thread.currentThread().getStackTrace()), throwables);
            else
                Log.w(tag, message, throwables);
        }
    }

    private static String buildStackTraceElements(StackTraceElement[] elements) {
        StringBuilder traceOutput = new StringBuilder();
        traceOutput.append("  \t===> ");
        // With fewer than four frames there is no caller to report, so only the arrow prefix is
        // returned and a separate error entry is logged under DEFAULT_TAG.
        if (elements.length < 4) {
            Log.e(DEFAULT_TAG, "Stack to shallow");
        } else {
            // Index 3 is taken as the caller because every public method captures the stack
            // directly, so the lower frames are the runtime's stack-capture frames plus the
            // LogUtil method itself.
            String callerClassName = elements[3].getClassName();
            // Keeps only the simple class name; with no dot, lastIndexOf gives -1 and the +1 makes
            // it 0, so the whole name is kept.
            callerClassName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);

            traceOutput.append(callerClassName).append(".");
            // The "(...)" stands in for the parameter list, since a StackTraceElement carries only
            // the method name. A native frame reports a negative line number, and that number is
            // printed as it is.
            traceOutput.append(elements[3].getMethodName()).append("(...) [line ");
            traceOutput.append(elements[3].getLineNumber()).append("]");
        }
        return traceOutput.toString();
    }
}
