package com.bridenia.prothomalo.collection

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.bridenia.oxygen.components.LayoutEngine
import com.bridenia.prothomalo.format.ScreenHost
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's screens. The host activity is the screen's ScreenHost; subclasses give their
 * title and name, and the title goes to the host's toolbar when the screen resumes.
 */
abstract class BaseFragment : Fragment() {

    /** Builds the feed rows of a collection from its template. */
    protected val componentHelper: LayoutEngine by lazy { LayoutEngine() }

    /**
     * Cleared in onDestroy, not onDestroyView, so subscriptions live as long as the fragment.
     * clear() still allows new ones to be added afterwards.
     */
    private val disposables = CompositeDisposable()

    /** The host activity, through which screens are opened and the toolbar is reached. */
    val screenHost: ScreenHost?
        get() = activity as? ScreenHost

    /** Name of the screen, used as its back-stack name and in analytics. */
    open fun getScreenName(): String {
        return javaClass.simpleName
    }

    /** Title for the host's toolbar; null leaves the toolbar as it is. */
    open fun getTitle(): String? {
        return null
    }

    open fun updateTitle() {
        getTitle()?.let { setToolbarTitle(it) }
    }

    fun setToolbarTitle(title: String) {
        // Only while added; before that there is no host activity.
        if (isAdded) screenHost?.getToolbar()?.title = title
    }

    fun logTag(): String {
        return javaClass.simpleName
    }

    fun disposables(): CompositeDisposable {
        return disposables
    }

    fun isNotificationEnabled(): Boolean {
        // requireContext throws when the fragment is detached, so call this only while attached.
        return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    fun notificationManager(): NotificationManager? {
        // Returns null when the fragment has no context.
        return context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    }

    private var myNewsTab = false

    private var showToolbar = true

    /** Marks the sections screen that shows only the reader's chosen topics ("my news"). */
    fun setMyNewsTab(myNewsTab: Boolean) {
        this.myNewsTab = myNewsTab
    }

    fun isMyNewsTab(): Boolean {
        return myNewsTab
    }

    /** A page inside a tabbed screen leaves the toolbar to the screen that holds it. */
    fun setShowToolbar(showToolbar: Boolean) {
        this.showToolbar = showToolbar
    }

    private var refreshEnabled = true

    /** A page inside a tabbed screen has no pull-to-refresh of its own. */
    fun setRefreshEnabled(refreshEnabled: Boolean) {
        this.refreshEnabled = refreshEnabled
    }

    fun isRefreshEnabled(): Boolean {
        return refreshEnabled
    }

    fun isNotificationVisible(): Boolean {
        return isNotificationEnabled()
    }

    fun getNotificationManager(): NotificationManager? {
        return notificationManager()
    }

    override fun onResume() {
        super.onResume()
        // Setting the title on every resume restores it when the user returns from another screen.
        updateTitle()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
