/*
 * Shows one news collection, chosen by the slug argument or the home slug, as a paged list with
 * pull-to-refresh, an error/retry panel and, for the home collection, a breaking news header and a
 * notification bell. The fragment is retained, so its view models, shared items list and paging
 * state outlive view recreation. onCreate starts breaking news and the notification receiver.
 * onActivityCreated builds the collection view model once, loads page one and then attaches the
 * adapter. Every source (collection pages, breaking news, most commented) writes into the same
 * items list and pushes it to the adapter. Failed loads end in handleError, which picks either a
 * full-screen retry panel or a snackbar.
 */
package com.bridenia.prothomalo.collection

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.analytics.BrideniaAnalyticsService
import com.bridenia.oxygen.components.TemplateComponent
import com.bridenia.oxygen.models.CollectionAdapterItem
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.CollectionAdapter
import com.bridenia.prothomalo.data.BreakingNewsViewModel
import com.bridenia.prothomalo.data.MostCommentedViewModel
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.EndlessScrollListener
import com.bridenia.prothomalo.latest.factory.CollectionViewModelFactory
import com.bridenia.prothomalo.latest.viewmodel.CollectionViewModel
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.EndLessScrollProgressBar
import com.wang.avi.AVLoadingIndicatorView
import java.net.UnknownHostException

open class CollectionFragment : BaseFragment() {

    /**
     * Loads further pages of 20 as the list scrolls, using offset page * 20 and the total from the
     * last response as the limit. For example, with totalCount 45, page 2 requests offset 40
     * because 45 > 40, while page 3 requests nothing because 60 is not below 45. Until a response
     * sets pageSize, its default of 20 stops page 1, since 20 > 20 is false.
     */
    private val endlessScrollListener = object : EndlessScrollListener() {
        override fun onLoadMore(page: Int) {
            pageNumber = page
            if(pageSize>( page * 20)){
                logdExt("onLoadMore - Slug " + getSlug())
                view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.collection_fragment_pb_end_progress)?.show()
                collectionViewModel?.loadCollection(20, page * 20)
            }
        }
    }

    /**
     * Swaps the first menu item's icon between the highlighted and plain bell. menu is set only
     * when the home collection builds its options menu, so on other collections both branches
     * leave the icon alone.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "notification_received") {
                menu?.getItem(0)?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_highlight_dark)
            } else if (intent.action == "notification_removed") {
                if (menu != null) {
                    menu?.getItem(0)?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_dark)
                }
            }
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: AVLoadingIndicatorView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var breakingNewsViewModel: BreakingNewsViewModel? = null
    private var mostCommentsViewModel: MostCommentedViewModel? = null

    private var collectionViewModel: CollectionViewModel? = null
    private var adapter: CollectionAdapter? = null
    private var snackbar: Snackbar? = null
    private var pageNumber = 0
    private var accountId: String? = null
    /**
     * Single list shared with CollectionAdapter; it is cleared on refresh and filled by every
     * observer, so it is the only source of truth for what the list shows.
     */
    private val items = ArrayList<CollectionAdapterItem>()
    private var slug: String? = null
    private var sectionColor: String? = null
    private var collectionName  = ""
    /**
     * Replaced by the response's totalCount and compared against page * 20 in the scroll listener.
     */
    private var pageSize = 20
    private var menu: Menu? = null

    private fun showContentView() {
        view?.findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Observes with the fragment itself as lifecycle owner because it runs in onCreate, before a
     * view exists. Any exception while building the header is logged and the collection items are
     * left as they are.
     */
    private fun observeBreakingNews() {
        if (isBreakingNewsEnabled()) {
            breakingNewsViewModel = BreakingNewsViewModel.BreakingNewsViewModelFactory().create(BreakingNewsViewModel::class.java)
            breakingNewsViewModel?.getLiveData()?.observe(this, Observer {
                logdExt("Breaking news :" + it)
                try {
                    if (it.data != null) {
                        ChildItem().also { item ->
                            item.type = "collection"
                            item.associatedMetadata = AssociatedMetadata().also { it.layout = TemplateComponent.TYPE_BREAKING_NEWS.layoutName }
                            // The header is a collection item whose children are the breaking news
                            // entries, laid out with the breaking news template.
                            item.grandChildItem = it.data?.items as ArrayList<ChildItem>
                            // Breaking news is inserted at the front of the same list that
                            // collection pages append to, so it stays above the stories.
                            items.addAll(0, componentHelper.getComponents(item))
                            adapter?.updateItems(items)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logeExt("Error breaking news :" + e.localizedMessage)
                }
            })
        }
    }

    private fun observeMostComments() {
        // Each most commented story is turned into a story item. Its slug is the URL without the
        // base_url prefix, and its hero image key is the image URL without the stored CDN prefix;
        // an absent CDN preference removes nothing. Only stories with a headline and a comment
        // count above zero are kept.
        this.mostCommentsViewModel?.getLiveData()?.observe(viewLifecycleOwner, Observer {
            if(it.data != null){
                ChildItem().also { collections ->
                    val mostCommentedList = arrayListOf<ChildItem>()
                    logdExt("most commented stories data === "+it.data)
                    it.data?.pages?.data?.forEach { dataModel ->
                        val child = ChildItem()

                        val cdnPath = LocalPreferenceManager.getInstance(context!!).getPreference("SP_CDN_IMAGE_NAME")
                        val replacedURL =  dataModel.attributes?.url?.replace(resources.getString(R.string.base_url), "")
                        val replacedURLS3 =  dataModel.attributes?.heroImageUrl?.replace(cdnPath ?: "", "")

                        child.id = dataModel.id
                        child.slug = replacedURL
                        child.headline = dataModel.attributes?.headline
                        child.heroImageS3Key = replacedURLS3
                        child.type = "story"
                        if(dataModel.attributes?.headline != null && dataModel.attributes?.commentsCount!! > 0){
                            mostCommentedList.add(child)
                        }
                    }
                    collections.grandChildItem = mostCommentedList
                    componentHelper.updateMostCommentedStories(collections)
                    // A feed laid out before these stories arrived is loaded again to take them in.
                    if (componentHelper.mostCommentedMissing && mostCommentedList.isNotEmpty()) refreshData()
                }
            }else if(it.error != null){
                logdExt("most commented stories error === " + it.error)
            }
        })
    }

    private fun observeCollection() {
        // The toolbar title is chosen in order: unchanged for the home slug, then the poll source
        // if set, then the response's name when no collection name was passed, otherwise the
        // passed name. A name such as "Sports (Live)" is cut at the first parenthesis to "Sports
        // ", which keeps the trailing space.
        collectionViewModel?.getLiveData()?.observe(this, Observer { response ->
            try {
                if (response.data != null) {
                    if (response.data?.slug?.equals(getString(R.string.home_collection_slug), true)!!) {
                        // the home collection keeps the current toolbar title
                    } else if (AppSettings.pollSource != "") {
                        screenHost?.getToolbar()?.title = AppSettings.pollSource
                    } else if (getCollectionName() == "") {
                        val collectionTitle = response.data!!.name!!

                        if (collectionTitle.contains("(")) {
                            val collectionName = collectionTitle.split("(")[0]
                            logdExt("collectiontitle : " + collectionName)
                            screenHost?.getToolbar()?.title = collectionName
                        } else {
                            screenHost?.getToolbar()?.title = collectionTitle
                            logdExt("collectiontitle : " + collectionTitle)
                        }
                    } else {
                        screenHost?.getToolbar()?.title = getCollectionName()
                    }

                    // The total count becomes the paging limit for the scroll listener.
                    if (response.data!!.totalCount != null) {
                        pageSize = response.data!!.totalCount!!
                    }

                    // Each collection item may expand into several components, and all of them are
                    // appended after any items already in the list.
                    response.data?.items?.forEach {
                        logdExt("collectionName : " + it)
                        items.addAll(componentHelper.getComponents(it))
                        adapter?.updateItems(items)
                    }

                    showLoadedState()

                } else {
                    // HTTP errors pass their status code, an unknown host is reported as 504 so it
                    // falls in the no-internet range, and any other error passes 0.
                    if (response.error is HttpException) {
                        val code = (response.error as HttpException).code()
                        handleError(code)
                    } else if (response.error is UnknownHostException) {
                        handleError(504)
                    } else {
                        handleError(0)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logeExt("Error breaking news :" + e.localizedMessage)
                handleError(0)
            }
        })
    }


    /**
     * Ends every loading indicator after a successful page. An empty list after a success is shown
     * as the no stories panel.
     */
    private fun showLoadedState() {
        showContentView()
        endlessScrollListener.disableLoading()
        swipeRefreshLayout.isRefreshing = false
        progressBar.hide()
        if (items.size == 0) {
            showErrorMessage(activity?.resources?.getString(R.string.no_stories_found))
        }
        view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.collection_fragment_pb_end_progress)?.hide()
    }

    /**
     * Resets paging and empties the list before reloading breaking news and the first page at
     * offset 0. The breaking news header is inserted at index 0 whenever it arrives, so the order
     * of the two responses does not change where it appears.
     */
    private fun refreshData() {
        endlessScrollListener.reset()
        items.clear()
        adapter?.updateItems(items)
        breakingNewsViewModel?.loadBreakingNews()
        collectionViewModel?.loadCollection(20, 0)
    }


    /**
     * Requests the page last set by the scroll listener again, so a snackbar retry repeats the
     * page that failed.
     */
    private fun loadNextPage() {
        view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.collection_fragment_pb_end_progress)
                ?.show()
        collectionViewModel?.loadCollection(20, pageNumber * 20)
    }

    override fun updateTitle() {
        if (isAdded && getTitle() != null)
            screenHost?.getToolbar()?.title = getTitle()
    }

    fun getCollectionName(): String{
        return collectionName
    }

    protected fun getItems(): ArrayList<CollectionAdapterItem> {
        return items
    }

    fun getSlug(): String? {
        return slug
    }

    override fun onDestroy() {
        items.clear()
        // Removes the receiver registered in onCreate, which pairs the two because a retained
        // fragment runs each of them once.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(notificationReceiver) }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The fragment is retained, so the adapter is detached here to keep it from holding the
        // old view; onCreateView builds a new one.
        recyclerView.adapter = null
        adapter = null
        snackbar?.dismiss()
        super.onDestroyView()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The account id is read before onActivityCreated, which passes it to the most commented
        // request.
        accountId = activity.resources?.getString(R.string.metype_account_id)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An empty or missing slug argument means the home collection, which is also the only case
        // reported here as a page view.
        if (TextUtils.isEmpty(arguments?.getString(ArgumentKeys.collectionSlugKey()))) {
            slug = resources.getString(R.string.home_collection_slug)
            BrideniaAnalyticsService.getInstance()?.notifyCollectionVisitPageView(slug!!)
        } else {
            slug = arguments?.getString(ArgumentKeys.collectionSlugKey())!!
        }
        if (!TextUtils.isEmpty(slug)) {
            // The null check keeps the view model, the first load and the adapter from being set
            // up again when a retained fragment gets a new activity.
            if(collectionViewModel == null) {
                logdExt(logTag() + " onActivityCreated - Slug " + slug);
                collectionViewModel =
                        ViewModelProviders.of(this@CollectionFragment, CollectionViewModelFactory(slug!!)).get(
                                CollectionViewModel::class.java
                        )
                // The first page is requested before observing, and the first response is
                // delivered once observation starts.
                refreshData()
                observeCollection()
                if (adapter == null) {
                    adapter = CollectionAdapter(items, screenHost, slug)
                    recyclerView.adapter?.setHasStableIds(true)
                    recyclerView.setHasFixedSize(true)
                    recyclerView.adapter = adapter
                    recyclerView.addOnScrollListener(endlessScrollListener)
                } else {
                    adapter!!.updateItems(items)
                }
            }
        }

        // Runs on every onActivityCreated and asks for 5 most commented stories.
        mostCommentsViewModel = ViewModelProviders.of(this, MostCommentedViewModel.MostCommentedViewModelFactory()).get(MostCommentedViewModel::class.java)
        mostCommentsViewModel?.loadMostCommented(accountId!!, 5)
        observeMostComments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This uses a literal key, while onActivityCreated reads ArgumentKeys.collectionSlugKey(); the value
        // set there replaces this one.
        slug = arguments?.getString(ArgumentKeys.collectionSlugKey())
        sectionColor = arguments?.getString("SECTION_COLOR")
        // When the argument is absent, toString on null gives the text "null", so collectionName
        // is empty only when an empty string was passed.
        collectionName = arguments?.getString("EXTRA_COLLECTION_NAME").toString()
        // Keeps this instance, with its items and view models, across configuration changes;
        // onDestroyView and onCreateView rely on that.
        retainInstance = true
        val pageTitle = arguments?.getString("PAGE_TITLE")
        if (!TextUtils.isEmpty(pageTitle))
            BrideniaAnalyticsService.getInstance()?.notifyCollectionVisitPageView(pageTitle!!)
        observeBreakingNews()
        // The same receiver is registered once for each of the two actions it handles.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notificationReceiver, IntentFilter("notification_received")) }
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notificationReceiver, IntentFilter("notification_removed")) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.collection_fragment_layout, container, false)
        recyclerView = view.findViewById(R.id.collection_fragment_recycler_view)
        progressBar = view.findViewById(R.id.collection_fragment_progress_bar)

        swipeRefreshLayout = view.findViewById(R.id.collection_fragment_swipeContainer)
        // Subclasses decide through isRefreshEnabled whether pull-to-refresh is offered.
        swipeRefreshLayout.isEnabled = isRefreshEnabled()
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        setHasOptionsMenu(true)
        swipeRefreshLayout.setOnRefreshListener {
            logdExt("On Pull to refresh - Slug " + getSlug())
            refreshData()
        }
        // An existing view model means this view was recreated for a retained fragment, so the
        // new list gets a new adapter over the existing items instead of showing the loader. An
        // empty list at this point is shown as an error.
        if (collectionViewModel != null) {
            adapter = CollectionAdapter(items, screenHost, slug)
            recyclerView.adapter = adapter
            recyclerView.addOnScrollListener(endlessScrollListener)
            progressBar.visibility = View.GONE
            if(items.size != 0){
                adapter!!.updateItems(items)
            }else{
                showErrorMessage(activity?.resources?.getString(R.string.oops))
            }
        }
        return view
    }

    private fun showSnackbar(message: String?) {
        // The retry action loads the next page again instead of refreshing, so items already
        // loaded stay in place.
        snackbar = context?.let { AppHelper().showSnackbar(it, recyclerView, message) }
        snackbar?.setAction(getString(R.string.retry)) {
            snackbar?.dismiss()
            loadNextPage()
        }
        snackbar?.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only the home collection replaces the menu with the bell menu and keeps a reference to
        // it for the receiver.
        if(slug == resources.getString(R.string.home_collection_slug)){
            menu.clear()
            inflater.inflate(R.menu.sections_page_options_menu_dark, menu)
            this.menu = menu
            if (isNotificationEnabled()) {
                // On API 23 and above the bell starts highlighted if any of the app's
                // notifications are still active. Below that level the icon from the inflated menu
                // is left as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val notificationManager: NotificationManager? = notificationManager()
                    val isNotificationAlreadyReceived = notificationManager!!.activeNotifications?.size!! > 0;
                    if (isNotificationAlreadyReceived) {
                        this.menu?.getItem(0)?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_highlight_dark)
                    } else {
                        this.menu?.getItem(0)?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_dark)
                    }
                }
            } else {
                this.menu?.getItem(0)?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_dark)

            }
            this.menu?.getItem(0)?.isVisible = true
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The bell opens the notification centre.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == R.id.action_notification) {
            NotificationFragment().let { screenHost?.openFragment(it, it.getScreenName(), "slide_left") }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides the list and shows the retry panel with the given message. The retry button hides the
     * panel through a posted task, shows the loader and reloads from the first page.
     */
    private fun showErrorMessage(message: CharSequence?) {
        progressBar.hide()
        swipeRefreshLayout.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility =
                View.VISIBLE
        view?.findViewById<TextView>(ViewIdResources.error_message)?.text = message
        view?.findViewById<AppCompatButton>(ViewIdResources.retry_button)?.setOnClickListener {
            ThreadUtils.postDelayed(Runnable { view?.findViewById<LinearLayout>(
                    ViewIdResources.retry_container
            )!!.visibility = View.GONE
                progressBar.show()
                refreshData() })

        }
    }

    /**
     * Codes 500 to 511 inclusive are shown as no internet and any other code as the generic error.
     * For example, 504 from an unknown host gives no internet, while 404 or 0 gives oops. An empty
     * list gets the full-screen panel; otherwise a snackbar keeps the loaded items visible.
     */
    private fun handleError(code: Int){
        progressBar.hide()
        view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.collection_fragment_pb_end_progress)?.hide()
        if (500 > code || 511 < code) {
            if (items.size == 0) {
                showErrorMessage(activity?.resources?.getString(R.string.oops))
            } else {
                showSnackbar(activity?.resources?.getString(R.string.oops))
            }
        } else {
            if (items.size == 0) {
                showErrorMessage(activity?.resources?.getString(R.string.no_internet))
            } else {
                showSnackbar(activity?.resources?.getString(R.string.no_internet))
            }
        }
    }

    /**
     * The home collection (no slug argument) shows the breaking news header; subclasses may
     * override this. It is checked once, in onCreate.
     */
    open fun isBreakingNewsEnabled():Boolean {
      return TextUtils.isEmpty(arguments?.getString(ArgumentKeys.collectionSlugKey()))
    }
}
