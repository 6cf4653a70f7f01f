// Stand-in for play-services-analytics' GoogleAnalytics, whose implementation artifacts no registry
// serves. It makes trackers: by tracking id, or from a tracker configuration XML resource whose
// <string name="ga_trackingId"> gives the id. There is no Google Analytics service to reach, so the
// trackers' hits go to the log (see Tracker); the logger's level decides whether they are written.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    static final String TAG = "GAv4";
    private static GoogleAnalytics instance;

    final Context context;
    int logLevel = 2; // warning, the library's default

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    public Logger getLogger() {
        return new Logger() {
            @Override
            public void setLogLevel(int level) {
                logLevel = level;
            }
        };
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Tracker configuration " + configResId + " could not be read", e);
        }
        return new Tracker(this, trackingId);
    }
}
