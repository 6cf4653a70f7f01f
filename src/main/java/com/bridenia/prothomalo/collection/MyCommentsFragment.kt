/*
 * Loads the signed-in user's comments from MyCommentsViewModel page by page and shows those made
 * on this site's pages in a RecyclerView through CommentAdapter. onActivityCreated wires up the
 * list, requests page 1 and registers a single LiveData observer; each delivered page is filtered
 * into the comments field, and the whole accumulated list is handed to the adapter. Further pages
 * come from the EndlessScrollListener, which asks for the page after the one it reports. A failure
 * arrives as a wrapper with no data and leads either to a retry panel that restarts from page 1,
 * or to a snackbar that repeats the last page request.
 */
package com.bridenia.prothomalo.collection

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import app.auth.AuthApp
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.mycomments.CommentData
import com.bridenia.oxygen.models.mycomments.MyComments
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.CommentAdapter
import com.bridenia.prothomalo.data.LiveDataWrapper
import com.bridenia.prothomalo.data.MyCommentsViewModel
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.EndlessScrollListener
import com.bridenia.prothomalo.format.getLayoutManagerVertical
import com.bridenia.prothomalo.format.sendAnalytics
import com.bridenia.prothomalo.utils.widgets.EndLessScrollProgressBar
import com.wang.avi.AVLoadingIndicatorView
import java.net.SocketTimeoutException

/**
 * Shows the comments of the signed-in user that belong to this site,
 * loading further pages while the list is scrolled.
 */
class MyCommentsFragment : BaseFragment() {


    override fun getTitle(): String? {
        return resources.getString(R.string.my_comments_text)
    }

    private var adapter: CommentAdapter? = null

    /**
     * Obtained from ViewModelProviders scoped to this fragment, so it outlives a recreated view
     * for as long as the fragment lives.
     */
    var viewModel: MyCommentsViewModel? = null
    private var progressBar: EndLessScrollProgressBar? = null
    /**
     * Last page number reported by the scroll listener, 0 until the first onLoadMore; the scroll
     * and snackbar requests built from it ask for page + 1.
     */
    private var page: Int = 0

    /**
     * Both are read once in onAttach, so a token obtained after attaching is not seen until the
     * fragment attaches again.
     */
    var accountId: String? = null
    var userToken: String? = null

    /**
     * Accumulated comments from every loaded page that passed the site filter; the adapter is only
     * ever given this same list.
     */
    var comments = arrayListOf<CommentData>()

    companion object {
        fun newInstance(): MyCommentsFragment = MyCommentsFragment()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        accountId = activity.resources?.getString(R.string.metype_account_id)
        userToken = AuthApp.getJwtToken()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_my_app, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Looked up in the activity's views, not the fragment's; if it is absent this stays null
        // and the show and hide calls do nothing.
        progressBar = activity?.findViewById(R.id.fragment_my_comments_pb_end_progress)
        activity?.findViewById<AppCompatTextView>(R.id.fragment_my_comments_tv_no_comments)
        progressBar?.show()

        val viewModelFactory = MyCommentsViewModel.MyCommentsViewModelFactory()

        // Each new view of the list gets its own adapter, layout manager and scroll listener.
        adapter = CommentAdapter(screenHost)
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)?.layoutManager = requireView().findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv).getLayoutManagerVertical()
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)?.adapter = adapter
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)?.addOnScrollListener(scrollListener)
        // The list stays hidden and the central loader stays visible until the first page arrives
        // and updateEmptyState or showError decides what to show.
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv).visibility = View.GONE
        requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_my_comments_pb_progress).visibility = View.VISIBLE

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MyCommentsViewModel::class.java)
        // First page request; the results arrive through the observer registered just after. A
        // recreated view loads from page 1 again, so the kept list and page count start over.
        comments.clear()
        scrollListener.reset()
        viewModel?.loadMyComments(accountId, userToken, 1)

        observeComments()
        sendAnalytics(activity, AnalyticsEventType.SCREEN, "[mycomments_screen] ", null, "mycomments_screen")



    }

    /**
     * Observed once with the fragment as owner, so updates stop once it is destroyed and a
     * recreated view keeps the one observer; each non-empty page is appended to comments.
     */
    private fun observeComments() {
        if (viewModel?.getLiveData()?.hasObservers() == true) return
        viewModel?.getLiveData()?.observe(this, object : Observer<LiveDataWrapper<MyComments>> {
            override fun onChanged(wrapper: LiveDataWrapper<MyComments>?) {
                try {
                    // A wrapper without data means the request failed, and its error goes to
                    // showError. Only SocketTimeoutException is caught around this handling.
                    if (wrapper!!.data == null) {
                        showError(wrapper.error)
                        return
                    }
                    // A page with no items skips the adapter update but still reaches
                    // updateEmptyState, so the loaders are hidden. If every item on a page is
                    // filtered out, the adapter gets the unchanged list.
                    if (wrapper.data?.data?.size!! > 0) {
                        wrapper.data?.data?.run {
                            for (item in this) {
                                // keep only comments made on pages of this site; one without a page url is left out
                                if (item.attributes?.page?.url?.contains(resources.getString(R.string.base_url)) == true) {
                                    comments.add(item)
                                }
                            }
                        }
                        adapter?.setItems(comments)
                    }
                    updateEmptyState()
                } catch (ex: SocketTimeoutException) {
                    ex.printStackTrace()
                }
            }
        })
    }

    private fun showError(error: Throwable?) {
        requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_my_comments_pb_progress).visibility = View.GONE
        progressBar?.hide()
        // Earlier pages that are already shown stay visible when a later page fails; the retry
        // panel appears only while the list is empty, and otherwise a snackbar retries that page.
        if (comments.size <= 0) {
            val message = activity?.resources?.getString(R.string.err_no_comments)
            showRetry(message)
        } else {
            snackbar = AppHelper().showSnackbar(requireContext(), requireView(), activity?.resources?.getString(R.string.oops))
            // With page at 1, for example, the action asks for page 2, the same request the scroll
            // listener made.
            snackbar?.setAction(getString(R.string.retry)) { viewModel?.loadMyComments(accountId, userToken, page + 1) }
            snackbar?.show()
        }
    }

    private var snackbar: Snackbar? = null

    /**
     * Dismissed here so the snackbar and its retry action do not outlive the view they were shown
     * on.
     */
    override fun onDestroyView() {
        snackbar?.dismiss()
        super.onDestroyView()
    }

    private fun showRetry(message: CharSequence?) {
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIdResources.retry_container)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(ViewIdResources.error_message)?.text = message
        // The reload is posted through ThreadUtils instead of running inside the click. It clears
        // the kept list and the listener state, so results start again from page 1.
        view?.findViewById<AppCompatButton>(ViewIdResources.retry_button)?.setOnClickListener { ThreadUtils.post(Runnable {
            comments.clear()
            scrollListener.reset()
            viewModel?.loadMyComments(accountId, userToken, 1)
        }) }
    }

    /**
     * Held as a property, so the same listener is added to each new list view and is reset before
     * a fresh load. For example, onLoadMore(2) stores page 2 and requests page 3.
     */
    private val scrollListener = object : EndlessScrollListener() {
        override fun onLoadMore(pageNumber: Int) {
            page = pageNumber
            progressBar?.show()
            viewModel?.loadMyComments(accountId, userToken, page + 1)
        }
    }

    private fun updateEmptyState() {
        // Runs after every delivered page, whether or not it had items, and calls disableLoading
        // on the scroll listener before the views are updated.
        scrollListener.disableLoading()
        requireView().findViewById<AVLoadingIndicatorView>(ViewIdResources.fragment_my_comments_pb_progress).visibility = View.GONE
        progressBar?.hide()
        // A list that is still empty after filtering shows the no-comments text in place of the
        // list.
        if (comments.isEmpty()) {
            requireView().findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv).visibility = View.GONE
            view?.findViewById<AppCompatTextView>(ViewIdResources.fragment_my_comments_tv_no_comments)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(ViewIdResources.fragment_my_comments_tv_no_comments)?.text = getString(R.string.no_comments)
        } else {
            requireView().findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv).visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(ViewIdResources.fragment_my_comments_tv_no_comments)?.visibility = View.GONE
        }
    }

}
