/*
 * Shows a paged list of stories for the tag slug in the fragment's arguments, with two banner ads.
 * The FROM_PAGE argument picks the data source: "latest" reads a CollectionViewModel by offset, 20
 * stories at a time, and any other value observes TagListViewModel by page number. Each observer
 * appends its batch to the shared items list, hands the whole list to the adapter, and then calls
 * hideLoadingAndUpdateEmptyState. The EndlessScrollListener asks for further pages. A failure
 * shows a retry container while the list is empty and a snackbar once stories are shown.
 * onDestroyView resets items, page and the listener.
 */
package com.bridenia.prothomalo.collection

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.TagListResponse
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import com.bridenia.oxygen.utils.widgets.logeExt
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.SearchStoryAdapter
import com.bridenia.prothomalo.data.LiveDataWrapper
import com.bridenia.prothomalo.data.TagListViewModel
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.EndlessScrollListener
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.latest.factory.CollectionViewModelFactory
import com.bridenia.prothomalo.latest.viewmodel.CollectionViewModel
import com.bridenia.prothomalo.utils.widgets.EndLessScrollProgressBar
import com.wang.avi.AVLoadingIndicatorView
import java.net.UnknownHostException

class TagListFragment : BaseFragment() {
    private var tagViewModel: TagListViewModel? = null
    /**
     * Holds stories from every loaded page. Both observers append to it and pass the full list to
     * setItems. It is cleared in onDestroyView and by the retry button.
     */
    private val items = ArrayList<ChildItem>()
    /**
     * Null until onActivityCreated builds it, and set back to null in onDestroyView. A null value
     * is what makes onActivityCreated attach the adapter and scroll listener again.
     */
    var adapter: SearchStoryAdapter? = null
        private set
    private var tagName: String? = null
    var tagSlug: String? = null
        private set
    private var fromPage: String? = null
    /**
     * Last page number reported by the scroll listener. Both retry actions reload this page.
     */
    private var page = 0
    /**
     * Size of the most recent batch, e.g. 20 after a full page. It is only written in this class.
     */
    private var loadedCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_tag_list, container, false)
        if (adapter != null) {
            val progressBar = view?.findViewById<AVLoadingIndicatorView>(ViewIdResources.tag_list_progress_bar)
            progressBar!!.visibility = View.GONE
        }
        // Each banner gets its own request. Whether the second banner is visible is decided later,
        // in onActivityCreated.
        val adView = v.findViewById<View>(R.id.adView) as AdView
        val adRequestBanner = AdRequest.Builder().build()
        adView.loadAd(adRequestBanner)
        val adView2 = v.findViewById<View>(R.id.adView2) as AdView
        val adRequestBanner2 = AdRequest.Builder().build()
        adView2.loadAd(adRequestBanner2)
        return v
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Values come from newInstance, and any of them may be null.
        tagName = arguments?.getString(TAG_NAME)
        tagSlug = arguments?.getString(TAG_SLUG)
        fromPage = arguments?.getString(FROM_PAGE)
        tagName?.let { setToolbarTitle(it) }

        tagViewModel = ViewModelProviders.of(this).get(TagListViewModel::class.java)
        // Runs for every source, "latest" included, and always asks for page 0. tagSlug!! throws
        // if no slug was passed.
        tagViewModel?.loadTags(tagSlug!!, page)

        // String?.equals returns false for a null fromPage, so a missing source counts as neither
        // "home" nor "latest". The second banner is hidden for "home" here and for "latest"
        // further down.
        if (fromPage.equals("home")) {
            val adView2 = view?.findViewById<AdView>(ViewIdResources.adView2)
            if (adView2 != null) {
                adView2.visibility = View.GONE
            }
        } else {
            val adView2 = view?.findViewById<AdView>(ViewIdResources.adView2)
            if (adView2 != null) {
                adView2.visibility = View.VISIBLE
            }
        }
        // "latest" observes only the collection. Every other source observes the tag view model,
        // whose first page was requested above.
        if (fromPage.equals("latest")) {
            if (tagSlug != null) {
                loadCollectionSection(tagSlug!!)
            }
            val adView2 = view?.findViewById<AdView>(ViewIdResources.adView2)
            if (adView2 != null) {
                adView2.visibility=View.GONE
            }
        } else {
            observeViewModel()
        }
        // Runs on first creation and again after onDestroyView cleared the adapter, so the adapter
        // and scroll listener are attached once per view.
        if (adapter == null) {
            adapter = SearchStoryAdapter(false, screenHost)
            val listView = view?.findViewById<RecyclerView>(ViewIdResources.tag_list_recycler_view)
            if (listView != null) {
                listView.adapter = adapter
            }
            val mlistView = view?.findViewById<RecyclerView>(ViewIdResources.tag_list_recycler_view)
            if (mlistView != null) {
                mlistView.addOnScrollListener(scrollListener)
            }

            val adView2 = view?.findViewById<AdView>(ViewIdResources.adView2)
            if (adView2 != null) {
                val visi = adView2.visibility

            }
        }


    }


    /**
     * The factory only takes effect the first time. Later ViewModelProviders lookups from this
     * fragment, such as the one in onLoadMore, get the same CollectionViewModel back.
     */
    private fun loadCollectionSection(slug: String) {
        Log.d("slug", "checkIsValidCollectionSection")
        val viewModelFactory = CollectionViewModelFactory(slug)
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(CollectionViewModel::class.java)
        // First page: 20 stories from offset 0.
        viewModel.loadCollection(20, 0)

        // Observed once for the fragment; a recreated view reloads through the same observer.
        if (!viewModel.getLiveData().hasObservers()) viewModel.getLiveData().observe(this, Observer<LiveDataWrapper<CollectionResponse>> { result ->
            try {
                // Null data only clears the loading state. This source shows no error message.
                if (result.data != null) {
                    // Items grows across pages, e.g. 0 → 20 → 40, while loadedCount keeps only the
                    // last batch size.
                    loadedCount = result.data!!.items!!.size
                    items.addAll(result.data!!.items!!)
                    if (adapter != null) {
                        adapter!!.setItems(items)
                    }
                    hideLoadingAndUpdateEmptyState()
                } else {
                    hideLoadingAndUpdateEmptyState()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logeExt("Error Check for collection slug :" + e.localizedMessage)
            }
        })
    }

    /**
     * onLoadMore receives the next page number from EndlessScrollListener and shows the bottom
     * progress bar before asking for the next page.
     */
    private val scrollListener: EndlessScrollListener = object : EndlessScrollListener() {
        override fun onLoadMore(page: Int) {

            // Stored on the fragment so retry actions reload the same page.
            this@TagListFragment.page = page
            val progressBar=this@TagListFragment.view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.tag_list_els_progress_bar)
            if (progressBar!=null){
                progressBar.show()
            }
            // The "latest" source pages through its collection, 20 stories a page.
            if (fromPage.equals("latest")) {
                // The offset is page * 20, so page 3 requests stories 60 to 79.
                ViewModelProviders.of(this@TagListFragment, CollectionViewModelFactory(tagSlug!!)).get(CollectionViewModel::class.java).loadCollection(20, page * 20)
            } else if (tagViewModel != null) {
                // The tag source takes the page number itself rather than an offset.
                tagViewModel!!.loadTags(tagSlug!!, this@TagListFragment.page)

            }
        }
    }

    private fun observeViewModel() {
        Log.d("slug", "observeViewModel")
        if (tagViewModel != null) {
            val liveData = tagViewModel!!.getLiveData()
            // Observed once for the fragment; a recreated view reloads through the same observer.
            if (liveData != null && !liveData.hasObservers()) {
                liveData.observe(this, Observer<LiveDataWrapper<TagListResponse>> { result ->
                    try {
                        // A response with an empty list falls to the error branch when nothing is
                        // loaded yet. If items is null, the !! throws, and the catch shows the
                        // generic error.
                        if (result.data != null && result.data?.items?.isNotEmpty()!!) {
                            loadedCount = result.data!!.items!!.size
                            items.addAll(result.data!!.items!!)
                            if (adapter != null) {
                                adapter!!.setItems(items)
                            }
                            hideLoadingAndUpdateEmptyState()
                        } else if (items.isEmpty()) {
                            val error = result.error
                            when (error) {
                                is HttpException -> {
                                    // The HTTP status is passed on, so any 500–511 code picks the
                                    // no_internet text.
                                    showErrorForCode(error.code())
                                }
                                is UnknownHostException -> {
                                    // An unresolved host is mapped into the server-error range so
                                    // it gets the same message as a 5xx.
                                    val code = 504//time out
                                    showErrorForCode(code)
                                }
                                else -> {
                                    // Zero lies outside 500–511 and selects the oops text.
                                    showErrorForCode(0)
                                }
                            }
                        } else {
                            hideLoadingAndUpdateEmptyState()
                        }
                    } catch (e: Exception) {
                        showErrorForCode(0)
                    }
                })
            }
        }
    }

    /**
     * Runs after every handled result. It clears the retry container and both spinners, calls
     * disableLoading on the scroll listener, and shows the empty text only when no story has been
     * collected.
     */
    private fun hideLoadingAndUpdateEmptyState() {
        val linearLayout = view?.findViewById<LinearLayout>(ViewIdResources.retry_container)
        if (linearLayout != null) {
            linearLayout.visibility = View.GONE
        }
        val progressBar = view?.findViewById<AVLoadingIndicatorView>(ViewIdResources.tag_list_progress_bar)
        if (progressBar != null) {
            progressBar.hide()
        }
        val progressBarELS = view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.tag_list_els_progress_bar)
        if (progressBarELS != null) {
            progressBarELS.hide()
        }
        scrollListener.disableLoading()

        if (items.size == 0) {
            val textView = view?.findViewById<TextView>(ViewIdResources.tag_list_empty_text_view)
            if (textView != null) {
                textView.visibility = View.VISIBLE
            }
        } else {
            val textView = view?.findViewById<TextView>(ViewIdResources.tag_list_empty_text_view)
            if (textView != null) {
                textView.visibility = View.GONE
            }
        }
    }

    /**
     * The adapter is detached from the RecyclerView before super.onDestroyView, while the view can
     * still be looked up. The !! assumes the list view exists in the layout. The kept stories and
     * paging start over, since a recreated view loads the first page again.
     */
    override fun onDestroyView() {
        val recyclerView = view?.findViewById<RecyclerView>(ViewIdResources.tag_list_recycler_view)
        recyclerView!!.adapter = null
        adapter = null
        items.clear()
        page = 0
        scrollListener.reset()

        super.onDestroyView()

        // Closes any snackbar left from a load error on the previous view.
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
    }

    /**
     * The message depends only on the code range: 500–511 inclusive gives no_internet, and
     * anything else, including 0 and 4xx, gives oops. The list size then decides where the message
     * appears.
     */
    private fun showErrorForCode(code: Int) {
        val progressBar = view?.findViewById<AVLoadingIndicatorView>(ViewIdResources.tag_list_progress_bar)
        if (progressBar != null) {
            progressBar.hide()
        }
        val progressBarELS = view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.tag_list_els_progress_bar)
        if (progressBarELS != null) {
            progressBarELS.hide()
        }
        var message: String? = null
        if (500 <= code && 511 >= code) {
            // server errors
            message = if (items.size == 0) {//NO Data
                activity?.resources?.getString(R.string.no_internet)
            } else {
                activity?.resources?.getString(R.string.no_internet)
            }
        } else {
            message = if (items.size == 0) {//NO Data
                activity?.resources?.getString(R.string.oops)
            } else {
                activity?.resources?.getString(R.string.oops)
            }
        }
        // For example, 504 with no stories fills the retry container, and the same code with 40
        // stories shows a snackbar over the list.
        if (items.size == 0) {//NO Data
            showErrorMessage(message)
        } else {
            showSnackbar(message)
        }
    }

    /**
     * Shows the full-screen error with a retry button. The button posts through ThreadUtils,
     * starts over from an empty list and reloads the stored page.
     */
    private fun showErrorMessage(error: CharSequence?) {
        val progressBar = view?.findViewById<AVLoadingIndicatorView>(ViewIdResources.tag_list_progress_bar)
        if (progressBar != null) {
            progressBar.hide()
        }
        val linearLayout = view?.findViewById<LinearLayout>(ViewIdResources.retry_container)
        if (linearLayout != null) {
            linearLayout.visibility = View.VISIBLE
        }
        val textView = view?.findViewById<TextView>(ViewIdResources.error_message)
        if (textView != null) {
            textView.text = error
        }
        val btnRetry = view?.findViewById<AppCompatButton>(ViewIdResources.retry_button)
        if (btnRetry != null) {
            btnRetry.setOnClickListener {
                ThreadUtils.post(Runnable {
                    val progressBar = view?.findViewById<AVLoadingIndicatorView>(ViewIdResources.tag_list_progress_bar)
                    // The !! assumes the progress bar exists in the view at the time the click
                    // runs.
                    progressBar!!.show()
                    // Clearing first means the observer appends the reloaded page onto an empty
                    // list. Reloading goes through tagViewModel whatever the source.
                    items.clear()
                    scrollListener.reset()
                    if (tagViewModel != null) {
                        tagViewModel!!.loadTags(tagSlug!!, page)
                    }
                })
            }
        }
    }


    /**
     * Kept so the retry action and onDestroyView can dismiss it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Anchored on the recycler view. It stays null when the fragment has no context, and then no
     * action is set and nothing is shown.
     */
    private fun showSnackbar(error: String?) {
        if (context != null) {
            snackbar = AppHelper().showSnackbar(context!!,
                    view?.findViewById<RecyclerView>(ViewIdResources.tag_list_recycler_view)!!, error)
        } else {
            snackbar = null
        }
        if (snackbar != null) {
            // Retry keeps the loaded stories, shows the bottom progress bar and asks tagViewModel
            // for the stored page again, so that page is appended on success.
            snackbar!!.setAction(getString(R.string.retry), View.OnClickListener {

                    if (snackbar != null) {
                        snackbar!!.dismiss()
                    }
                    val progressBar = view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.tag_list_els_progress_bar)
                    if (progressBar != null) {
                        progressBar.show()
                    }
                    if (tagViewModel != null) {
                        tagViewModel!!.loadTags(tagSlug!!, page)
                    }

            })
        }
        if (snackbar != null) {
            snackbar!!.show()
        }
    }

    companion object {
        private const val TAG_NAME = "TAG_NAME"
        private const val TAG_SLUG = "TAG_SLUG"
        private const val FROM_PAGE = "FROM_PAGE"

        /**
         * Puts the three strings into the arguments that onActivityCreated reads. fromPage "home"
         * or "latest" changes the ads and the data source.
         */
        fun newInstance(tagName: String?, tagSlug: String?, fromPage: String?): TagListFragment {
            val fragment = TagListFragment()
            val args = Bundle()
            args.putString(TAG_NAME, tagName)
            args.putString(TAG_SLUG, tagSlug)
            args.putString(FROM_PAGE, fromPage)
            fragment.arguments = args
            return fragment
        }
    }
}
