/*
 * Sends Google Analytics screen views and events through the application's app tracker, and logs
 * Firebase events. Screen and event hits carry custom dimension 1 (the device Android ID) and
 * dimension 2 (the stored "si" preference). Each Analytics method sets the tracker's screen name
 * before sending, and it catches and discards exceptions so tracking never reaches the caller. The
 * single shared instance is created lazily through the companion.
 */
package com.bridenia.prothomalo.format

import android.content.Context
import android.os.Bundle
import com.google.android.gms.analytics.HitBuilders
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.preferences.LocalPreferenceManager

class AnalyticsConfig {
     /**
      * The screen name is screenName and screenId joined with no separator, so "Home" and "42"
      * give "Home42"; dimension 2 is an empty string when "si" was never stored.
      */
     fun trackScreen(
            context: Context,
            screenName: String,
            screenId: String
    ) {
        try {
            val tracker = MainApplication.getInstance().getTracker(MainApplication.TrackerId.APP_TRACKER)
            // Without a tracker nothing is sent and no error is raised.
            if (tracker != null) {
                tracker.setScreenName(screenName + screenId)
                val sivisitor = LocalPreferenceManager.getInstance(context).getPreference("si")
                tracker.send(
                    HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(1, AppSettings.getAndroidId(context))
                        .setCustomDimension(2, sivisitor)
                        .build()
                )
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * The category is both the event category and the prefix of the screen name, and selectedId
      * becomes both the screen-name suffix and the event label.
      */
     fun trackEvent(context: Context, category: String, action: String, selectedId: String) {
        try {
            val sivisitor = LocalPreferenceManager.getInstance(context).getPreference("si")
            val tracker = MainApplication.getInstance().getTracker(MainApplication.TrackerId.APP_TRACKER)
            if (tracker != null) {
                tracker.setScreenName(category + selectedId)
                tracker.send(
                    HitBuilders.EventBuilder()
                        .setCustomDimension(1, AppSettings.getAndroidId(context))
                        .setCustomDimension(2, sivisitor)
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(selectedId).build()
                )
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     /**
      * Campaign parameters are parsed from the url, no custom dimensions are added, and any
      * exception is swallowed without logging.
      */
     fun trackPageView(context: Context, screenName: String, url: String) {
        try {
            val tracker = MainApplication.getInstance().getTracker(MainApplication.TrackerId.APP_TRACKER)
            if (tracker != null) {
                tracker.setScreenName(screenName)
                tracker.send(HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(url).build())
            }
        } catch (e: Exception) {
        }
    }

     /**
      * There is no try/catch here, so a failure propagates to the caller.
      */
     fun logFirebaseEvent(name: String, bundle: Bundle) {
        MainApplication.getInstance().getFirebaseAnalytics().logEvent(name, bundle)
    }

    companion object {

        private var sharedInstance: AnalyticsConfig? = null

        val instance: AnalyticsConfig
            /**
             * The getter is synchronized so that concurrent first calls create only one instance.
             */
            @Synchronized get() {
                if (sharedInstance == null) {
                    sharedInstance = AnalyticsConfig()
                }
                return sharedInstance as AnalyticsConfig
            }
    }
}
