/*
 * Shows one story as a RecyclerView list and manages its bookmark state. A load asks
 * StoryDetailViewModel for the story by slug, and the LiveData observer either passes the story to
 * a new StoryAdapter or shows the retry panel with an error message. Whether the story is
 * bookmarked is read from the local database off the main thread in onCreate, in onResume and
 * after each successful load, and that flag sets the bookmark icon in the options menu. Tapping
 * the bookmark item changes the local row and the icon, and removing a bookmark also asks the
 * remote bookmark service to delete it when the user is logged in. The lifecycle sets the order:
 * onCreate reads the arguments and opens the database, onCreateView inflates the layout and ads,
 * and onActivityCreated creates the view model, starts observing and issues the first load.
 */
package com.bridenia.prothomalo.collection

import android.content.Context
import app.auth.AuthApp
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.bookmark.BookmarkResponse
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.story.Story
import com.bridenia.oxygen.services.RetrofitApiClient
import com.bridenia.oxygen.services.bookmark.IBookmarkService
import app.common.ui.NetworkUtils
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.StoryAdapter
import com.bridenia.prothomalo.data.StoryDetailViewModel
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.Converters
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity
import com.bridenia.prothomalo.database.bookmark.BookmarkMapper
import com.bridenia.prothomalo.format.AnalyticsConfig
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.sendAnalytics
import com.bridenia.prothomalo.format.toBase64
import com.bridenia.prothomalo.backgroundworkers.BackgroundWorker
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.threading.ThreadUtils
import com.wang.avi.AVLoadingIndicatorView
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable

class StoryDetailFragment : BaseFragment() {
    /**
     * Assigned from requireContext() in onCreate and used for drawables and the adapter; reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    private var topAdView: AdView? = null
    private var bottomAdView: AdView? = null
    private var viewModel: StoryDetailViewModel? = null
    private var database: AppDatabase? = null
    private var childItem: ChildItem? = null
    private var story: Story? = null
    /**
     * Written inside background callables in onCreate, onResume, restartPager and the bookmark
     * toggle, and read on the main thread whenever the menu icon is refreshed.
     */
    private var isBookmarked = false
    /**
     * Holds the menu last passed to onCreateOptionsMenu; while it is null, every menu update does
     * nothing.
     */
    private var optionsMenu: Menu? = null
    /**
     * Set by the host through setStoryPosition and read only by goToStoryPager, so the restarted
     * pager opens at the same index.
     */
    private var storyPosition = 0
    private var adapter: StoryAdapter? = null
    /**
     * Read from the arguments and may be null when there are no arguments; setStory unwraps it
     * with !! unless the item's access is "subscription".
     */
    private var collectionAccess: Boolean? = false
    /**
     * Read from the "MY_SLAG" argument; when present it is loaded in place of childItem.slug, and
     * a non-empty value makes both ad views visible.
     */
    private var slug: String? = null
    private var youtubeElement: Boolean = false
    private val themeLight = "white"
    private val themeDark = "dark"
    /**
     * Built once per fragment with the default bookmark base URL, while deleteBookmarkRemote also
     * passes a base URL on each call.
     */
    private val bookmarkService: IBookmarkService =
        RetrofitApiClient.getRetrofitApiClient(OxygenConstants.getMetypeBaseURL()).create(IBookmarkService::class.java)

    fun setStoryPosition(position: Int) {
        storyPosition = position
    }

    /**
     * The observer is bound to viewLifecycleOwner, so it stops receiving updates once the view is
     * destroyed. On error the message depends on the HTTP status and the retry panel is shown; on
     * data the story is bound and the menu is restarted.
     */
    private fun observeStory() {
        viewModel?.getLiveData()?.observe(
            viewLifecycleOwner,
            Observer { storyResponseLiveDataWrapper ->
                logdExt("story details data :" + storyResponseLiveDataWrapper)
                try {
                    if (storyResponseLiveDataWrapper?.error != null) {
                        val error = storyResponseLiveDataWrapper.error
                        if (error is HttpException) {
                            val code = error.code()
                            // A status from 500 to 511 inclusive shows no_internet, and any other
                            // status shows oops: 503 gives no_internet, 404 gives oops.
                            if (500 <= code && 511 >= code)
                                requireView().findViewById<TextView>(ViewIdResources.error_message).text = activity?.resources?.getString(R.string.no_internet)
                            else
                                requireView().findViewById<TextView>(ViewIdResources.error_message).text = activity?.resources?.getString(R.string.oops)
                        } else {
                            // Any error that is not an HttpException, such as an IOException,
                            // falls into this branch.
                            requireView().findViewById<TextView>(ViewIdResources.error_message).text = getString(R.string.oops)
                        }
                        requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_story_detail_pb_progress)?.hide()
                        requireView().findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility = View.VISIBLE
                        requireView().findViewById<AppCompatButton>(ViewIdResources.retry_button)?.visibility = View.VISIBLE
                    } else {
                        val data = storyResponseLiveDataWrapper?.data
                        if (data != null) {
                            // Binding the story first makes the list visible before the retry
                            // controls are hidden.
                            setStory(data.story)
                            requireView().findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility = View.GONE
                            requireView().findViewById<AppCompatButton>(ViewIdResources.retry_button)?.visibility = View.GONE
                            // Re-reads the bookmark flag and rebuilds the menu now that a story is
                            // shown.
                            restartPager()
                            requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_story_detail_pb_progress)?.hide()
                        } else throw NullPointerException()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        )
    }

    /**
     * Needs an attached activity, because the cast of a null applicationContext to Context throws.
     * With no network it shows no_internet, hides the list and offers retry; with a network it
     * starts a load and shows progress.
     */
    private fun loadStory(childItem: ChildItem?) {
        if (NetworkUtils.isNetworkConnected(activity?.applicationContext as Context)) {
            // If both slug and childItem.slug are null, no load starts but the progress indicator
            // still appears.
            if (slug != null) viewModel?.loadStoryDetail(slug!!) else childItem?.slug?.let { viewModel?.loadStoryDetail(it) }
            requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_story_detail_pb_progress)?.show()
            requireView().findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility = View.GONE
            requireView().findViewById<AppCompatButton>(ViewIdResources.retry_button)?.visibility = View.GONE
        } else {
            requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_story_detail_pb_progress)?.hide()
            requireView().findViewById<TextView>(ViewIdResources.error_message).text = activity?.resources?.getString(R.string.no_internet)
            requireView().findViewById<RecyclerView>(ViewIdResources.fragment_story_detail_rv_recycler_view)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(ViewIdResources.retry_button)?.visibility = View.VISIBLE
        }
    }

    /**
     * Each call creates a new StoryAdapter that replaces the old one. Stable ids are enabled
     * before the adapter is attached, because RecyclerView rejects that change once observers are
     * registered.
     */
    fun setStory(mCompleteStory: Story) {
        this.story = mCompleteStory
        // Access "subscription" gives true whatever collectionAccess holds; access "free" or an
        // empty access gives the value of collectionAccess.
        youtubeElement = if (!TextUtils.isEmpty(childItem?.access) && childItem?.access == "subscription") true else collectionAccess!!
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_story_detail_rv_recycler_view)?.visibility = View.VISIBLE
        requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_story_detail_pb_progress)?.hide()
        adapter = StoryAdapter(mContext, mCompleteStory, screenHost, youtubeElement)
        adapter?.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_story_detail_rv_recycler_view)?.adapter = adapter
    }

    /**
     * Restarts the host StoryPagerActivity with the same child list, this fragment's position and
     * the collection flag, so the newly applied font style takes effect. The host must be a
     * StoryPagerActivity, or the cast throws ClassCastException.
     */
    fun goToStoryPager() {
        val storyPagerActivity = activity as StoryPagerActivity
        val appHelper = AppHelper()
        val fontStyle = appHelper.getFontStyle(MainApplication.getInstance()).styleRes()
        storyPagerActivity.theme.applyStyle(fontStyle, true)
        val childItemList = storyPagerActivity.getChildItems()
        val position = storyPosition
        val isCollection = storyPagerActivity.isCollectionAccess()
        val intent = Intent(context, StoryPagerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        val storyBundle = Bundle()
        storyBundle.putInt("spa_args_story_position", position)
        storyBundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItemList)
        storyBundle.putBoolean("spa_args_collection_access", isCollection)
        intent.putExtra("story_pager_activity_bundle", storyBundle)
        // Calling overridePendingTransition(0, 0) after finish and again after startActivity,
        // together with FLAG_ACTIVITY_NO_ANIMATION, makes the restart show no transition.
        storyPagerActivity.finish()
        storyPagerActivity.overridePendingTransition(0, 0)
        startActivity(intent)
        storyPagerActivity.overridePendingTransition(0, 0)
    }

    override fun onDestroyView() {
        // Detaches the adapter while the view still exists, so the RecyclerView no longer holds
        // the adapter or its story.
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_story_detail_rv_recycler_view).adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The DAO query runs on the AsyncTask executor, and only the menu update goes back to the
        // UI thread. This picks up bookmark changes made while the fragment was paused.
        AsyncTask.execute {
            isBookmarked = isStoryBookmarked()
            activity?.runOnUiThread { updateMenuState() }
        }
    }

    private fun updateMenuState() {
        if (isBookmarked) {
            // The bookmark item receives the icon, selected or unselected as the flag now stands; a
            // menu cleared while another story's menu was built has no such item and is skipped.
            optionsMenu?.findItem(R.id.action_bookmark)?.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_dark_selected))
        } else {
            optionsMenu?.findItem(R.id.action_bookmark)?.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_dark_unselected))
        }

        try {
            // A menu with fewer than two items (cleared while another story's menu was built) is skipped.
            optionsMenu?.getItem(1)?.isVisible = true
        } catch (e: IndexOutOfBoundsException) {
            e.stackTrace
        }
        // The title is cleared first, so a story with no sections shows a blank title instead of
        // the previous story's section name.
        screenHost?.getToolbar()?.title = ""
        story?.sections?.firstOrNull()?.displayName?.let { name -> screenHost?.getToolbar()?.title = name }
    }

    /**
     * The action is queued through ThreadUtils.post, and false is returned at once for every item.
     * The result of the super call inside the Runnable is ignored.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ThreadUtils.post(
            Runnable {
                when (item.itemId) {
                    R.id.action_bookmark -> {
                        toggleBookmarkInternal()
                    }
                    R.id.action_font_resize -> {
                        showSettingsDialog()
                    }
                    else -> {
                        super.onOptionsItemSelected(item)
                    }
                }
            }
        )
        return false
    }

    private fun showSettingsDialog() {
        // Any earlier fragment tagged "dialog" is removed in the same transaction, so only one
        // font dialog is shown. Adding the transaction to the back stack lets Back close it.
        val fm = activity?.supportFragmentManager
        val ft = fm?.beginTransaction()
        val prev = fm?.findFragmentByTag("dialog")
        if (prev != null) {
            ft?.remove(prev)
        }
        ft?.addToBackStack(null)
        val fontResizeDialogFragment = FontSizeDialogFragment()
        fontResizeDialogFragment.setStoryDetailFragment(this)
        // With no activity the transaction is null, and this throws before any dialog is shown.
        fontResizeDialogFragment.show(ft ?: throw NullPointerException(), "dialog")
    }

    /**
     * Needs a loaded story, because a null story id throws before anything changes and the catch
     * swallows it. The icon and analytics change at once, while the database write and the
     * isBookmarked flip happen later on the IO scheduler.
     */
    private fun toggleBookmarkInternal() {
        try {
            val storyId = story?.id ?: throw NullPointerException()

            logEvent("TapBookmark", "TapBookmark", storyId)
            if (isBookmarked) {
                deleteBookmarkRemote()
                disposables().add(
                    Completable.fromCallable(
                        Callable {
                            // Deletes by childItem.id, the same key that isStoryBookmarked looks
                            // up, while an insert builds its entity from the story.
                            database?.bookmarkDao?.deleteBookmark(childItem?.id ?: throw NullPointerException())
                            isBookmarked = false
                        }
                    )
                        .subscribeOn(Schedulers.io()).subscribe()
                )
                // The icon is set on the item at index 1, so the bookmark item must be second in
                // the inflated menu.
                optionsMenu?.getItem(1)?.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_dark_unselected))
                logEvent("UnBookmark", "UnBookmark", story?.id ?: throw NullPointerException())
            } else {
                disposables().add(
                    Completable.fromCallable(
                        Callable {
                            database?.bookmarkDao?.insert(
                                if (story != null) BookmarkMapper.storyToBookmarkEntity(story!!) else throw NullPointerException()
                            )
                            isBookmarked = true
                        }
                    )
                        .subscribeOn(Schedulers.io()).subscribe()
                )
                optionsMenu?.getItem(1)?.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_dark_selected))
                logEvent("Bookmark", "Bookmark", story?.id ?: throw NullPointerException())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteBookmarkRemote() {
        if (AuthApp.isLoggedIn()) {
            val accountId = getString(R.string.metype_account_id)
            val baseUrl = OxygenConstants.getMetypeBaseURL(true)
            val url = URLEncoder.encode(story?.storyUrl ?: throw NullPointerException(), "UTF-8")
            val postId = url.toBase64
            val token = AuthApp.getJwtToken()
            // With no JWT token, the removal is left to the scheduled bookmark sync and no request
            // is sent.
            if (TextUtils.isEmpty(token)) {
                BackgroundWorker(MainApplication.getInstance()).scheduleBookmarkSync()
                return
            }
            disposables().add(
                bookmarkService
                    .deleteBookmark(baseUrl, accountId, postId, token!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BookmarkLogger, ErrorLogger)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        val converters = Converters()
        val todayDate = Calendar.getInstance()
        converters.toDate(todayDate.timeInMillis) as Date
        setHasOptionsMenu(true)
        slug = arguments?.getString("MY_SLAG")
        collectionAccess = arguments?.getBoolean("arg_collection_access", false)
        // The cast makes "ARG_STORY_ITEM" a required argument, because a missing item throws here.
        childItem = arguments?.getParcelable<ChildItem>("ARG_STORY_ITEM") as ChildItem
        collectionAccess = arguments?.getBoolean("arg_collection_access", false)
        // Uses the application context, so the database reference does not hold this fragment's
        // activity.
        database = AppDatabase.getInstance(activity?.applicationContext as Context)
        disposables().add(
            Completable.fromCallable(
                Callable {
                    isBookmarked = isStoryBookmarked()
                }
            ).subscribeOn(Schedulers.io()).subscribe()
        )
        val baseUrl = context?.getString(R.string.base_url)
        // the comparison result is not used
        baseUrl == childItem?.slug
    }

    /**
     * Runs the DAO query on the calling thread. Every caller in this class calls it from a
     * background thread, so it must not be called on the main thread. A null childItem id or
     * database gives false.
     */
    private fun isStoryBookmarked(): Boolean {
        val storyId = childItem?.id
        val bookmarkEntity: BookmarkEntity? =
            if (storyId != null && null != database) database?.bookmarkDao?.getBookmark(storyId) else null
        return null != bookmarkEntity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = StoryDetailViewModel.StoryDetailViewModelFactory()
        viewModel = ViewModelProviders.of(this, factory).get(StoryDetailViewModel::class.java)
        // The observer is registered before the first loadStory at the end of this method.
        observeStory()
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_story_detail_rv_recycler_view)
            ?.layoutManager = layoutManager
        requireView().findViewById<AppCompatButton>(ViewIdResources.retry_button)
            .setOnClickListener { loadStory(childItem) }
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_story_detail_rv_recycler_view)
            .setHasFixedSize(true)
        loadStory(childItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both ad requests are made for every story; the slug check below decides only visibility.
        // With a null or empty slug both ads load but stay GONE.
        val view = inflater.inflate(R.layout.fragment_story_detail, container, false)
        topAdView = view.findViewById<View>(R.id.adViewStoryDetails) as AdView
        val adRequest = AdRequest.Builder().build()
        topAdView?.loadAd(adRequest)
        bottomAdView = view.findViewById<View>(R.id.adView2StoryDetails) as AdView
        val adRequest2 = AdRequest.Builder().build()
        bottomAdView?.loadAd(adRequest2)

        if (!(slug.isNullOrEmpty() || slug == "")) {
            topAdView?.visibility = View.VISIBLE
            bottomAdView?.visibility = View.VISIBLE
        } else {
            topAdView?.visibility = View.GONE
            bottomAdView?.visibility = View.GONE
        }
        return view
    }

    private fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 500 rebinds the current adapter; other codes are ignored.
        if (requestCode == 500) {
            refreshAdapter()
        }
    }

    // hides the options menu, reloads the bookmark state and shows the menu again shortly after
    private fun restartPager() {
        // Calling setHasOptionsMenu(false) removes the menu while the flag is re-read on the IO
        // scheduler. Re-enabling it 500 ms later rebuilds the menu through onCreateOptionsMenu and
        // updateMenuState. The delay is not tied to when the read finishes.
        setHasOptionsMenu(false)
        disposables().add(
            Completable.fromCallable(
                Callable {
                    isBookmarked = isStoryBookmarked()
                }
            ).subscribeOn(Schedulers.io()).subscribe()
        )
        // If the view is already gone, nothing is posted, and the menu stays hidden.
        view?.postDelayed({ setHasOptionsMenu(true) }, 500)
    }

    /**
     * The same bundle goes to both analytics sinks. It carries the event name under "action" and
     * the story id under AppSettings.articleIdKey, and the action string is the name logged to
     * Firebase.
     */
    private fun logEvent(event: String, action: String, productID: String) {
        val params = Bundle()
        params.putString("action", event)
        params.putString(AppSettings.articleIdKey, productID)
        sendAnalytics(context, AnalyticsEventType.EVENT, action, params, productID)
        AnalyticsConfig.instance.logFirebaseEvent(action, params)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu first prevents items from an earlier inflation or another story's
        // fragment from building up.
        menu.clear()
        inflater.inflate(R.menu.story_detail_page_options_menu_dark, menu)
        optionsMenu = menu
        optionsMenu?.getItem(0)?.isVisible = true
        super.onCreateOptionsMenu(menu, inflater)
        // Runs after optionsMenu is assigned, so the icon and title match the current flag and
        // story.
        updateMenuState()
    }

    override fun getScreenName(): String {
        return ""
    }

    /**
     * A stateless singleton shared by all instances, which logs each successful bookmark response.
     */
    private object BookmarkLogger : Consumer<BookmarkResponse> {
        override fun accept(bookmarkResponse: BookmarkResponse) {
            logdExt(bookmarkResponse.toString())
        }
    }

    /**
     * A stateless singleton, which logs bookmark request failures instead of letting them reach
     * RxJava's global error handler.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            logeExt(throwable.toString())
        }
    }
}
