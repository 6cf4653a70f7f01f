/*
 * Shows an author's profile and stories in one RecyclerView. The Author comes from the arguments
 * set by newAuthorFragment. onViewCreated seeds the list with a placeholder item, wires
 * AuthorProfileAdapter and the endless scroll listener, and loads page 0 through
 * AuthorProfileViewModel. Each page reaches showStories through the view model's LiveData, which
 * appends it to items and hands the whole list back to the adapter. items belongs to the fragment,
 * not the view, so it outlasts a view rebuilt on return from the back stack.
 */
package com.bridenia.prothomalo.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.author.Author
import com.bridenia.oxygen.models.collection.AuthorProfileResponse
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.AuthorProfileAdapter
import com.bridenia.prothomalo.data.AuthorProfileViewModel
import com.bridenia.prothomalo.data.LiveDataWrapper
import com.bridenia.prothomalo.format.EndlessScrollListener
import com.bridenia.prothomalo.utils.widgets.EndLessScrollProgressBar

/**
 * Author page: the author's card (row 0 of the list) and then the author's stories, page by page.
 */
class ArticleFragment : BaseFragment() {
    private var author: Author? = null
    private var viewModel: AuthorProfileViewModel? = null
    private var adapter: AuthorProfileAdapter? = null
    /**
     * Rows for the adapter: index 0 is the placeholder for the author's card, and stories follow
     * it.
     */
    private val items = ArrayList<ChildItem>()

    private val scrollListener: EndlessScrollListener = object : EndlessScrollListener() {
        // currentPage comes from EndlessScrollListener and is passed to the view model as the page
        // to load; the footer spinner stays shown until a result arrives.
        override fun onLoadMore(currentPage: Int) {
            view?.findViewById<EndLessScrollProgressBar>(ViewIdResources.fragment_author_profile_pb_end_progress)?.show()
            viewModel?.loadPage(currentPage)
        }
    }

    override fun getTitle(): String? {
        return author?.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        author = arguments?.getParcelable(ARG_AUTHOR)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_author_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an author argument nothing is set up and the list stays empty.
        val author = author ?: return
        // The adapter shows the author's card for the item at position 0.
        if (items.isEmpty()) items.add(ChildItem())
        adapter = AuthorProfileAdapter(author, screenHost)
        adapter?.setItems(items)
        val listView = view.findViewById<RecyclerView>(ViewIdResources.fragment_author_profile_recyclerview)
        listView.adapter = adapter
        listView.addOnScrollListener(scrollListener)

        // The factory gives the view model the author's id as a string; the view model is scoped
        // to the fragment, so it outlives the view.
        viewModel = ViewModelProviders.of(this, AuthorProfileViewModel.AuthorProfileViewModelFactory(author.id.toString()))
                .get(AuthorProfileViewModel::class.java)
        // Observing with viewLifecycleOwner ends this observer when the view is destroyed.
        viewModel?.getLiveData()?.observe(viewLifecycleOwner, Observer<LiveDataWrapper<AuthorProfileResponse>> { result ->
            showStories(result)
        })
        // A list holding only the placeholder means no stories have loaded yet, so the first load
        // runs; a rebuilt view that already holds stories skips it.
        if (items.size == 1) {
            view.findViewById<ProgressBar>(ViewIdResources.fragment_author_profile_progress_bar).visibility = View.VISIBLE
            viewModel?.loadPage(0)
        }
    }

    /** A non-empty page is appended and lets the next scroll load more; an empty page ends the list. */
    private fun showStories(result: LiveDataWrapper<AuthorProfileResponse>) {
        // A result that arrives after the view is gone is dropped.
        val v = view ?: return
        v.findViewById<ProgressBar>(ViewIdResources.fragment_author_profile_progress_bar).visibility = View.GONE
        v.findViewById<EndLessScrollProgressBar>(ViewIdResources.fragment_author_profile_pb_end_progress).hide()
        val stories = result.data?.items
        if (stories != null && stories.isNotEmpty()) {
            items.addAll(stories)
            adapter?.setItems(items)
            scrollListener.disableLoading()
        }
    }

    companion object {
        private const val ARG_AUTHOR = "ARG_AUTHOR"

        fun newAuthorFragment(author: Author): ArticleFragment {
            val fragment = ArticleFragment()
            val args = Bundle()
            args.putParcelable(ARG_AUTHOR, author)
            fragment.arguments = args
            return fragment
        }
    }
}
