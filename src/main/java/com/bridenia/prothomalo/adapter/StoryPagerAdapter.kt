/*
 * Supplies one StoryDetailFragment per ChildItem to a ViewPager and passes it the item, the
 * collection access flag and its page position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the visible page's fragment is resumed.
 */
package com.bridenia.prothomalo.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.collection.StoryDetailFragment

/**
 * The fragment manager must be non-null, since it is unwrapped with !! when the base class is
 * built.
 */
class StoryPagerAdapter(fragmentManager: FragmentManager?,private var fragmentList:MutableList<ChildItem>,private val collectionAccess:Boolean):
    FragmentPagerAdapter(fragmentManager!!,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        val bundle= Bundle()
        bundle.putParcelable("ARG_STORY_ITEM",fragmentList[position])
        bundle.putBoolean("arg_collection_access",collectionAccess)
        val fragment=StoryDetailFragment()
        fragment.arguments=bundle
        fragment.setStoryPosition(position)
        return fragment
    }

}
