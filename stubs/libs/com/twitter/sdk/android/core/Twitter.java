// Stand-in for twitter-core's Twitter, which no registry serves: initialize keeps the one
// configuration of the process (the first call wins) and logs it through the configured logger.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static TwitterConfig config;

    private Twitter() {
    }

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        if (config != null) {
            return;
        }
        config = twitterConfig;
        if (config.logger != null) {
            config.logger.log(Log.DEBUG, "Twitter initialized (debug " + config.debug + ", auth config "
                    + (config.twitterAuthConfig != null) + ")");
        }
    }
}
