/*
 * Logs an error with a tag naming the class of the code that called logError.
 */
package app.art.loader;

import android.util.Log;

public class LogUtil {
    public static void logError(Throwable throwable, String message, Object... args) {
        String tag = getCallerTag(2);
        Log.e(tag, String.format(message, args), throwable);
    }

    public static String getCallerTag(int callerLevel) {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // logError passes 2, so this reads stack entry 4.
        return "[" + ste[1 + callerLevel + 1].getClassName() + "]";
    }
}
