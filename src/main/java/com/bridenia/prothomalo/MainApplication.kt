package com.bridenia.prothomalo

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.prothomalo.backgroundworkers.BackgroundWorker
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.preferences.PublisherConfigLoader
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import app.auth.AuthApp
import app.common.ui.SessionStore
import app.member.AuthConfigModel
import java.util.HashMap

/**
 * Application subclass that wires up the SDKs and shared session settings once per process;
 * mInstance gives static access to it.
 */
class MainApplication: MultiDexApplication(){

    companion object {
        /**
         * Assigned at the start of onCreate, so reading it before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mInstance: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = mInstance
    }

    init {
        // Runs when the instance is constructed, before onCreate, so vector resources can be
        // inflated through compat wrappers from the first activity on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Notifications default to enabled when the preference was never written, so a fresh install
     * subscribes to the default topic.
     */
    private fun updateNotificationSubscription(){
        val preferences = getSharedPreferences(AppSettings.notificationStatusKey, Context.MODE_PRIVATE)
        val isEnabled = preferences?.getBoolean(AppSettings.notificationKey, true)
        if(isEnabled == true){
            FirebaseMessaging.getInstance().subscribeToTopic(resources.getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_NAME))
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic(resources.getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_NAME))

        }
    }

    fun getFirebaseAnalytics(): FirebaseAnalytics {
        // Obtain the FirebaseAnalytics instance.
        return FirebaseAnalytics.getInstance(this)
    }

    override fun onCreate() {
        // Set before anything else so that code reached from the calls below can already use
        // mInstance.
        mInstance = this
        LocalPreferenceManager(this)

        super.onCreate()
        val builder = TwitterConfig.Builder(this)

        builder.logger(DefaultLogger(Log.DEBUG))

        builder.twitterAuthConfig(TwitterAuthConfig(resources.getString(R.string.twitter_consumer_key), resources.getString(R.string.twitter_consumer_secret)))
        builder.debug(false)
        Twitter.initialize(builder.build())

        val config = ImagePipelineConfig.newBuilder(this).build()
        Fresco.initialize(this, config)
        MobileAds.initialize(this)

        // The same base_url string feeds OxygenConstants, SessionStore and the share text built in
        // BrideniaFCMService; these are expected to agree.
        OxygenConstants.initBaseUrl(resources.getString(R.string.base_url))

        SessionStore.accessor.updateBaseUrl(resources.getString(R.string.base_url))

        OxygenConstants.initMetypeUrl(resources.getString(R.string.metype_url))
        // The image CDN, page addresses and menu layout the screens read come from the
        // publisher's config and menu groups.
        PublisherConfigLoader.load(this)
        SessionStore.accessor.updateRealmId(resources.getString(R.string.realm_id))
        // Gson parses auth_config_json here; malformed JSON in that resource makes fromJson throw
        // and aborts application start.
        SessionStore.accessor.updateAuthConfig(Gson().fromJson(resources.getString(R.string.auth_config_json), AuthConfigModel::class.java))

        // Must come before the AuthApp.isLoggedIn check and the notification and background-worker
        // steps below.
        AuthApp.setApplication(this)
        // FirebaseInitProvider and WorkManagerInitializer start the default FirebaseApp and
        // WorkManager on a device; a host that starts no content providers before onCreate
        // (Robolectric) gets them here.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        if (WorkManagerImpl.getInstance() == null) WorkManager.initialize(this, Configuration.Builder().build())
        updateNotificationSubscription()
        // A logged-in user without an integration JWT gets one fetched in the background.
        if(AuthApp.isLoggedIn() && TextUtils.isEmpty(AuthApp.getJwtToken())){
            BackgroundWorker().scheduleRetryJwt()
        }
        BackgroundWorker(this).scheduleMigration()
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     *
     * Storing the trackers in the Application object helps ensure that they are created only once per
     * application instance.
     */
    enum class TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
        SESSION_TRACKER
    }

    private val mTrackers = HashMap<TrackerId, Tracker>()

    /**
     * Synchronized so two threads asking for the same id cannot both create a tracker; each id
     * gets one tracker that is then reused.
     */
    @Synchronized
    fun getTracker(trackerId: TrackerId): Tracker? {
        if (!mTrackers.containsKey(trackerId)) {

            val analytics = GoogleAnalytics.getInstance(this)
            val logger = analytics.logger
            logger.setLogLevel(0)

            var tracker: Tracker
            // Only APP_TRACKER uses the inline id; every other id is built from
            // R.xml.global_tracker.
            if (trackerId === TrackerId.APP_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXX-X")
            } else {
                tracker = analytics.newTracker(R.xml.global_tracker)

            }

            tracker.enableAdvertisingIdCollection(true)
            mTrackers[trackerId] = tracker
        }
        return mTrackers[trackerId]
    }

}
