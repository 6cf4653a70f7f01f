/*
 * Runs the app's main screen: a fragment container (home_container) under a toolbar, a navigation
 * drawer filled from NavigationMenuLoader through NavMenuAdapter, a bottom navigation bar and a
 * banner ad. onCreate wires the views, reads a VIEW link's path into slug, and either fetches
 * remote config first (for notification or link launches) or goes straight to showInitialScreen,
 * which opens a story pager, looks a slug up as both a collection and a story, or adds the home
 * CollectionFragment. Drawer and bottom-bar taps are posted through ThreadUtils.runDelayed and add
 * fragments, and each back stack change makes onBackStackChanged recompute toolbar visibility,
 * drawer lock and bottom-bar selection from the fragment now in home_container. Notifications from
 * a view model are rewritten into the local notification table on a worker thread, and onResume
 * schedules an interstitial ad ten seconds later while AppSettings.pollStatus is 0.
 */
package com.bridenia.prothomalo.main.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import app.common.ui.SessionStore
import app.member.AuthConfigModel
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.MenuItemModel
import com.bridenia.oxygen.models.NavMenu
import com.bridenia.oxygen.models.NavMenuData
import com.bridenia.oxygen.models.NavMenuGroup
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.services.StoryDetailService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.NavMenuAdapter
import com.bridenia.prothomalo.backgroundworkers.BackgroundWorker
import com.bridenia.prothomalo.collection.AccountMenuFragment
import com.bridenia.prothomalo.collection.ArgumentKeys
import com.bridenia.prothomalo.collection.ArticleFragment
import com.bridenia.prothomalo.ui.collection.BookmarkFragment
import com.bridenia.prothomalo.collection.CollectionDetailFragment
import com.bridenia.prothomalo.collection.CollectionFragment
import com.bridenia.prothomalo.collection.MenuFragment
import com.bridenia.prothomalo.collection.NotificationFragment
import com.bridenia.prothomalo.collection.SearchListFragment
import com.bridenia.prothomalo.collection.SectionsFragment
import com.bridenia.prothomalo.collection.TagListFragment
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkSyncRecord
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.NavigationMenuLoader
import com.bridenia.prothomalo.format.isNetworkAvailable
import com.bridenia.prothomalo.format.showShortToast
import com.bridenia.prothomalo.latest.factory.CollectionViewModelFactory
import com.bridenia.prothomalo.latest.factory.NotificationViewModelFactory
import com.bridenia.prothomalo.latest.viewmodel.CollectionViewModel
import com.bridenia.prothomalo.latest.viewmodel.NotificationViewModel
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.threading.ThreadUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLDecoder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList

class MainActivity : BaseActivity(),
        NavMenuAdapter.OnMenuGroupSelectedListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Returns true at once so the tapped item shows as selected, while the fragment switch itself
     * runs later through ThreadUtils.runDelayed. syncBottomNavSelection detaches this listener
     * while it moves the selection, so that syncing does not add another fragment.
     */
    private val bottomNavListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
            when (item.itemId) {
                R.id.action_home -> {
                    // Only the home tab turns the custom action bar view back on; the other three
                    // tabs turn it off.
                    supportActionBar?.setDisplayShowCustomEnabled(true)
                    CollectionFragment().let { addFragment(it, it.getScreenName(), "") }
                    // Home clears the poll source and selectedNavMenu, so the next drawer section
                    // tap counts as a new section rather than the one already open.
                    AppSettings.pollSource = ""
                    selectedNavMenu = null
                }
                R.id.action_my_app -> {
                    supportActionBar?.setDisplayShowCustomEnabled(false)
                    AccountMenuFragment().let { addFragment(it, it.getScreenName(), "") }
                }
                R.id.action_search -> {
                    supportActionBar?.setDisplayShowCustomEnabled(false)
                    SearchListFragment().let { addFragment(it, it.getScreenName(), "") }
                }
                R.id.action_sections -> {
                    supportActionBar?.setDisplayShowCustomEnabled(false)
                    MenuFragment().let { addFragment(it, it.getScreenName(), "") }
                }
            }
        })
        // Returning true accepts the selection even though no fragment has been added yet.
        true
    }

    /**
     * Banner view, found and given a single ad request in onCreate.
     */
    lateinit var mAdView: AdView

    private val logTag: String = MainActivity::class.java.simpleName
    private var drawerLayout: DrawerLayout? = null
    private var navMenuRecyclerView: RecyclerView? = null
    private var navMenuAdapter: NavMenuAdapter? = null
    /**
     * Header menu of the last section opened from the drawer. onMenuGroupSelected compares its id
     * with the tapped group's id to choose between SectionPagerActivity.start and
     * openSectionPager; home and popToHomeFragment set it back to null.
     */
    private var selectedNavMenu: NavMenu? = null

    /**
     * Time in milliseconds of the previous back press on the home screen. Starting at 0 makes the
     * first press always fall outside the two-second window and show the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Set while the toolbar up-arrow click listener is installed, so a locked drawer installs it
     * once; unlocking clears it.
     */
    private var isDrawerBackArrowShown: Boolean = false
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Set when a link launch has made sure home is present, so onResume does not add a second home
     * fragment.
     */
    private var isHomeFragmentShown: Boolean = false

    private var progressBarLayout: RelativeLayout? = null

    /**
     * Built once in onCreate by navigationMenuLoader and handed to NavMenuAdapter, which renders
     * it as the drawer's expandable groups.
     */
    private lateinit var menuGroupList: List<com.bignerdranch.expandablerecyclerview.Model.ParentListItem>
    private lateinit var navigationMenuLoader: NavigationMenuLoader
    /**
     * Chooses between an adapter-backed, unlocked drawer and a locked drawer with no indicator in
     * onCreate; setDrawerLocked and onActivityResult check it as well.
     */
    private var isLoggedInMenuEnabled: Boolean = true

    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

    private lateinit var mPublisherInterstitialAd: PublisherInterstitialAd

    /**
     * Replaced by each qualifying onResume and cancelled in onPause, so at most one countdown is
     * pending at a time.
     */
    private var adCountDownTimer: CountDownTimer? = null

    /**
     * Created in onCreate before observeNotifications subscribes to its live data.
     */
    private var notificationViewModel: NotificationViewModel? = null

/* ----------------------------------------INTERNAL METHODS-------------------------------- */

    private fun scheduleBackgroundWork() {
        // Built on the application instance rather than on this activity; onActivityResult
        // schedules the same work again after request 500.
        BackgroundWorker(MainApplication.getInstance()).scheduleSyncAndFetch()
    }

    /**
     * Every path ends in showInitialScreen: offline it is called at once, online it is called from
     * the fetch callback on success, failure or exception, as long as the activity is not
     * finishing. fetch(0) asks for values with a zero-second cache expiration, so cached values
     * are not reused.
     */
    private fun fetchRemoteConfig() {
        if (this.isNetworkAvailable()) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .build()
            mFirebaseRemoteConfig.setConfigSettings(configSettings)


            val task = mFirebaseRemoteConfig.fetch(0)
            task.addOnCompleteListener({ task ->
                try {
                    // The callback can arrive after the activity has started finishing; no screen
                    // is shown then.
                    if (!isFinishing && task.isSuccessful) {
                        // Fetched values become visible to getString only after activation, so
                        // this must come before the three reads below.
                        mFirebaseRemoteConfig.activateFetched()

                        // Each flag is true only when the remote value equals "true" ignoring
                        // case, so "TRUE" counts and any other value gives false.
                        AppSettings.isIgnored = (mFirebaseRemoteConfig
                                .getString(resources.getString(R.string.android_prothomalo_is_ads_required))
                                .equals("true", ignoreCase = true))
                        AppSettings.isNotificationEnabled = (mFirebaseRemoteConfig
                                .getString(resources.getString(R.string.remote_config_is_login_required))
                                .equals("true", ignoreCase = true))
                        AppSettings.isListenerEnabled = (mFirebaseRemoteConfig
                                .getString(resources.getString(R.string.remote_config_is_metype_required))
                                .equals("true", ignoreCase = true))

                        // The auth configuration comes from a bundled JSON string resource parsed
                        // with Gson, not from remote config, and reaches SessionStore only when
                        // the fetch succeeded.
                        val json = getString(R.string.auth_config_json)
                        val authConfig = Gson().fromJson(json, AuthConfigModel::class.java)
                        SessionStore.accessor.updateAuthConfig(authConfig)

                        showInitialScreen()
                    } else {
                        if (!isFinishing) {
                            showInitialScreen()
                        }
                    }
                } catch (e: Exception) {
                    // A failure while reading values still falls through to showInitialScreen, so
                    // a link launch is not left waiting on the progress bar.
                    e.printStackTrace()
                    if (!isFinishing) {
                        showInitialScreen()
                    }
                }
            })
        } else {
            showInitialScreen()
        }
    }


    /**
     * Path of the VIEW link without its leading slash, for example "bangladesh/politics"; stays
     * empty for a plain launch.
     */
    private var slug: String = ""

    /**
     * Returns the last non-empty path segment, or the slug unchanged when it has no slash. For
     * "bangladesh/politics/" the split gives ["bangladesh", "politics", ""], dropLastWhile removes
     * the empty tail and the result is "politics". For "/" every segment is empty, the list ends
     * up empty, indexing throws and the result is "".
     */
    private fun getSlugFromPath(): String {
        var param = ""

        param = if (slug.contains("/")) {
            var collectionSlug: String = slug

            try {
                val parts: List<String> = slug.split("/").dropLastWhile { it.isEmpty() }
                collectionSlug = parts[parts.size - 1]

                if (TextUtils.isDigitsOnly(slug)) {
                    collectionSlug = parts[parts.size - 2]
                }
            } catch (e: Exception) {
                collectionSlug = ""
            }

            collectionSlug
        } else {
            slug
        }

        return param
    }

    private fun isFragmentContainerEmpty(): Boolean {
        // An empty container means no screen is showing yet; several callers add home only in that
        // case.
        return supportFragmentManager.findFragmentById(R.id.home_container) == null
    }

    private fun observeNotifications() {
        // The observer is bound to this activity's lifecycle, and each emission with a non-null
        // list replaces the stored notifications as a whole.
        logdExt("Notification")

        notificationViewModel?.getLiveData()?.observe(this, Observer {
            try {
                if (it.data?.notifications != null) {
                    logeExt("Notification breaking news ")

                    // Room calls cannot run on the main thread, so the delete and the inserts run
                    // on a plain new thread started from the observer.
                    object : Thread() {
                        override fun run() {
                            // Clearing first makes the table hold exactly the latest list rather
                            // than adding duplicates of earlier ones.
                            appDatabase?.notificationDao?.deleteAll()

                            val notifications = it.data?.notifications
                            if (notifications != null) {
                                for (notification in notifications) {
                                    val rawUrl: String? = notification?.notificationUrl
                                    var notificationUrl: String = rawUrl.toString()
                                    // Cuts the query string: "…/story-a?utm=x" becomes
                                    // "…/story-a". An index of 0 (a URL that starts with "?") is
                                    // left untouched.
                                    val index = notificationUrl.indexOf("?")

                                    if (index > 0) {
                                        notificationUrl = notificationUrl.substring(startIndex = 0, endIndex = index)
                                    }

                                    // Removes the site prefix to leave a relative slug, using a
                                    // fixed host when BASE_URL is null, then decodes
                                    // percent-escapes as UTF-8 so the stored slug is readable
                                    // text.
                                    val urlSlug = notificationUrl.replace(OxygenConstants.BASE_URL ?: "https://www.news.example/", "")
                                    val storyUrl = URLDecoder.decode(urlSlug, "UTF-8")

                                    val title = notification?.notificationTitle
                                    val description = notification?.notificationMessage
                                    val id = notification?.notificationId
                                    val imageUrl = notification?.notificationImage
                                    // The stored image key is the image URL with two fixed image
                                    // host prefixes removed; the full URL is stored alongside it.
                                    val imageSlug = String.format("%s", imageUrl)
                                            .replace("https://assetscdn.pushengage.com/", "")
                                            .replace("https://images.media.example/", "")

                                    // Links to the site root open the home screen, everything else a story
                                    val type: String =
                                            if (rawUrl != OxygenConstants.BASE_URL && rawUrl != "https://www.news.example")
                                                "story" else "home"

                                    // A notification without an id is always stored as "home",
                                    // whatever its URL says.
                                    val storyType =
                                            if (TextUtils.isEmpty(id))
                                                "home" else type

                                    val notificationDate = notification?.sentTime

                                    // sentTime is read as "yyyy-MM-dd HH:mm:ss" and stored in
                                    // milliseconds; a missing or other sentTime is stored as 0.
                                    val notificationTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                            .parse(notificationDate ?: "", ParsePosition(0))?.time ?: 0L

                                    // Notification rows reuse the BookmarkSyncRecord type; the
                                    // decoded slug and the stripped image key go into the story
                                    // and image columns.
                                    val record = BookmarkSyncRecord(
                                            notificationTime = notificationTime,
                                            notificationTitle = title,
                                            notificationText = description,
                                            notificationType = storyType,
                                            storyId = id,
                                            storySlug = storyUrl,
                                            heroImageUrl = imageUrl,
                                            heroImageS3Key = imageSlug
                                    )

                                    // Each notification is inserted one by one after the delete,
                                    // on the same worker thread.
                                    appDatabase?.notificationDao?.insert(record)
                                }
                            }
                        }
                    }.start()
                } else {
                    logeExt("Error")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                logeExt("Error :" + e.localizedMessage)
            }
        })
    }

    private fun exitOnDoubleBack() {
        // Two presses within 2000 ms finish the activity. With presses at t, t+1500 and t+2500,
        // the second finishes; had the second come at t+2500 instead, it would show the toast
        // again and restart the window.
        if (lastBackPressTime + 2000L >= System.currentTimeMillis()) {
            // Home sits on the back stack too, so popping it would leave an empty screen.
            finish()
        } else {
            this.showShortToast(getString(R.string.info_exit_from_application))
        }
        // Updated on every call, including the finishing one, so the window always counts from the
        // latest press.
        lastBackPressTime = System.currentTimeMillis()
    }

    /**
     * Chooses one of three starts: a notification bundle opens the story pager, a link slug loads
     * that slug, and otherwise home is added if the container is empty.
     */
    private fun showInitialScreen() {
        if (intent.hasExtra("notification_story_bundle_key")) {
            val notificationBundle = intent.getBundleExtra("notification_story_bundle_key")
            val childList: ArrayList<ChildItem> =
                    notificationBundle.getParcelableArrayList("notification_story")
            val storyPagerIntent = Intent(this@MainActivity, StoryPagerActivity::class.java)
            // CLEAR_TOP, together with the child list copied from the notification bundle, hands
            // the notification's stories straight to StoryPagerActivity.
            storyPagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val storyPagerBundle = Bundle()
            storyPagerBundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childList)
            storyPagerIntent.putExtra("story_pager_activity_bundle", storyPagerBundle)
            startActivity(storyPagerIntent)
            // No collection lookup runs in this branch, so the progress bar is hidden right after
            // the pager starts.
            progressBarLayout?.visibility = View.GONE

        } else if (slug.isNotEmpty()) {
            // Home is added only into an empty container, so a second link while the app is open
            // does not stack another home.
            if (isFragmentContainerEmpty()) {
                val fragment = CollectionFragment()
                addFragment(fragment, logTag, "slide_up")
            }

            isHomeFragmentShown = true

            val param = getSlugFromPath()

            // An empty result (for example from a path of only slashes) leaves home on screen
            // without any lookup.
            if (!TextUtils.isEmpty(param)) {
                progressBarLayout?.visibility = View.VISIBLE
                // The slug is looked up both as a collection and as a story at the same time; each
                // lookup that succeeds opens its own screen, and each one hides the progress bar
                // when it answers.
                loadCollectionBySlug(param)
                loadStoryDetail(param)
            }
        } else {
            if (isFragmentContainerEmpty()) {
                CollectionFragment().let { fragment ->
                    addFragment(fragment, fragment.getScreenName(), "slide_up")
                }
            }
        }
    }

    private fun loadCollectionBySlug(param: String) {
        // One view model for each slug, observed once, so a later link loads its own collection.
        val collectionViewModel: CollectionViewModel = ViewModelProviders.of(this, CollectionViewModelFactory(param)).get(param, CollectionViewModel::class.java)
        // Dropping earlier observers before observing again keeps a repeated link to the same slug
        // from firing the screen change twice.
        collectionViewModel.getLiveData().removeObservers(this)

        collectionViewModel.loadCollection(20, 0)


        // Observing after loadCollection still receives the result, since LiveData hands its
        // current value to a newly added observer.
        collectionViewModel.getLiveData().observe(this, Observer {
            try {
                if (it.data != null) {
                    progressBarLayout?.visibility = View.GONE

                    val fragment = CollectionDetailFragment()
                    val bundle = Bundle()
                    // The slug goes in twice, as the collection slug and as the collection name
                    // shown by CollectionDetailFragment.
                    bundle.putString(ArgumentKeys.collectionSlugKey(), param)
                    bundle.putString("EXTRA_COLLECTION_NAME", param)
                    fragment.setArguments(bundle)
                    // Replaces, rather than adds to, the container, so the home fragment added by
                    // showInitialScreen is swapped for the detail screen.
                    replaceFragment(fragment, fragment.getScreenName(), "slide_left")
                } else {
                    progressBarLayout?.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                logeExt("Error Check for collection slug :" + e.localizedMessage)
            }
        })
    }

    private fun syncBottomNavSelection() {

        // Setting selectedItemId calls the selection listener, which would post a fresh fragment
        // and trigger another back stack change, so the listener is detached first and put back
        // afterwards.
        getBottomNavigationView()
            ?.setOnNavigationItemSelectedListener(null)

        val fragment = supportFragmentManager.findFragmentById(R.id.home_container)

        // Any fragment other than the three tab screens, including detail and tag screens, marks
        // the home tab.
        val menuId = when (fragment) {
            is MenuFragment -> R.id.action_sections
            is SearchListFragment -> R.id.action_search
            is AccountMenuFragment -> R.id.action_my_app
            else -> R.id.action_home
        }
        getBottomNavigationView()?.selectedItemId = menuId
        getBottomNavigationView()?.setOnNavigationItemSelectedListener(bottomNavListener)
    }

    /**
     * Locking closes the drawer and swaps the hamburger for an up arrow that runs onBackPressed;
     * unlocking restores the hamburger and removes the arrow's listener. Without the logged-in
     * menu, unlocking only hides the up arrow, and the drawer keeps the closed lock set in
     * onCreate.
     */
    private fun setDrawerLocked(shouldLock: Boolean) {
        if (isLoggedInMenuEnabled) {
            if (shouldLock) {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                drawerToggle?.isDrawerIndicatorEnabled = false
                supportActionBar?.setDisplayHomeAsUpEnabled(true)

                // The up-arrow listener is installed only once per locked period, tracked by
                // isDrawerBackArrowShown.
                if (!isDrawerBackArrowShown) {
                    drawerToggle?.setToolbarNavigationClickListener(View.OnClickListener { onBackPressed() })
                    isDrawerBackArrowShown = true
                }

            } else {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                drawerToggle?.isDrawerIndicatorEnabled = true
                drawerToggle?.setToolbarNavigationClickListener(null)
                isDrawerBackArrowShown = false
            }
        } else {
            if (shouldLock) {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                drawerToggle?.isDrawerIndicatorEnabled = false
                supportActionBar?.setDisplayHomeAsUpEnabled(true)

                if (!isDrawerBackArrowShown) {
                    drawerToggle?.setToolbarNavigationClickListener(View.OnClickListener { onBackPressed() })
                    isDrawerBackArrowShown = true
                }
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }
    }

    private fun isViewIntent(intent: Intent): Boolean {
        // Only ACTION_VIEW intents carry a link path; launcher and notification intents fail this
        // check.
        return Intent.ACTION_VIEW == intent.action
    }

    /**
     * Opens StoryPagerActivity on a one-item list whose ChildItem carries only the slug and the id
     * "-1", at position 0.
     */
    private fun openStoryPager(storySlug: String) {
        progressBarLayout?.visibility = View.GONE

        val childList: MutableList<ChildItem> = mutableListOf()

        val storySlugChild = ChildItem(
                id = "-1",
                slug = storySlug)
        childList.add(storySlugChild)

        val storyPagerIntent = Intent(this@MainActivity, StoryPagerActivity::class.java)
        storyPagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val storyPagerBundle = Bundle()
        storyPagerBundle.putInt("spa_args_story_position", 0)
        // The cast holds because mutableListOf returns a java.util.ArrayList on the JVM.
        storyPagerBundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childList as ArrayList<ChildItem>)
        storyPagerIntent.putExtra("story_pager_activity_bundle", storyPagerBundle)
        startActivity(storyPagerIntent)
    }

    /**
     * The whole handler is posted through ThreadUtils.runDelayed and closes the drawer when done.
     * A null group stands for the home row; position -1 means the group's header was tapped, any
     * other value is the index of the tapped child.
     */
    override fun onMenuGroupSelected(navMenuGroup: NavMenuGroup?) {
        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.home_container)

            if (navMenuGroup != null) {
                val itemType: String?
                val data: NavMenuData?
                var selectedPosition = navMenuGroup.position

                if (selectedPosition == -1) {
                    data = navMenuGroup.menuItem?.data
                    itemType = navMenuGroup.menuItem?.type

                    Log.d(logTag, "Selected menu is Header Menu $itemType")
                } else {
                    // Data and type come from the tapped child; the header's data is not used in
                    // this case.
                    data = navMenuGroup.childItemList?.get(selectedPosition)?.data
                    itemType = navMenuGroup.childItemList?.get(selectedPosition)?.type

                    Log.d(logTag, "Selected menu is Sub Menu  $itemType")

                    val nonSectionPositions = ArrayList<Int>()

                    // Collects the indexes of children that are not sections; the loop below uses
                    // them to shift the index passed to the section pager.
                    for (pos in 0 until navMenuGroup.childItemList?.size!!) {
                        if (!navMenuGroup.childItemList?.get(pos)?.isTypeSection!!) {
                            nonSectionPositions.add(pos)
                        }
                    }

                    // Every non-section child at or before the tapped position lowers the index by
                    // one. For example, children [section, link, section] with position 2 give
                    // nonSectionPositions [1], so the index becomes 1, and the pager receives 2
                    // after the +1 below.
                    for (index in 0 until nonSectionPositions.size) {
                        if (nonSectionPositions.get(index) > navMenuGroup.position) {
                            logdExt("There is a non section menu only after the selected menu,not doing anything")
                            // There is a non-section menu after selected menu, so no need to update selected position
                        } else {
                            logdExt("There is a non section menu before the selected menu, reducing the selected position by one.")
                            selectedPosition--
                        }
                    }
                }


                // The type is compared ignoring case, so "Section" and "section" both open the
                // section pager.
                if (itemType.equals(NavMenu.TYPE_SECTION, ignoreCase = true)) {
                    val selectedMenuId = navMenuGroup.menuItem?.id?.toInt()
                    val previousMenuId = selectedNavMenu?.id?.toInt()

                    // Tapping the section whose pager is already showing starts
                    // SectionPagerActivity with an empty item list at the adjusted position
                    // instead of reloading the section through openSectionPager.
                    if (selectedMenuId == previousMenuId && currentFragment is SectionsFragment) {
                        SectionPagerActivity.start(this@MainActivity, ArrayList<MenuItemModel>(), selectedPosition + 1)
                    } else {
                        selectedNavMenu = navMenuGroup.menuItem

                        navigationMenuLoader.openSectionPager(navMenuGroup, selectedPosition + 1)
                    }
                } else if (itemType.equals(NavMenu.TYPE_LINK, ignoreCase = true)) {

                    // A link to a collection opens a tag list for the last path segment with link
                    // type "latest": ".../collection/top-news" gives "top-news".
                    if (data!!.url!!.contains("/collection/")) {
                        val title = navMenuGroup.menuItem?.title
                        val linkType: String = "latest"
                        var collectionSlug: String = ""

                        if (data.url!!.contains("/")) {
                            try {
                                val parts: List<String> = data.url!!.split("/").dropLastWhile { it.isEmpty() }
                                collectionSlug = parts.get(parts.size - 1)

                                if (TextUtils.isDigitsOnly(data.url)) {
                                    collectionSlug = parts.get(parts.size - 2)
                                }
                            } catch (e: Exception) {
                                collectionSlug = ""
                            }
                        }

                        Log.d("slug TYPE_LINK ", collectionSlug)

                        // This runs inside an already posted runnable, so the fragment is added
                        // one more handler turn later.
                        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
                            TagListFragment
                                    .newInstance(title, collectionSlug, linkType).let {
                                        addFragment(it, it.getScreenName() + " : " + title, "slide_left")
                                    }
                        })

                    } else if (data.url!!.contains("/topic/")) {
                        val linkType: String = "home"
                        var topicSlug: String = ""

                        if (data.url!!.contains("/")) {
                            try {
                                val parts: List<String> = data.url!!.split("/").dropLastWhile { it.isEmpty() }
                                topicSlug = parts.get(parts.size - 1)

                                if (TextUtils.isDigitsOnly(data.url)) {
                                    topicSlug = parts.get(parts.size - 2)
                                }
                            } catch (e: Exception) {
                                topicSlug = ""
                            }
                        }

                        topicSlug = URLDecoder.decode(topicSlug, "UTF-8")

                        Log.d("slug TOPIC ", topicSlug)

                        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
                            TagListFragment
                                    .newInstance(navMenuGroup.menuItem?.title, topicSlug, linkType).let {
                                        addFragment(it, it.getScreenName() + " : " + navMenuGroup.menuItem?.title, "slide_left")
                                    }
                        })
                    } else {
                        // Links that are neither collection nor topic paths only show a toast.
                        this.showShortToast("Invalid Link")
                    }
                } else if (itemType.equals(NavMenu.TYPE_ENTITY, ignoreCase = true)) {
                    // Entity items accept the same topic and collection paths as links, and here
                    // both slugs are URL-decoded.
                    if (data!!.url!!.contains("/topic/")) {
                        val linkType: String = "home"
                        var topicSlug: String = ""

                        if (data.url!!.contains("/")) {
                            try {
                                val parts: List<String> = data.url!!.split("/").dropLastWhile { it.isEmpty() }
                                topicSlug = parts.get(parts.size - 1)

                                if (TextUtils.isDigitsOnly(data.url)) {
                                    topicSlug = parts.get(parts.size - 2)
                                }
                            } catch (e: Exception) {
                                topicSlug = ""
                            }
                        }

                        topicSlug = URLDecoder.decode(topicSlug, "UTF-8")

                        Log.d("slug TYPE_ENTITY", topicSlug)

                        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
                            TagListFragment
                                    .newInstance(navMenuGroup.menuItem?.title, topicSlug, linkType)
                                    .let {
                                        addFragment(it, it.getScreenName() + " : " + navMenuGroup.menuItem?.title, "slide_left")
                                    }
                        })
                    } else if (data.url!!.contains("/collection/")) {
                        val title = navMenuGroup.menuItem?.title
                        val linkType: String = "latest"
                        var collectionSlug: String = ""
                        if (data.url!!.contains("/")) {
                            try {
                                val parts: List<String> = data.url!!.split("/").dropLastWhile { it.isEmpty() }
                                collectionSlug = parts.get(parts.size - 1)

                                if (TextUtils.isDigitsOnly(data.url)) {
                                    collectionSlug = parts.get(parts.size - 2)
                                }
                            } catch (e: Exception) {
                                collectionSlug = ""
                            }
                        }

                        collectionSlug = URLDecoder.decode(collectionSlug, "UTF-8")
                        Log.d("slug COLLECTION", collectionSlug)

                        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
                            TagListFragment
                                    .newInstance(title, collectionSlug, linkType).let {
                                        addFragment(it, it.getScreenName() + " : " + title, "slide_left")
                                    }
                        })
                    } else {
                        this.showShortToast("Invalid Link")
                    }
                } else if (itemType.equals(NavMenu.TYPE_LINK, ignoreCase = true)) {

                    if (data!!.url!!.contains("http")) {
                        ThreadUtils.runDelayed(ThreadUtils.handler, Runnable {
                            val title = navMenuGroup.menuItem?.title
                            val linkType: String = ""
                            val linkSlug: String = navMenuGroup.menuItem?.title.toString().toLowerCase().replace("\\s".toRegex(), "-")

                            TagListFragment.newInstance(title, linkSlug, linkType).let {
                                addFragment(it, it.getScreenName() + " : " + navMenuGroup.menuItem?.title, "slide_left")
                            }
                        })
                    } else {
                        this.showShortToast("Invalid Link")
                    }
                } else if (itemType.equals(NavMenu.TYPE_TAG, ignoreCase = true)) {
                    if (navMenuGroup.position == -1) {
                        if (!TextUtils.isEmpty(navMenuGroup.menuItem?.tagName)) {
                            val tagListFragment = TagListFragment.newInstance(navMenuGroup.menuItem?.tagName,
                                    navMenuGroup.menuItem?.tagSlug,
                                    "")
                            addFragment(tagListFragment, tagListFragment.getScreenName(), "slide_left")
                        } else {
                            this.showShortToast("Invalid tag")
                        }
                    } else if (navMenuGroup.position >= 0) {
                        if (!TextUtils.isEmpty(navMenuGroup.childItemList?.get(navMenuGroup.position)?.tagName)) {
                            val selectedChild = navMenuGroup.childItemList?.get(navMenuGroup.position)
                            val tagListFragment = TagListFragment.newInstance(
                                    selectedChild?.tagName,
                                    selectedChild?.tagSlug,
                                    "")
                            addFragment(tagListFragment, tagListFragment.getScreenName(), "slide_left")
                        } else {
                            this.showShortToast("Invalid tag")
                        }
                    }
                } else {
                    // Items of no known type are matched by title against three placeholder
                    // strings for settings, notifications and bookmarks.
                    if (getString(R.string.settings_menu_placeholder) == navMenuGroup.menuItem?.title) {
                        addFragment(AccountMenuFragment(), "MyApp", "slide_left")
                    } else if (getString(R.string.notification_menu_placeholder) == navMenuGroup.menuItem?.title) {
                        NotificationFragment().let {
                            addFragment(it, it.getScreenName(), "slide_left")
                        }
                    } else if (getString(R.string.bookmark_menu_placeholder) == navMenuGroup.menuItem?.title) {
                        BookmarkFragment.newInstance().let {
                            addFragment(it, it.getScreenName(), "slide_left")
                        }
                    } else {
                        this.showShortToast("Unknown menu type")
                    }
                }
            } else {
                // With no back stack entries home is already the only screen, so nothing is popped
                // or re-added.
                if (supportFragmentManager.backStackEntryCount == 0) {
                    logdExt("Already on Home screen, Don't do any thing")
                } else {
                    popToHomeFragment()
                }
            }

            getDrawerLayout()?.closeDrawer(GravityCompat.START)
        })


    }

    /**
     * Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry at
     * once, then a fresh home fragment is added and the remembered section is cleared.
     */
    fun popToHomeFragment() {
        supportFragmentManager.popBackStackImmediate(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)

        CollectionFragment().let {
            addFragment(it, logTag, "slide_left")
            selectedNavMenu = null
        }
    }

/* ----------------------------------------OVERRIDE METHODS-------------------------------------------- */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Request 500 is the sign-in result; background sync is scheduled again for the new
        // session.
        if (requestCode == 500) {
            BackgroundWorker(MainApplication.getInstance()).scheduleSyncAndFetch()
            // The sign-in was started by a menu row for the activity; the visible screen (the My app
            // menu) and the drawer header rebuild for the new session.
            supportFragmentManager.findFragmentById(R.id.home_container)?.onActivityResult(requestCode, resultCode, data)
            navMenuAdapter?.notifyDataSetChanged()
        }

        // Any result closes the drawer when the logged-in menu is in use, not only request 500.
        if (isLoggedInMenuEnabled) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        }

    }

    /**
     * Back first closes an open drawer. With one fragment, detail or any non-home screen goes to
     * home and home uses the double-back exit; with several, the last fragment in the manager's
     * list decides.
     */
    override fun onBackPressed() {
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout?.closeDrawer(GravityCompat.START)
        } else {
            // A single fragment in the list means there is no earlier screen to return to, so a
            // non-home screen is replaced by home rather than popped.
            if (supportFragmentManager.fragments.size == 1) {
                if (supportFragmentManager.fragments[0] is CollectionDetailFragment) {
                    popToHomeFragment()
                } else {
                    if (supportFragmentManager.fragments[0] is CollectionFragment) {
                        exitOnDoubleBack()
                    } else {
                        popToHomeFragment()
                    }
                }
            } else if (supportFragmentManager.fragments.size > 0) {
                val topFragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]

                // Back from a sections screen goes straight to home instead of stepping back
                // through earlier entries.
                if (topFragment is SectionsFragment) {
                    popToHomeFragment()
                } else if (topFragment is CollectionDetailFragment) {
                    super.onBackPressed()
                } else if (topFragment is CollectionFragment) {
                    exitOnDoubleBack()
                } else {
                    super.onBackPressed()
                }
            } else {
                // An empty fragment list falls back to the default back handling.
                super.onBackPressed()
            }
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById, the toolbar must become
     * the support action bar before the drawer toggle is built on it, and the menu must be built
     * before the adapter that shows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_activity)

        LocalPreferenceManager.getInstance(this)
        val database = AppDatabase.getInstance(applicationContext)

        // Startup stops with a NullPointerException when the database or its bookmark DAO is
        // unavailable.
        if (database?.bookmarkDao == null) {
            throw NullPointerException()
        }

        progressBarLayout = findViewById(R.id.main_activity_progress_bar_layout)
        setToolbar(findViewById<Toolbar>(R.id.toolbar))

        drawerLayout = findViewById(R.id.drawer_layout)

        // The field starts as null on each new activity instance, so the database is looked up
        // here and later used by the notification writer.
        if (appDatabase == null) {
            appDatabase = AppDatabase.getInstance(this)
        }

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)


        setBottomNavigationView(findViewById(R.id.bottom_navigation_view))
        getBottomNavigationView()?.setOnNavigationItemSelectedListener(bottomNavListener)
        // Reselecting the current tab only logs, so it does not reload that screen.
        getBottomNavigationView()?.setOnNavigationItemReselectedListener {
            Log.d(getLogTag(), "Item Reselected")
        }

        setSupportActionBar(getToolbar())

        val actionBar = supportActionBar
        // The custom subscribe view replaces the title, which is cleared so only the custom view
        // shows.
        actionBar?.setCustomView(R.layout.actionbar_custom_view_subscribe)
        actionBar?.setDisplayShowCustomEnabled(true)
        actionBar?.setTitle("")  // clear the default title
        actionBar?.show()

        drawerToggle = ActionBarDrawerToggle(
                this, drawerLayout, getToolbar(),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        // Registering the toggle as a drawer listener animates the hamburger as the drawer moves;
        // syncState matches the icon to the drawer's current state.
        drawerLayout?.addDrawerListener(drawerToggle!!)


        drawerToggle?.syncState()

        navigationMenuLoader = NavigationMenuLoader(this, isLoggedInMenuEnabled)
        menuGroupList = navigationMenuLoader.buildMenuItems()

        if (isLoggedInMenuEnabled) {
            navMenuRecyclerView = findViewById(R.id.nav_menu_recyclerview)


            // The adapter calls back into onMenuGroupSelected, since this activity implements its
            // listener.
            navMenuAdapter = NavMenuAdapter(this, menuGroupList, isLoggedInMenuEnabled)
            navMenuRecyclerView?.adapter = navMenuAdapter
            drawerToggle?.isDrawerIndicatorEnabled = true
        } else {
            drawerToggle?.isDrawerIndicatorEnabled = false
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        val activityIntent = intent

        // A link whose path is missing or only "/" opens the app as a plain launch.
        if (isViewIntent(activityIntent) && (activityIntent.data?.path?.length ?: 0) > 1) {
            // Drops the leading slash: the path "/bangladesh/politics" becomes the slug
            // "bangladesh/politics".
            slug = (activityIntent.data!!.path)!!.substring(1)
        }


        // Notification and link launches wait for remote config before showing anything; a plain
        // launch shows home at once, and only into an empty container so restored fragments are
        // kept.
        if (intent.hasExtra("notification_story_bundle_key") || slug.isNotEmpty()) {
            fetchRemoteConfig()
        } else {
            if (isFragmentContainerEmpty()) {
                showInitialScreen()
            }
        }
        scheduleBackgroundWork()


        notificationViewModel = ViewModelProviders.of(this, NotificationViewModelFactory()).get(NotificationViewModel::class.java)
        // Notifications are requested on every create, and observeNotifications rewrites the
        // stored list from the result.
        notificationViewModel?.loadNotifications(10, 0)

        observeNotifications()


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Startup stops with a NullPointerException when no intent is delivered.
        if (intent == null) {
            throw NullPointerException()
        }

        // Only VIEW intents with a path longer than "/" are handled here; any other new intent is
        // ignored.
        if (isViewIntent(intent) && (intent.data?.path?.length ?: 0) > 1) {
            slug = (intent.data!!.path)!!.substring(1)
            // showInitialScreen reads the new link's intent, not the one that started the activity.
            setIntent(intent)
            // The progress bar stays up until a collection or story lookup answers.
            progressBarLayout?.visibility = View.VISIBLE
            fetchRemoteConfig()
        }
    }

    override fun onPause() {
        // Cancelling stops the countdown from firing while paused; onResume starts a full ten
        // seconds again.
        adCountDownTimer?.let {
            it.cancel()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Adds home when the container is empty and no link launch has already marked home as
        // shown.
        if (isFragmentContainerEmpty() && !isHomeFragmentShown) {
            addFragment(CollectionFragment(), logTag, "slide_up")
        }


        logdExt("ACTIVITY_OPEN_COUNT : show add after 10 second" + AppSettings.pollCount)


        // The interstitial is scheduled only until one has been loaded (pollStatus 1).
        if (AppSettings.pollStatus==0) {
            // Any countdown left from an earlier resume is cancelled before a new one is made, so
            // only one is ever pending.
            adCountDownTimer?.cancel()

            // Ten seconds with one-second ticks that do nothing; only onFinish acts.
            adCountDownTimer = object : CountDownTimer(10000, 1000) {
                override fun onFinish() {
                    mPublisherInterstitialAd = PublisherInterstitialAd(applicationContext)
                    mPublisherInterstitialAd.adUnitId = applicationContext.getString(R.string.interstitial_ad_unit_home_page)
                    val adRequest = PublisherAdRequest.Builder().build()
                    mPublisherInterstitialAd.loadAd(adRequest)
                    // The status is set as soon as the request is sent, before the ad has loaded,
                    // so a failed load also stops later resumes from scheduling another.
                    AppSettings.pollStatus = 1;

                    logdExt("ACTIVITY_OPEN_COUNT : show add after 10 second" + AppSettings.pollCount)

                    // The interstitial is shown from onAdLoaded, as soon as loading completes.
                    mPublisherInterstitialAd.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            mPublisherInterstitialAd.show()
                        }
                    }
                }

                override fun onTick(millisUntilFinished: Long) {

                }

            }
            adCountDownTimer?.start()
        }
    }

    override fun getAppBarLayout(): AppBarLayout {
        // Served through the view cache, so the app bar is looked up once.
        return findCachedViewById(ViewIdResources.app_bar_main_appbar_layout) as AppBarLayout
    }

    /**
     * Three independent passes over the fragment now in home_container set the toolbar container,
     * the custom action bar view and the drawer and bottom bar, and finally sync the bottom bar
     * selection.
     */
    override fun onBackStackChanged() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.home_container)
        val isSearchFragment = currentFragment is SearchListFragment

        //UI
        when {
            // Search, article, tag list and notification screens hide the toolbar container; every
            // other screen shows it.
            isSearchFragment || currentFragment is ArticleFragment
                    || currentFragment is TagListFragment
                    || currentFragment is NotificationFragment -> {
                (findCachedViewById(ViewIdResources.toolbar_container) as FrameLayout?)?.visibility = View.GONE
            }
            else -> {
                (findCachedViewById(ViewIdResources.toolbar_container) as FrameLayout?)?.visibility = View.VISIBLE
            }
        }

        //Toolbar
        when {
            // A detail fragment that is also a CollectionFragment is excluded here, so the custom
            // view shows on home but not on collection detail.
            currentFragment is CollectionFragment && currentFragment !is CollectionDetailFragment -> {
                supportActionBar?.setDisplayShowCustomEnabled(true)
            }
            currentFragment is MenuFragment
                    || isSearchFragment
                    || currentFragment is AccountMenuFragment -> {
                supportActionBar?.setDisplayShowCustomEnabled(true)
            }
            else -> {
                supportActionBar?.setDisplayShowCustomEnabled(false)
            }
        }

        //Navigation
        when {
            // Tab-level screens keep the drawer unlocked and the bottom bar visible; detail and
            // all other screens lock the drawer and hide the bar.
            currentFragment is SectionsFragment || isSearchFragment || currentFragment is MenuFragment -> {
                setDrawerLocked(false)
                getBottomNavigationView()?.visibility = View.VISIBLE
            }
            // Checked before the plain CollectionFragment case, so a detail fragment that is also
            // a CollectionFragment still gets the locked layout.
            currentFragment is CollectionDetailFragment -> {
                setDrawerLocked(true)
                getBottomNavigationView()?.visibility = View.GONE
            }
            currentFragment is CollectionFragment -> {
                setDrawerLocked(false)
                getBottomNavigationView()?.visibility = View.VISIBLE
            }
            else -> {
                getBottomNavigationView()?.visibility = View.GONE
                setDrawerLocked(true)
            }
        }

        // Runs after every back stack change so the highlighted tab follows back presses as well
        // as taps.
        syncBottomNavSelection()
    }

    /**
     * The settings screen's font size row asks for the font size dialog.
     */
    override fun sendEvent(data: Pair<String, Any>) {
        // The base handling runs first; this override adds only the font size dialog event.
        super.sendEvent(data)
        if (data.first == "event_inflate_resize_text_dialog_fragment") {
            com.bridenia.prothomalo.collection.FontSizeDialogFragment().show(supportFragmentManager, "FontSizeDialogFragment")
        }
    }

    fun getNavMenuAdapter(): NavMenuAdapter? {
        return navMenuAdapter
    }


    fun getDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }

    fun getLogTag(): String {
        return logTag
    }

/* -----------------------------------------PUBLIC METHODS-------------------------------------- */

    private var viewCache: HashMap<Int, View?>? = null

    // Looks each view up once and serves it from the cache afterwards
    fun findCachedViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A lookup that found nothing is stored as null and reads back as null, so missing views
        // are searched for again on every call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Assigned in onCreate and used from the notification worker thread.
     */
    private var appDatabase: AppDatabase? = null

    /**
     * Fetches the story on the io scheduler and handles the answer on the main thread; the
     * response content is not read, since a success just opens the pager by slug and an error only
     * hides the progress bar.
     */
    private fun loadStoryDetail(slug: String) {
        val disposables = getDisposables()
        StoryDetailService.getInstance().getStoryDetailResponse(slug)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ storyResponse ->
                    progressBarLayout?.visibility = View.GONE
                    openStoryPager(slug)
                }, { throwable -> progressBarLayout?.visibility = View.GONE })
                .let { disposables.add(it) }
    }

    companion object {

        /**
         * Finishes the calling activity, when the context is one, before starting a new
         * MainActivity.
         */
        fun start(ctx: Context) {
            if (ctx is Activity) {
                ctx.finish()
            }

            val intent = Intent(ctx, MainActivity::class.java)
            ctx.startActivity(intent)
        }
    }

}
