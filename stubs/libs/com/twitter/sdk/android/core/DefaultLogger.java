// Stand-in for twitter-core's DefaultLogger, which no registry serves: a logger that writes
// messages at or above its level to android.util.Log under the "Twitter" tag.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    void log(int priority, String message) {
        if (priority >= logLevel) {
            Log.println(priority, "Twitter", message);
        }
    }
}
