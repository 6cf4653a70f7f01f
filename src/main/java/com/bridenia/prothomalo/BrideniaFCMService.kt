/*
 * Receives Firebase data messages, stores each one as a notification record and turns it into a
 * system notification. onMessageReceived reads the payload keys into a BookmarkSyncRecord, inserts
 * it through the notification DAO, logs a push event and then calls showNotification.
 * showNotification sets the notificationManager, pendingIntent and builder fields that the three
 * display methods read, so it must run before any of them. A story with an image URL is posted
 * with a big picture once Fresco returns the bitmap. A story without one is posted with big text,
 * and every other type becomes a share notification.
 */
package com.bridenia.prothomalo

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord
import com.bridenia.prothomalo.format.AnalyticsConfig
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.sendAnalytics
import com.bridenia.prothomalo.main.activities.MainActivity
import java.util.ArrayList
import java.util.Random

/**
 * Firebase calls onMessageReceived for data messages, and the fields let the display methods share
 * one builder and one open intent per message.
 */
class BrideniaFCMService: FirebaseMessagingService() {
    /**
     * Fetched on the first message that has data and reused for later messages.
     */
    private var database: AppDatabase? = null
    /**
     * Assigned in showNotification before any display method calls notify on it.
     */
    private lateinit var notificationManager: NotificationManager

    /**
     * Recreated for every message in showNotification, so actions added for one message do not
     * carry over to the next.
     */
    private lateinit var builder: NotificationCompat.Builder
    private lateinit var bigTextStyleNotification : Notification
    private lateinit var bigPictureStyleNotification : Notification
    /**
     * Opens MainActivity when the notification body is tapped, and every display method sets it as
     * the content intent.
     */
    private lateinit var pendingIntent: PendingIntent

    /**
     * Keys read from the message's data map; a missing key yields null for that field.
     */
    private val titleKey = "title"
    private val bodyKey = "body"
    private val typeKey = "type"
    private val idKey = "id"
    private val slugKey = "slug"
    private val heroImageS3UrlKey = "hero_image_s3_url"
    private val heroImageS3KeyField = "hero_image_s3_key"


    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Messages with an empty data map are ignored, so nothing is stored, logged or shown for
        // them.
        remoteMessage?.let {messageData ->
            if(messageData.data?.isEmpty() == false) {

                if (database == null) {
                    database = AppDatabase.getInstance(this)
                }

                val title = messageData.data.get(titleKey)
                val body = messageData.data.get(bodyKey)
                val type = messageData.data.get(typeKey)

                val id = messageData.data.get(idKey)
                val slug = messageData.data.get(slugKey)
                val heroImageS3Url = messageData.data.get(heroImageS3UrlKey)
                val heroImageS3Key = messageData.data.get(heroImageS3KeyField)
                // With no id the type becomes "home", so the message is treated as a share
                // notification.
                val record = BookmarkSyncRecord(messageData.sentTime, title, body, if (TextUtils.isEmpty(id)) "home" else type, id, slug, heroImageS3Url, heroImageS3Key)
                // Kept in the notification table, which the notification centre lists.
                database?.notificationDao?.insert(record)

                // The analytics label joins title and id with a dash, so title Flood and id 42
                // give Flood-42; if either is missing the label stays empty.
                var action = ""
                if (title != null && id != null) {
                    action= "$title-$id"
                }
                logPushReceived(action)
                // Display uses the same record that was stored, so the notification and the stored
                // entry carry the same fields.
                showNotification(record, this@BrideniaFCMService)
            }
        }


    }


    private fun showNotification(record: BookmarkSyncRecord, context: Context) {
        // Looked up on each call and kept in the field that the display methods use.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android 8.0 a notification must name a channel, and creating all_id again on later
        // messages does not duplicate it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("all_id", resources.getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_NAME), NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.setDescription("Default channel")
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK makes
        // MainActivity the only activity in the new task.
        intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Only story messages carry the story extra: a one-item ChildItem list built from the
        // record's id, slug, image key, title and sent time, wrapped in a Bundle under
        // notification_story_bundle_key.
        if(("story") == (record?.notificationType)){
            val bundle = Bundle()
            val startingTopic = ArrayList<ChildItem>()
            val item = ChildItem()
            item.id = record.storyId
            item.slug = record.storySlug
            item.heroImageS3Key = record.heroImageS3Key
            item.headline = record.notificationTitle
            item.lastPublishedAt = record.notificationTime
            startingTopic.add(item)
            bundle.putParcelableArrayList("notification_story", startingTopic)
            intent.putExtra("notification_story_bundle_key", bundle)
        }

        // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // replace the story extras of a notification still on screen; FLAG_IMMUTABLE is required
        // from Android 12.
        pendingIntent = PendingIntent.getActivity(context, Random().nextInt() , intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)


        // The channel id here must match the one created above.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder = NotificationCompat.Builder(context, "all_id")

        }else{
            builder = NotificationCompat.Builder(context)
        }

        // The type is the payload's type, or home when the id was empty, so only a message with
        // both an id and type story reaches the story branches.
        if("story" == (record?.notificationType)){
            if(!TextUtils.isEmpty(record.heroImageUrl)) {
                // Posting waits until the image request finishes, so this method returns before
                // the notification appears.
                loadImageAndNotify(context, record)
            }else{
                showBigTextNotification(record)
            }
        }else{
            showShareNotification(context, record)
        }

    }

    /**
     * Used for every non-story type and posted under id 0, so it replaces an earlier share
     * notification but not a story notification, which uses id 1.
     */
    private fun showShareNotification(context: Context, record: BookmarkSyncRecord?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The share text is the body, a comma and a space, then base_url followed by the slug;
        // body B and slug s give "B, " plus base_url plus s.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "${record?.notificationText}, ${this@BrideniaFCMService.getApplicationContext().getString(R.string.base_url)}${record?.storySlug}")
        val actionIntent = PendingIntent.getActivity(
                this@BrideniaFCMService.getApplicationContext(),
                0,
                Intent.createChooser(shareIntent, getString(R.string.share)),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.ic_notifications)
        builder.setAutoCancel(true)
        // Here the title line shows the app name and the collapsed text is the message title,
        // while the expanded big text shows the body.
        builder.setContentTitle(context.resources.getString(R.string.app_name))
        builder.addAction(R.drawable.ic_share, getString(R.string.share), actionIntent)
        builder.setContentText(record?.notificationTitle)
        var bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(record?.notificationText)
        builder.setStyle(bigText)
        // DEFAULT_ALL turns on the default sound, vibration and lights; on Android 8.0 and later
        // the channel settings govern these instead.
        builder.setDefaults(Notification.DEFAULT_ALL)
        bigTextStyleNotification = builder.build()
        notificationManager.notify(0, bigTextStyleNotification)
    }


    /**
     * Sends one event with action Received to two places: the app's analytics helper, labelled
     * with the title-id string, and Firebase as the Push event.
     */
    private fun logPushReceived(name: String){
        val params = Bundle()
        params.putString("action", "Received")
        val analyticsType = AnalyticsEventType.EVENT
        sendAnalytics(applicationContext,analyticsType,"[Push] ", params, name)


        val firebaseAnalytics = AnalyticsConfig.instance
        val firebaseEventName = "Push"
        firebaseAnalytics.logFirebaseEvent(firebaseEventName, params)

    }


    /**
     * Fetches and decodes heroImageUrl through Fresco's pipeline, which must already be
     * initialised. CallerThreadExecutor runs the callbacks inline on the thread that delivers the
     * result.
     */
    private fun loadImageAndNotify(context: Context, record: BookmarkSyncRecord?) {
        val imageRequest = ImageRequest.fromUri(record?.heroImageUrl)
        val imagePipeline = Fresco.getImagePipeline()

        val dataSource = imagePipeline.fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                showBigPictureNotification(bitmap, record, context)
            }

            // A failed download still posts the story, only without a picture.
            override fun onFailureImpl(source: DataSource<CloseableReference<CloseableImage>>) {
                showBigPictureNotification(null, record, context)
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance())
    }

    /**
     * The bitmap is null when the download failed or gave no bitmap; then no large icon or picture
     * is set, but the title, text and share action still appear.
     */
    private fun showBigPictureNotification(bitmap: Bitmap?, record: BookmarkSyncRecord?, context: Context) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                record?.notificationText + ", " + this@BrideniaFCMService.getApplicationContext().getString(R.string.base_url) + record?.storySlug)

        // PendingIntent to launch activity.
        val actionIntent = PendingIntent.getActivity(
                this@BrideniaFCMService.getApplicationContext(), 0,
                Intent.createChooser(shareIntent, getString(R.string.share)), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.ic_notifications)
        builder.setAutoCancel(true)
        builder.setContentTitle(record?.notificationTitle)
        builder.setContentText(record?.notificationText)
        builder.setLargeIcon(bitmap)
        builder.addAction(R.drawable.ic_share, "Share", actionIntent)

        val bigPicture = NotificationCompat.BigPictureStyle()
        bigPicture.bigPicture(bitmap)
        builder.setStyle(bigPicture)
        builder.setDefaults(Notification.DEFAULT_ALL)
        bigPictureStyleNotification = builder.build()
        // Story notifications share id 1, so each new story replaces the previous one, whether it
        // had a picture or not.
        notificationManager.notify(1, bigPictureStyleNotification)
    }

    /**
     * Adds the same share action as the picture variant and is used when a story has no image URL.
     */
    private fun showBigTextNotification(record: BookmarkSyncRecord?) {

        // Share:
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, record?.notificationText + ", " +
                this@BrideniaFCMService.getApplicationContext().getString(R.string.base_url) + record?.storySlug)

        // PendingIntent to launch activity.
        val actionIntent = PendingIntent.getActivity(
                this@BrideniaFCMService.getApplicationContext(), 0,
                Intent.createChooser(shareIntent, getString(R.string.share)), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.ic_notifications)
        builder.setAutoCancel(true)
        builder.setContentTitle(record?.notificationTitle)
        builder.addAction(R.drawable.ic_share, getString(R.string.share), actionIntent)
        builder.setContentText(record?.notificationText)
        // The body is both the collapsed text and the expanded big text, unlike the share variant,
        // which shows the title when collapsed.
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(record?.notificationText)
        builder.setStyle(bigText)
        builder.setDefaults(Notification.DEFAULT_ALL)
        bigTextStyleNotification = builder.build()
        notificationManager.notify(1, bigTextStyleNotification)
    }
}
