// Stand-in for play-services-analytics' Logger (com.google.android.gms.analytics.Logger), whose
// implementation artifacts no registry serves: the log level the app sets (0 verbose ... 3 error).
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);
}
