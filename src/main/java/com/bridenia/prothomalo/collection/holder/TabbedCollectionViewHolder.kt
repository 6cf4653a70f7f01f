/*
 * Shows a titled collection as tabs over a ViewPager of fragment pages. The first list element
 * supplies the title, and each remaining element becomes a page in a CollectionPagerAdapter built
 * on the activity's support FragmentManager. The adapter is rebuilt only when those tab items
 * change. Every bind reapplies visibility and tab colours and reattaches the current adapter to
 * the pager and tab layout. An empty tab list hides the pager and tabs and shows a message
 * container instead.
 */
package com.bridenia.prothomalo.collection.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.adapter.CollectionPagerAdapter

class TabbedCollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View
    private val context: Context
    private var titleView: TextView
    private var viewPager: ViewPager?
    private var tabLayout: TabLayout?
    private var pagerAdapter: CollectionPagerAdapter? = null
    /**
     * The view's context must be a FragmentActivity; any other context makes the cast in init
     * throw.
     */
    private var fragmentManager: FragmentManager
    /**
     * Holds the tab items from the last rebuild, meaning the bound list minus its first element.
     */
    private var items = ArrayList<ChildItem>()
    /**
     * Looked up here and again on every bind that has a list.
     */
    private var messageContainer: ConstraintLayout? = view.findViewById(R.id.add_topics_message_container)

    init {
        this.rootView = view
        context = rootView.context
        fragmentManager = (itemView.context as FragmentActivity).supportFragmentManager
        titleView = rootView.findViewById(R.id.test_tv_title)
        viewPager = rootView.findViewById(R.id.collection_view_pager)
        tabLayout = rootView.findViewById(R.id.collection_tab_layout)
    }

    fun bind(list: List<ChildItem>?, metadata: AssociatedMetadata?, listner: View.OnClickListener) {
        if (list != null) {
            // The first element, if any, gives the title.
            titleView.setText(list.firstOrNull()?.name)
            // Pages are built on the first bind and again whenever a later list differs.
            if (pagerAdapter == null || items != list.drop(1)) {
                items = ArrayList(list.drop(1))
                if (items.size > 0) {
                    pagerAdapter = CollectionPagerAdapter(fragmentManager, items, false, context)
                    viewPager?.adapter = pagerAdapter
                } else if (items.size == 0) {
                    viewPager?.visibility = View.GONE
                    tabLayout?.visibility = View.GONE
                    messageContainer?.visibility = View.VISIBLE
                } else {
                    val loadingItems = ArrayList<ChildItem>()
                    loadingItems.add(ChildItem())
                    pagerAdapter = CollectionPagerAdapter(fragmentManager, loadingItems, true, context)
                    viewPager?.adapter = pagerAdapter

                }
                // Builds one tab per pager page, using the adapter's page titles.
                tabLayout?.setupWithViewPager(viewPager)
            }
            // Pager and tabs show on every bind that has tab items; the empty case keeps them hidden.
            viewPager?.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            tabLayout?.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            // The tab colours are fixed resources; metadata does not change them.
            tabLayout?.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.white))
            tabLayout?.setTabTextColors(ContextCompat.getColor(rootView.context, R.color.transparent_black), ContextCompat.getColor(rootView.context, R.color.colorAccent))
            tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(rootView.context, R.color.tab_indicator_color))
            messageContainer = rootView.findViewById(R.id.add_topics_message_container)
            // Runs on every bind, so the pager and tabs are linked to the current adapter again
            // even when it was not rebuilt.
            if (pagerAdapter != null) {
                viewPager?.setAdapter(pagerAdapter)
                tabLayout?.setupWithViewPager(viewPager)
            }
        } else {
            // A null list sets a fixed placeholder title and leaves the pager, tabs and message
            // container as the previous bind left them.
            titleView.setText("test")
        }
    }
}
