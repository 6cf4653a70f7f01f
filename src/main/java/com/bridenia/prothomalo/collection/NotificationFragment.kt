/*
 * Shows the push-notification history from a local table and keeps that table in step with the
 * server. After the activity is created, the view model is asked to load notifications. Its result
 * is written on a background thread through the notification DAO, replacing every row. A second
 * observer on the stored rows turns them into ChildItem objects for a NotificationAdapter. Server
 * errors and an empty table both end in the same empty-state views. onCreateView also wires a
 * preference switch to Firebase topic subscription.
 */
package com.bridenia.prothomalo.collection

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.NotificationAdapter
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord
import com.bridenia.prothomalo.format.AnalyticsConfig
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.inflateLayout
import com.bridenia.prothomalo.format.sendAnalytics
import com.bridenia.prothomalo.latest.factory.NotificationViewModelFactory
import com.bridenia.prothomalo.latest.viewmodel.NotificationViewModel
import com.bridenia.prothomalo.utils.widgets.EndLessScrollProgressBar
import com.wang.avi.AVLoadingIndicatorView
import java.net.URLDecoder
import java.net.UnknownHostException
import java.text.ParsePosition
import java.text.SimpleDateFormat

class NotificationFragment : BaseFragment() {

    /**
     * Set once in onCreate and used only by the background write in observeNotifications;
     * onActivityCreated reads rows through its own local instance.
     */
    private var database: AppDatabase? = null
    /**
     * Created on the first stored row after a view is built, and dropped in onDestroyView so the
     * next view gets a fresh adapter.
     */
    private var adapter: NotificationAdapter? = null
    private var toggleSwitch: SwitchCompat? = null
    private var viewModel: NotificationViewModel? = null

    private fun observeNotifications() {
        logdExt("Notification")
        // Observed once for the fragment, so a recreated view does not repeat the table refill.
        if (viewModel?.getLiveData()?.hasObservers() == true) return
        // A result with both data and a notification list replaces the table. Anything else goes
        // to the error branch. An empty list still clears the table, so the row observer then
        // shows the empty state.
        viewModel?.getLiveData()?.observe(this, { dataWrapper ->
            try {
                if (dataWrapper?.data != null && dataWrapper.data?.notifications != null) {
                    logeExt("Notification breaking news ")
                    // The delete and all inserts run in order on one new thread, keeping database
                    // work off the main thread. The success log below fires as soon as the thread
                    // starts, not when the writes finish.
                    Thread(Runnable {
                        database?.notificationDao?.deleteAll()
                        dataWrapper.data?.notifications?.forEach {
                            // A null notificationUrl becomes the text "null" here, so it is stored
                            // as that slug and typed as a story unless the id is empty.
                            val url = it?.notificationUrl.toString()
                            val notificationUrl = it?.notificationUrl
                            var notificationType = "home"
                            // Only an index above 0 cuts the query. A URL that starts with a
                            // question mark is kept whole.
                            val questionMarkIndex = url.indexOf("?")
                            // Cut off the string to only keep the part before the question mark
                            val urlPart =
                                if (questionMarkIndex > 0) url.substring(0, questionMarkIndex) else url
                            // The base URL is stripped and the rest percent-decoded. For example,
                            // the base plus a%20b?x=1 cuts to the base plus a%20b, then becomes
                            // the slug a b.
                            val decodedUrlSlug = URLDecoder.decode(
                                urlPart.replace(OxygenConstants.BASE_URL ?: "https://www.news-site.example/", ""),
                                "UTF-8"
                            )

                            // Only a URL equal to the site root, with or without the trailing
                            // slash, opens home. Every other URL, including one with a query
                            // string on the root, is treated as a story.
                            if (notificationUrl == OxygenConstants.BASE_URL || notificationUrl == "https://www.news-site.example") {
                                notificationType = "home"
                            } else {
                                notificationType = "story"
                            }
                            // Notifications without an id open the home screen
                            if (TextUtils.isEmpty(it?.notificationId)) {
                                notificationType = "home"
                            }

                            // The pattern has no time zone and no locale, so the device default
                            // zone decides the epoch value. A null or malformed sentTime is stored
                            // as 0, the time of a record without one.
                            var publishedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                                it?.sentTime ?: "", ParsePosition(0)
                            )?.time ?: 0L
                            // Stored arguments are the sent time, title, message, type, id,
                            // decoded slug, full image URL, and the image URL with two CDN host
                            // prefixes removed, leaving the key path.
                            val notification = BookmarkSyncRecord(
                                publishedDate,
                                it?.notificationTitle,
                                it?.notificationMessage,
                                notificationType,
                                it?.notificationId,
                                decodedUrlSlug,
                                it?.notificationImage,
                                it?.notificationImage.toString()
                                    .replace("https://assetscdn.pushengage.com/", "")
                                    .replace("https://images.media-cdn.example/", "")
                            )
                            database?.notificationDao?.insert(notification)
                        }
                    }).start()

                    logNotificationSuccess()
                } else {
                    handleErrorCode(0)
                    val error = dataWrapper?.error
                    if (error is HttpException) {
                        val errorCode = error.code()
                        handleErrorCode(errorCode)
                    } else if (error is UnknownHostException) {
                        handleErrorCode(504)
                    } else
                        handleErrorCode(0)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                logeExt("Error breaking news :${e.localizedMessage}")
                handleErrorCode(0)
            }
        })
    }

    private fun logNotificationSuccess() {
        logeExt("Notification success ")
    }

    private fun showEmptyState() {
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_notifications_recyclerview)?.visibility =
            View.GONE
        view?.findViewById<TextView>(ViewIdResources.notification_list_empty_text_view)?.visibility =
            View.VISIBLE
    }

    /**
     * Whatever code is passed, the result is the same empty-state switch.
     */
    private fun handleErrorCode(errorCode: Int) {
        showEmptyState()
    }

    /**
     * Detaching the adapter before the view is destroyed keeps the RecyclerView from holding it,
     * and clearing the field lets the row observer build a new one for the next view.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_notifications_recyclerview)?.adapter =
            null
        adapter = null
        super.onDestroyView()
    }

    /**
     * The same bundle, with the status under the action key, goes both to the app's analytics
     * helper and to the Firebase event log.
     */
    private fun logStatusEvent(status: String) {
        val bundle = Bundle()
        bundle.putString("action", status)
        sendAnalytics(context,
            AnalyticsEventType.EVENT,
            "NotificationStatus ",
            bundle,
            status)
        AnalyticsConfig.instance.logFirebaseEvent("NotificationStatus", bundle)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setToolbarTitle(requireContext().getString(R.string.notification_center))
        viewModel =
            ViewModelProviders.of(this, NotificationViewModelFactory())
                .get(NotificationViewModel::class.java)
        // Loading starts before the observer is attached. If a value is already set by then,
        // observing delivers it.
        viewModel?.loadNotifications(100, 0)
        observeNotifications()
        // One list is shared by all emissions of the row observer and is cleared at the start of
        // each, so the adapter always receives the current table contents.
        val childItems = ArrayList<ChildItem>()
        val database =
            AppDatabase.getInstance(activity!!)!!
        val storedNotifications =
            database.notificationDao.getNotifications()
        // Bound to the view lifecycle, so each recreated view gets its own row observer, unlike
        // the server observer bound to the fragment.
        storedNotifications.observe(viewLifecycleOwner, {
            childItems.clear()

            val progressLayoutView =
                view?.findViewById<AVLoadingIndicatorView>(ViewIdResources.tag_list_progress_bar)
            // Both progress indicators hide on the first emission, whether or not rows exist.
            progressLayoutView?.smoothToHide()
            val elsProgressBar =
                view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.tag_list_els_progress_bar)
            elsProgressBar?.hide()

            // With no rows, the adapter gets an empty list and the empty state shows. A later
            // non-empty emission shows the list again and hides the empty text.
            if (it.isEmpty()) {
                adapter?.setItems(childItems)
                showEmptyState()
                return@observe
            }
            view?.findViewById<RecyclerView>(ViewIdResources.fragment_notifications_recyclerview)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(ViewIdResources.notification_list_empty_text_view)?.visibility = View.GONE
            // A row whose mapping throws is skipped after logging, and the rows before it stay in
            // the list.
            it?.forEach {
                try {
                    val childItem = ChildItem()
                    childItem.id = it.storyId
                    childItem.slug = it.storySlug
                    childItem.heroImageS3Key = it.heroImageS3Key
                    childItem.headline = it.notificationTitle
                    childItem.lastPublishedAt = it.notificationTime
                    childItem.type = it.notificationType
                    childItem.subheadline = it.notificationText
                    childItems.add(childItem)
                    // The adapter is created lazily on the first mapped row of an emission.
                    // setItems then runs after each row, so the adapter sees the list grow one
                    // item at a time.
                    if (childItems.size > 0 && adapter == null) {
                        val recyclerView =
                            view?.findViewById<RecyclerView>(ViewIdResources.fragment_notifications_recyclerview)
                        adapter = NotificationAdapter(
                            childItems, screenHost
                        )
                        recyclerView?.adapter = adapter
                    }
                    adapter?.setItems(childItems)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Opening this screen removes all of this app's notifications from the status bar, on API
        // 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps an existing instance if onCreate runs again on the same fragment object.
        if (database == null) {
            database =
                AppDatabase.getInstance(context as Context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // If there is no container, nothing is inflated and the method returns null.
        val rootView = container?.inflateLayout(R.layout.fragment_notifications)

        toggleSwitch =
            rootView?.findViewById(R.id.custom_tool_bar_notification_toggle_switch)
        // The switch is hidden, but its checked state and listener are still set below.
        toggleSwitch?.visibility = View.GONE
        val sharedPreferences =
            activity!!.getSharedPreferences(
                AppSettings.notificationStatusKey,
                Context.MODE_PRIVATE
            )
        val isNotificationStatus =
            sharedPreferences.getBoolean(AppSettings.notificationKey, true)
        toggleSwitch?.isChecked = isNotificationStatus
        // Each toggle saves the choice, logs Enabled or Disabled, and subscribes to or
        // unsubscribes from the topic named by the default channel string.
        toggleSwitch?.setOnCheckedChangeListener { _, isChecked ->
            sharedPreferences.edit().putBoolean(AppSettings.notificationKey, isChecked).apply()
            if (isChecked) {
                logStatusEvent("Enabled")
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_NAME))
            } else {
                logStatusEvent("Disabled")
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.DEFAULT_NOTIFICATION_CHANNEL_NAME))
            }
        }

        // A screen analytics event is sent each time the view is created, including after a
        // rotation.
        sendAnalytics(activity,
            AnalyticsEventType.SCREEN,
            "[Notification Center ] ",
            null,
            "")
        return rootView
    }
}
