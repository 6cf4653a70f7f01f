/*
 * Lists bookmarked stories by observing the bookmark query of the local AppDatabase and turning
 * each row into a ChildItem for SearchStoryAdapter. Each emission replaces the adapter's items and
 * switches between the list and an empty message. For a signed-in member, a background sync is
 * scheduled when the view is created.
 */
package com.bridenia.prothomalo.ui.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthApp
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.models.story.Alternative
import com.bridenia.oxygen.models.story.ImageMetaData
import com.bridenia.prothomalo.adapter.SearchStoryAdapter
import com.bridenia.prothomalo.backgroundworkers.BackgroundWorker
import com.bridenia.prothomalo.collection.BaseFragment
import com.bridenia.prothomalo.database.AppDatabase
import com.bridenia.prothomalo.database.bookmark.BookmarkEntity
import com.google.gson.Gson
import com.prothomalo.northamerica.R

/**
 * The saved stories, newest bookmark first, as story rows; a tap opens the story pager on the
 * list. Opened from the drawer's bookmark entry and from the My app row.
 */
class BookmarkFragment : BaseFragment() {

    companion object {
        fun newInstance(): BookmarkFragment = BookmarkFragment()
    }

    override fun getTitle(): String? = getString(R.string.bookmark_menu_placeholder)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bookmarks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.fragment_bookmarks_rv)
        val emptyView = view.findViewById<TextView>(R.id.fragment_bookmarks_tv_empty)
        val adapter = SearchStoryAdapter(false, screenHost)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner ties the subscription to the view, so it stops when
        // the view is destroyed and starts again when it is recreated. A null database or DAO
        // means nothing is observed, and both views keep their layout defaults.
        AppDatabase.getInstance(view.context)?.bookmarkDao?.getBookmarks()?.observe(viewLifecycleOwner, Observer { bookmarks ->
            adapter.setItems(ArrayList(bookmarks.map { toChildItem(it) }))
            // The empty message and the list are always set to opposite visibilities on each
            // emission.
            emptyView.visibility = if (bookmarks.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.visibility = if (bookmarks.isEmpty()) View.GONE else View.VISIBLE
        })
        // The server's bookmarks join the local ones for a signed-in member.
        if (AuthApp.isLoggedIn()) {
            // This runs every time the view is created, so coming back to the screen schedules
            // another sync.
            BackgroundWorker().scheduleSyncAndFetch()
        }
    }

    /**
     * Rebuilds a ChildItem from stored columns, parsing the image metadata and alternative back
     * from JSON strings with Gson. Timestamps are stored as text: lastPublishedAt is used when it
     * parses as a Long, else publishedAt, else null. E.g. lastPublishedAt "abc" with publishedAt
     * "1700" gives 1700.
     */
    private fun toChildItem(entity: BookmarkEntity): ChildItem {
        val gson = Gson()
        return ChildItem(
                id = entity.storyId,
                type = "story",
                slug = entity.slug,
                headline = entity.headline,
                subheadline = entity.subHeadline,
                storyTemplate = entity.storyTemplate ?: "",
                heroImageS3Key = entity.heroImageS3Key,
                heroImageMetadata = entity.heroImageMetadata?.let { gson.fromJson(it, ImageMetaData::class.java) },
                alternative = entity.alternative?.let { gson.fromJson(it, Alternative::class.java) },
                lastPublishedAt = entity.lastPublishedAt?.toLongOrNull() ?: entity.publishedAt?.toLongOrNull(),
                authorName = entity.authorName)
    }
}
