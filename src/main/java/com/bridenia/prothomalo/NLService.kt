/*
 * Relays post and removal events for this app's own notifications as in-process local broadcasts
 * named notification_received and notification_removed, and ignores notifications from other
 * packages. The system only binds it once the user grants notification access.
 */
package com.bridenia.prothomalo

import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.localbroadcastmanager.content.LocalBroadcastManager

open class NLService : NotificationListenerService() {

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // Matching on package name keeps other apps' notifications from triggering the broadcast.
        if (sbn.packageName == applicationContext.packageName) {
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("notification_received"))
        }
    }

    override fun onNotificationRemoved(notification: StatusBarNotification?) {
        super.onNotificationRemoved(notification)
        if (notification?.packageName == applicationContext.packageName) {
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("notification_removed"))
        }
    }
}
