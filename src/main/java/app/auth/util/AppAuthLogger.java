/*
 * Writes Android log messages under one fixed tag through a lazily created shared instance. Any
 * message below a minimum level is dropped; that level is computed once, from the platform's
 * per-tag loggability, when the instance is built.
 */
package app.auth.util;

import android.util.Log;

public final class AppAuthLogger {

    private static final String TAG = "AppAuth";

    public static AppAuthLogger instance;
    
    public static void logInfo(final String message, final Object... args) {
        getInstance().log(Log.INFO, null, message, args);
    }
    
    public static synchronized AppAuthLogger getInstance() {
        if (instance == null) {
            instance = new AppAuthLogger();
        }
        return instance;
    }

    public final int logLevel;

    public AppAuthLogger() {
        // Get the minimum log level at which messages should be logged.
        int logLevel = Log.ASSERT;
        // Steps down from ASSERT while the tag stays loggable. If ASSERT through INFO pass but
        // DEBUG fails, the minimum becomes INFO. If ASSERT itself fails, the minimum ends above
        // ASSERT and nothing is logged.
        while ((logLevel >= Log.VERBOSE) && Log.isLoggable(TAG, logLevel)) {
            logLevel--;
        }
        this.logLevel = logLevel + 1;
    }

    public void log(final int level, final Exception exception, final String messageFormat,
            final Object... messageArguments) {
        if (logLevel > level) {
            return;
        }

        String message = messageFormat;
        // Formatting runs only when arguments are given, so a message containing a bare percent
        // sign and no arguments prints as is.
        if (messageArguments.length >= 1) {
            message = String.format(message, messageArguments);
        }
        if (exception != null) {
            message += "\n" + Log.getStackTraceString(exception);
        }

        Log.println(level, TAG, message);
    }

}
