/*
 * Runs a paged story search. The editor's search action calls search(), which clears the list,
 * resets paging and asks the view model for page 0 of the new term. Scrolling asks for later pages
 * of the same term. Every page the view model publishes reaches showResults through LiveData
 * observed on the view's lifecycle. showResults hides both spinners, appends the hits to items and
 * sets the no-result text. items and searchTerm are fields of the fragment rather than of its
 * view, and onViewCreated hands a non-empty items list to the new adapter.
 */
package com.bridenia.prothomalo.collection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.search.AdvancedSearchStoryResults
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.SearchStoryAdapter
import com.bridenia.prothomalo.data.LiveDataWrapper
import com.bridenia.prothomalo.data.SearchStoryViewModel
import com.bridenia.prothomalo.format.EndlessScrollListener
import com.bridenia.prothomalo.utils.widgets.EndLessScrollProgressBar

/**
 * Search tab: the typed query is searched when the keyboard's search action is pressed, and the
 * results are listed page by page; the no-result text shows when a search finds nothing.
 */
class SearchListFragment : BaseFragment() {
    /**
     * Created in onViewCreated and null before it, so a search or scroll before the first view
     * does nothing.
     */
    private var viewModel: SearchStoryViewModel? = null
    private val items = ArrayList<ChildItem>()
    private var adapter: SearchStoryAdapter? = null
    /**
     * Holds the last submitted query, so paging continues that query even if the editor text has
     * changed since.
     */
    private var searchTerm: String = ""

    /**
     * The page number comes from EndlessScrollListener. The bottom spinner shown here is hidden
     * again by showResults when the page arrives.
     */
    private val scrollListener: EndlessScrollListener = object : EndlessScrollListener() {
        override fun onLoadMore(currentPage: Int) {
            view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.search_list_fragment_pb_end_progress)?.show()
            viewModel?.searchStories(searchTerm, currentPage)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter for each view, since the old one belonged to the destroyed RecyclerView.
        adapter = SearchStoryAdapter(false, screenHost)
        val listView = view.findViewById<RecyclerView>(ViewIdResources.search_list_fragment_rv_recycler_view)
        listView.adapter = adapter
        listView.addOnScrollListener(scrollListener)
        // Refills the list with results gathered before the view was recreated.
        if (items.isNotEmpty()) adapter?.setItems(items)

        view.findViewById<View>(ViewIdResources.search_list_fragment_iv_back).setOnClickListener {
            activity?.onBackPressed()
        }
        // Only the search action is consumed. Returning false for other actions leaves them to the
        // editor's default handling.
        view.findViewById<EditText>(ViewIdResources.search_list_fragment_tet_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString().trim())
                true
            } else false
        }

        // ViewModelProviders.of(this) scopes the view model to the fragment, so a recreated view
        // gets the same instance. Observing with viewLifecycleOwner ends the observation when the
        // view is destroyed, so observers don't pile up.
        viewModel = ViewModelProviders.of(this).get(SearchStoryViewModel::class.java)
        viewModel?.getLiveData()?.observe(viewLifecycleOwner, Observer<LiveDataWrapper<AdvancedSearchStoryResults>> { result ->
            showResults(result)
        })
    }

    /** Starts a new search from its first page; an empty query is ignored. */
    fun search(term: String) {
        if (term.isEmpty()) return
        // The view supplies the window token for hiding the keyboard and the progress views, so
        // without it no search starts.
        val v = view ?: return
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                ?.hideSoftInputFromWindow(v.windowToken, 0)
        searchTerm = term
        // Clearing and pushing the empty list removes the old term's rows at once, before the new
        // first page arrives.
        items.clear()
        adapter?.setItems(items)
        // Restarts the listener's paging for the new term.
        scrollListener.reset()
        v.findViewById<TextView>(ViewIdResources.search_list_fragment_tv_no_search_result).visibility = View.GONE
        v.findViewById<ProgressBar>(ViewIdResources.search_list_fragment_pb_progress).visibility = View.VISIBLE
        viewModel?.searchStories(term, 0)
    }

    /**
     * A non-empty page is appended and the next scroll may load the one after it; an empty page
     * ends the list. The no-result text shows while nothing has been found.
     */
    private fun showResults(result: LiveDataWrapper<AdvancedSearchStoryResults>) {
        // A page that arrives while there is no view is dropped and not added to items.
        val v = view ?: return
        v.findViewById<ProgressBar>(ViewIdResources.search_list_fragment_pb_progress).visibility = View.GONE
        v.findViewById<EndLessScrollProgressBar>(ViewIdResources.search_list_fragment_pb_end_progress).hide()
        // data is null when the request failed, and a null item list counts as an empty page.
        val found = result.data?.items
        if (found != null && found.isNotEmpty()) {
            items.addAll(found)
            adapter?.setItems(items)
            scrollListener.disableLoading()
        }
        val noResult = v.findViewById<TextView>(ViewIdResources.search_list_fragment_tv_no_search_result)
        // Example: an error on the first page with nothing found shows "oops". An error on page 3
        // with 40 stories already listed keeps the list and hides the text.
        if (items.isEmpty()) {
            noResult.setText(if (result.error != null) R.string.oops else R.string.no_stories_found)
            noResult.visibility = View.VISIBLE
        } else {
            noResult.visibility = View.GONE
        }
    }
}
