/*
 * A shared instance, created on the first getInstance call and reused after that, passes each tag
 * and message unchanged to the platform logger.
 */
package com.sdk.wisetracker.base.common.base;

import android.util.Log;

/**
 * Writes the SDK's log lines through android.util.Log.
 */
public class BaseLogUtil {
    private static BaseLogUtil instance = null;

    public static BaseLogUtil getInstance() {
        if ( instance == null ) {
            instance = new BaseLogUtil();
        }

        return instance;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Log.e also writes the throwable's stack trace after the message.
     */
    public void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
