/*
 * Holds process-wide poll and notification state together with fixed key strings. The vars are
 * shared by every caller without synchronization.
 */
package com.bridenia.prothomalo.format

import android.content.Context
import android.provider.Settings
import java.util.concurrent.TimeUnit

object AppSettings {

    var pollSource = ""
    var pollCount = 0
    var pollTimeout = 0
    var pollStatus: Int = 0

    val defaultPollLimit = 3
    val maxPollLimit = 4

    val isPollEnabled = true
    var isNotificationEnabled = true
    var isListenerEnabled = true
    var isIgnored = false
    val notificationKey = "notification"
    val notificationListenerStateKey = "key_notification_listener_state"
    val notificationStatusKey = "notification_status"
    val articleIdKey = "ArticleID"

    val loginPollType = "polltype_success_login"
    val loginPollName = "poll_login"

    private val TWO_DAYS: Long = TimeUnit.DAYS.toMillis(2)

    /**
     * Reads the device's Settings.Secure ANDROID_ID, which AnalyticsConfig sends as custom
     * dimension 1.
     */
    fun getAndroidId(mContext: Context): String {
        return Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
