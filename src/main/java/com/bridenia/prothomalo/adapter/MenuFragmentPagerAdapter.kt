/*
 * Supplies one pager page per menu item, building a new fragment in getItem each time it is
 * called. With showCollectionsOnly set, every page is a CollectionFragment; otherwise each page is
 * a section fragment made from the item's slug, title and colour. Titles come from the item, with
 * the home collection string used when an item has no title.
 */
package com.bridenia.prothomalo.adapter

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.MenuItemModel
import com.bridenia.prothomalo.collection.CollectionFragment
import com.bridenia.prothomalo.format.AppHelper

/**
 * fragmentManager is nullable here but is forced non-null when passed to the superclass, so null
 * throws at construction.
 */
class MenuFragmentPagerAdapter(fragmentManager: FragmentManager?,
                               private var menuItemModelList: List<MenuItemModel>,
                               private val showCollectionsOnly: Boolean,
                               private var context:Context?) : androidx.fragment.app.FragmentStatePagerAdapter(fragmentManager!!) {


    override fun getPageTitle(position: Int): CharSequence? {
        val menuTitle =  menuItemModelList[position].title
        return if (TextUtils.isEmpty(menuTitle)) {
            // A null or empty title falls back to the home collection string, and the result is
            // null if context is null.
            context?.getString(R.string.home_collection_slug)
        } else {
           menuTitle
        }
    }

    override fun getItem(position: Int): Fragment {
        // With showCollectionsOnly set, every page is the same kind of CollectionFragment
        // regardless of position; otherwise slug must be non-null, and a missing title goes as "".
        return if (!showCollectionsOnly)
            AppHelper().newSectionFragment(menuItemModelList[position].slug!!,menuItemModelList[position].title ?: "",menuItemModelList[position].sectionColor).apply {
                // Refresh is switched off on every fragment the pager creates, in both branches.
                setRefreshEnabled(false)
            }
        else
            CollectionFragment().apply {
                setRefreshEnabled(false)
            }
    }


    override fun getCount(): Int {
        // The page count follows the list given at construction.
        return menuItemModelList.size
    }
}
