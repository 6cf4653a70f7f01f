/*
 * Binds a RecyclerView row that pages through a collection's child items in a ViewPager with
 * linked tabs. bind drops the list's first entry and keeps the rest in childItems. It builds a
 * CollectionPagerAdapter2 while none exists or when that remainder changes, so rebinding an equal
 * list reuses the adapter. An empty remainder hides the pager and tabs and shows the message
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
import com.google.android.material.tabs.TabLayout
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.HeightWrappingViewPager
import com.bridenia.prothomalo.adapter.CollectionPagerAdapter2

class PagerCollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    private val context: Context = rootView.context
    private var titleView = view.findViewById<TextView>(R.id.test_tv_title)
    private var viewPager = view.findViewById<HeightWrappingViewPager>(R.id.collection_view_pager)
    private var tabLayout = view.findViewById<TabLayout>(R.id.collection_tab_layout)
    /**
     * Items after the first from the last rebuild; each bind compares the new list against them to
     * decide whether to rebuild.
     */
    private var childItems: ArrayList<ChildItem> = arrayListOf()
    /**
     * Casts the row's context to FragmentActivity, so building the holder in any other context
     * throws ClassCastException; the adapter is given this manager.
     */
    private var fragmentManager: FragmentManager = (itemView.context as FragmentActivity).supportFragmentManager
    private var adapter: CollectionPagerAdapter2? = null
    private var messageContainer: ConstraintLayout? = view.findViewById(R.id.add_topics_message_container)


    /**
     * A null list shows the placeholder title. A non-null list builds the pager adapter on the
     * first bind and again whenever a later list differs.
     */
    fun bind(items: List<ChildItem>?, associatedMetadata: AssociatedMetadata?, listner: View.OnClickListener) {

        if (items != null) {
            titleView.text = ""
            // List equality compares entry by entry using ChildItem's equality, so a new list with
            // equal entries keeps the current adapter.
            if (adapter == null || childItems != items.drop(1)) {
                // The first entry is dropped before paging, so three items give two tabs.
                childItems = ArrayList(items.drop(1))
                if (childItems.size > 0) {
                    adapter = CollectionPagerAdapter2(fragmentManager, childItems, false, context)
                    viewPager?.adapter = adapter
                } else if (childItems.size == 0) {
                    // On an empty remainder no adapter is built, so adapter stays null on a first
                    // bind and the block at the end does nothing.
                    viewPager?.visibility = View.GONE
                    tabLayout?.visibility = View.GONE
                    messageContainer?.visibility = View.VISIBLE
                } else {
                    val loadingItems = ArrayList<ChildItem>()
                    loadingItems.add(ChildItem())

                    adapter = CollectionPagerAdapter2(fragmentManager, loadingItems, true, context)
                    viewPager?.adapter = adapter
                }
                tabLayout?.setupWithViewPager(viewPager)
            }

            // Runs on every bind; the pager and tabs show only when there are tab items.
            viewPager?.visibility = if (childItems.isEmpty()) View.GONE else View.VISIBLE
            tabLayout?.visibility = if (childItems.isEmpty()) View.GONE else View.VISIBLE
            tabLayout?.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.white))
            tabLayout?.setTabTextColors(ContextCompat.getColor(rootView.context, R.color.transparent_black), ContextCompat.getColor(rootView.context, R.color.colorAccent))
            tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(rootView.context, R.color.tab_indicator_color))
            messageContainer = rootView.findViewById<ConstraintLayout>(R.id.add_topics_message_container)
            // Reattaches the held adapter and relinks the tabs on every bind, including binds that
            // skipped the rebuild.
            adapter?.let {
                viewPager?.adapter = it
                tabLayout?.setupWithViewPager(viewPager)
            }

        } else {
            // The pager, tabs and held adapter keep whatever the last non-null bind left.
            titleView.text = "test"
        }
    }

}
