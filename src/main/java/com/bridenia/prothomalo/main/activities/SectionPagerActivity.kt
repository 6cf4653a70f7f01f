/*
 * start() packs the section's menu items and the tapped position into the intent. onCreate turns
 * them into the arguments SectionsFragment reads and places that fragment in home_container once.
 * Up navigation finishes the activity.
 */
package com.bridenia.prothomalo.main.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.MenuItemModel
import com.bridenia.prothomalo.collection.SectionsFragment
import java.util.ArrayList

/**
 * A section chosen in the sections menu: its subsections as SectionsFragment tabs, opened at the
 * tapped position, under the screen's own toolbar.
 */
class SectionPagerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_section_pager)
        // BaseActivity's override keeps this toolbar, so getToolbar() returns it to the fragments.
        setSupportActionBar(findViewById(R.id.section_pager_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment with its arguments, so
        // adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            val fragment = SectionsFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("isMyNewsTab", false)
                // A missing extra becomes an empty list instead of null.
                putParcelableArrayList("navMenuGroup", intent.getParcelableArrayListExtra<MenuItemModel>(EXTRA_MENU_ITEMS) ?: ArrayList())
                putInt("selectedTabIndex", intent.getIntExtra(EXTRA_POSITION, 0))
            }
            // Not added to the back stack, so Back leaves the activity instead of emptying the
            // container.
            supportFragmentManager.beginTransaction().replace(R.id.home_container, fragment, fragment.getScreenName()).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_MENU_ITEMS = "section_pager_menu_items"
        private const val EXTRA_POSITION = "section_pager_position"

        fun start(context: Context, menuItemList: ArrayList<MenuItemModel>, position: Int) {
            val intent = Intent(context, SectionPagerActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_MENU_ITEMS, menuItemList)
            intent.putExtra(EXTRA_POSITION, position)
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
