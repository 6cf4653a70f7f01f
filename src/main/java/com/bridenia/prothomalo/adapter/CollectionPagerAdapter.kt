/*
 * Supplies one pager page per ChildItem, titled by that item's name. When slugFragments is false,
 * each page is a section fragment that AppHelper builds from the item's slug and name; when it is
 * true, every page is a new CollectionFragment that is not given the item. Both kinds have their
 * toolbar turned off before they are returned.
 */
package com.bridenia.prothomalo.adapter

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.collection.BaseFragment
import com.bridenia.prothomalo.collection.CollectionFragment
import com.bridenia.prothomalo.format.AppHelper

/**
 * fm is forced non-null here, so a null manager throws while the adapter is being built.
 */
class CollectionPagerAdapter(fm: FragmentManager?, private var menuItemModelList: List<ChildItem>, private val slugFragments: Boolean, private var context: Context?) : FragmentStatePagerAdapter(fm!!) {

    override fun getPageTitle(position: Int): CharSequence? {
        var title = menuItemModelList[position].name
        // A null or empty name falls back to the home_collection_slug string, and the title stays
        // null if context is null as well.
        if (TextUtils.isEmpty(title)) title = context?.getString(R.string.home_collection_slug)
        return title
    }

    override fun getItem(position: Int): Fragment {
        val fragment: BaseFragment

        if (!slugFragments) {
            val helper = AppHelper()
            // Needs both a slug and a name; if either is null the let chain yields null and the !!
            // throws NullPointerException.
            fragment = menuItemModelList[position].slug?.let { slug ->
                menuItemModelList[position].name?.let { name ->
                    helper.newSectionFragment(
                        slug,
                        name, "")
                }
            }!!
            fragment.setShowToolbar(false)
            return fragment
        } else {
            fragment = CollectionFragment()
            fragment.setShowToolbar(false)
            return fragment
        }
    }

    override fun getCount(): Int {
        return menuItemModelList.size
    }

}
