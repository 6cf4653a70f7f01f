/*
 * Hosts a StoryPagerFragment that pages through a list of ChildItem stories. onCreate reads the
 * list, the starting position and a collection-access flag from the intent's bundle and keeps them
 * in fields. It hands the same values to the fragment as arguments, and the getters expose the
 * stored copies afterwards. The toolbar container is hidden while the home container shows a
 * TagListFragment or ArticleFragment, and leaving the activity schedules a background sync.
 */
package com.bridenia.prothomalo.main.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.backgroundworkers.BackgroundWorker
import com.bridenia.prothomalo.collection.ArticleFragment
import com.bridenia.prothomalo.collection.StoryPagerFragment
import com.bridenia.prothomalo.collection.TagListFragment

class StoryPagerActivity : BaseActivity() {
    private var childItems: ArrayList<ChildItem> = ArrayList()
    private var storyPosition = 0
    private var collectionAccess = false

    /**
     * Decides by the fragment now in home_container; if there is no toolbar container, the safe
     * calls leave visibility untouched.
     */
    public override fun updateToolbarVisibility() {
        val storyPagerFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.home_container)
        val content = getToolbarContainer()
        if (storyPagerFragment is TagListFragment || storyPagerFragment is ArticleFragment)
            content?.visibility = View.GONE
        else
            content?.visibility = View.VISIBLE
    }

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById(R.id.story_page_appBarLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so that the chosen font style reaches the views the layout
        // inflates.
        theme.applyStyle(AppHelper().getFontStyle(this).styleRes(), true)
        setContentView(R.layout.activity_story_pager)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.story_page_toolbar)
        setSupportActionBar(toolbar)
        val bundle = intent.getBundleExtra("story_pager_activity_bundle")
        // The !! makes a missing list key fail here at launch rather than later inside the pager.
        childItems = bundle.getParcelableArrayList<ChildItem>("EXTRA_CHILD_ITEM_LIST")!!
        storyPosition = bundle.getInt("spa_args_story_position")
        collectionAccess = bundle.getBoolean("spa_args_collection_access", false)
        setToolbarContainer(getToolbarContainer())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = null
        val fragment = StoryPagerFragment()
        val args = Bundle()
        args.putInt("args_story_position", storyPosition)
        args.putBoolean("args_collection_access", collectionAccess)
        args.putString("args_page_from", null)
        args.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
        fragment.arguments = args
        replaceFragment(fragment, fragment.getScreenName(), "slide_left")
    }

    override fun onDestroy() {
        BackgroundWorker(MainApplication.getInstance()).scheduleSyncAndFetch()
        super.onDestroy()
    }

    /**
     * Before onCreate runs, these return the empty list and false set at construction.
     */
    fun getChildItems(): ArrayList<ChildItem> {
        return childItems
    }

    fun isCollectionAccess(): Boolean {
        return collectionAccess
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super saves into a fresh Bundle that is then dropped, so nothing reaches outState; a
        // recreated activity rebuilds its fragment from the intent extras in onCreate.
        super.onSaveInstanceState(Bundle())
    }

    companion object
}
