package com.bridenia.prothomalo.collection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.MenuItemModel
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.adapter.MenuFragmentPagerAdapter
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.sendAnalytics

/**
 * <h1>SectionsFragment.kt</h1>
 * <h2>This class is used to show the sections in a tab layout</h2>
 * <p>The sections can be added by passing the model data through the arguments</p>
 * <b>Note:</b> SectionsFragment can be openend for MyNews sections
 * <p>Ads are placed in this class</p>
 */

class SectionsFragment : BaseFragment() {

    // Holds the adapter for view tabs
    private var pagerAdapter: MenuFragmentPagerAdapter? = null

    // Holds the ViewPager of the tab layout
    private var viewPager:     ViewPager? = null

    // Holds the tab items
    private var tabLayout:     TabLayout? = null

    // Holds the view to show the message to add topics
    private var addTopicsContainer : ConstraintLayout? = null

    // Holds the value of index for tab which is selected by default
    private var selectedTabIndex = 0

    // Holds the value for tab color
    private var accentColor = 0

    // Holds the options menu with the notification icon
    private var optionsMenu: Menu? = null

    // Hold the item from the list
    private var menuItems: ArrayList<MenuItemModel> = ArrayList()

    /**
     * Return the title string as title for header.
     * @return the my news title, or the title of the first section
     */
    override fun getTitle(): String {
        return when {
            // MyNews takes precedence over the first section's title; with no sections and no
            // MyNews the title is empty.
            isMyNewsTab() -> return getString(R.string.my_news)
            menuItems.isNotEmpty() && !TextUtils.isEmpty(menuItems[0].title) -> menuItems[0].title!!
            else -> ""
        }
    }

    fun getAccentColor(): Int {
        return accentColor
    }

    /**
     * onDestroy: It unregisters the notification receiver
     */
    override fun onDestroy() {
        // Pairs with the registration in onCreate; skipped when the fragment is already detached
        // and context is null.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(notificationReceiver) }
        super.onDestroy()
    }

    /**
     * onCreate
     * Reads the arguments of the fragment
     * @param savedInstanceState Not Used
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag must be set before the menu list is built, since isMyNewsTab() decides below
        // whether the list is filtered or taken whole; a missing arguments bundle or missing list
        // throws here.
        setMyNewsTab(arguments!!.getBoolean("isMyNewsTab"))
        accentColor = resources.getColor(R.color.sport_color)
        if (isMyNewsTab()) {
            // For MyNews only entries whose isSelected string contains "1" are kept, so an empty
            // result is possible and leads to the add-topics message instead of tabs.
            arguments!!.getParcelableArrayList<MenuItemModel>("navMenuGroup")!!.forEach {
                if (it.isSelected?.contains("1") == true){
                    menuItems.add(it)
                }
            }
        } else {
            // The argument list itself becomes menuItems, so the list is not copied.
            menuItems = arguments!!.getParcelableArrayList<MenuItemModel>("navMenuGroup")!!
            selectedTabIndex = arguments!!.getInt("selectedTabIndex")
            if (menuItems.isNotEmpty() && !TextUtils.isEmpty(menuItems[0].title)) {
                // Seeds the poll source with the first section's title before any page-change
                // event arrives.
                AppSettings.pollSource = menuItems[0].title.toString()
            }
        }
        setHasOptionsMenu(true)
        // Both actions share one receiver, which onReceive tells apart by action; registration
        // happens here and is undone in onDestroy, so it spans the whole fragment life rather than
        // the view's.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notificationReceiver, IntentFilter("notification_received")) }
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(notificationReceiver, IntentFilter("notification_removed")) }
    }

    /**
     * To select the tab based on the position
     * @param pos position
     */
    fun selectTab(pos: Int) {
        // Called from page listeners and from outside; a detached fragment must not touch the
        // pager or send analytics.
        if (!isAdded){
            return
        }
        // An index at or beyond the list size is ignored, so for the single placeholder page of
        // the empty case only index 0 is tracked.
        if (menuItems.size > pos) {
            viewPager?.currentItem = pos
            val selectedTitle = menuItems[pos].title
            if (selectedTitle != null) {
                if (isMyNewsTab()) {
                    trackSelection("my_news", selectedTitle)
                } else {
                    trackSelection("Category", selectedTitle)
                }
            }
        }
    }

    /**
     * onCreateOptionsMenu: This method is for managing the notification icon
     * @param menu menu
     * @param inflater inflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps a repeated call from stacking a second copy of the inflated items.
        menu.clear()
        // With no sections the menu stays empty and the notification icon is never shown.
        if (menuItems.isNotEmpty()) {
            if (AppHelper.isLightColor(accentColor)) {
                inflater.inflate(R.menu.sections_page_options_menu_white, menu)
            } else {
                inflater.inflate(R.menu.sections_page_options_menu_dark, menu)
            }
            optionsMenu = menu
            if (isNotificationVisible()) {
                val notificationIcon: Drawable?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getNotificationManager()?.activeNotifications?.size!! > 0) {
                    if (AppHelper.isLightColor(accentColor)) {
                        notificationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_highlight_white)
                    } else {
                        notificationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_highlight_dark)
                    }
                } else {
                    if (AppHelper.isLightColor(accentColor)) {
                        notificationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_white)
                    } else {
                        notificationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_dark)
                    }
                }
                // The bell is assumed to be the first item of both menu resources.
                optionsMenu?.getItem(0)?.icon = notificationIcon
            }
            optionsMenu?.getItem(0)?.isVisible = true
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The bell opens the notification centre.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == R.id.action_notification) {
            NotificationFragment().let { screenHost?.openFragment(it, it.getScreenName(), "slide_left") }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * onActivityCreated: This sets the adapter of the pager
     * @param savedInstanceState Not Used
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter survives view recreation, so it is built once; onCreateView reattaches it and
        // the page listener to the new pager afterwards.
        if (pagerAdapter == null) {
            when {
                // Sections are available
                menuItems.size > 0 -> {
                    pagerAdapter = MenuFragmentPagerAdapter(childFragmentManager, menuItems, false, context)
                    viewPager?.adapter = pagerAdapter
                }
                // Selected list of section is empty for MyNews
                isMyNewsTab() && (menuItems.size == 0) -> {
                    viewPager?.visibility      = View.GONE
                    tabLayout?.visibility      = View.GONE
                    addTopicsContainer?.visibility = View.VISIBLE
                }
                else -> {
                    // No sections: a single empty page is shown
                    val menuItems = arrayListOf(MenuItemModel())
                    pagerAdapter = MenuFragmentPagerAdapter(childFragmentManager, menuItems, true, context)
                    viewPager?.adapter = pagerAdapter

                }
            }
            // Tabs are bound after the adapter is set so they take its page titles.
            tabLayout?.setupWithViewPager(viewPager)
            // Tracks the initial tab before the listener is added, because setting currentItem to
            // the already-current page fires no page-selected event.
            setupPageListener(selectedTabIndex)
        }
    }

    /**
     * onCreateView: This handles the layout for all views in this class
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState Not Used
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.collection_pager_layout, container, false)
        viewPager          = rootView.findViewById(R.id.collection_view_pager)
        tabLayout          = rootView.findViewById(R.id.collection_tab_layout)
        val navigateToTopicsBtn = rootView.findViewById<Button>(R.id.navigate_to_topics_screen_btn)


        // Both banners start loading on every view creation.
        val adView = rootView.findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        // Second ad
        val adView2 = rootView.findViewById<View>(R.id.adView2) as AdView
        adView2.loadAd(AdRequest.Builder().build())

        viewPager?.visibility = View.VISIBLE
        tabLayout?.visibility = View.VISIBLE
        // The first section's colour overrides the default accent for regular sections; MyNews and
        // empty lists keep a white tab bar.
        if (menuItems.isNotEmpty() && !isMyNewsTab()) {
            val menuColor = menuItems[0].sectionColor
            if (menuColor != null) {
                accentColor = menuColor.toInt()
            }
            tabLayout?.setBackgroundColor(accentColor)
            // A light accent gets white tab text and indicator for contrast; a dark one gets dark
            // text.
            if (AppHelper.isLightColor(accentColor)) {
                tabLayout?.setTabTextColors(ContextCompat.getColor(
                    rootView.context, R.color.white_transparency_50)
                    , ContextCompat.getColor(rootView.context, R.color.white))
                tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(
                    rootView.context, R.color.white))
            } else {
                tabLayout?.setTabTextColors(ContextCompat.getColor(
                    rootView.context, R.color.transparent_black)
                    , ContextCompat.getColor(rootView.context, R.color.colorAccent))
                tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(
                    rootView.context, R.color.tab_indicator_color))
            }
        } else {
            tabLayout?.setBackgroundColor(ContextCompat.getColor(
                rootView.context, R.color.white))
            tabLayout?.setTabTextColors(ContextCompat.getColor(
                rootView.context, R.color.transparent_black)
                , ContextCompat.getColor(rootView.context, R.color.colorAccent))
            tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(
                rootView.context, R.color.tab_indicator_color))
        }
        addTopicsContainer = rootView.findViewById(R.id.add_topics_message_container)
        // Only true after a view recreation, when onActivityCreated has already built the adapter;
        // the new pager gets the adapter, the tabs and the page listener.
        if (pagerAdapter != null) {
            viewPager?.adapter = pagerAdapter
            tabLayout?.setupWithViewPager(viewPager)
            setupPageListener(selectedTabIndex)
        }

        return rootView
    }

    // Does the analytics of Section fragment
    private fun trackSelection(postName: String, selectedSection: String) {
        sendAnalytics(context, AnalyticsEventType.SCREEN, "[$postName] ", null, selectedSection)
    }

    // OnPageChangelistener for viewpager associated with tablayout
    private fun setupPageListener(position: Int) {
        selectTab(position)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                selectTab(position)
                // Assumes every selectable page indexes into menuItems.
                AppSettings.pollSource = menuItems[position].title.toString()
                ("SECTION_SELCTED_SLAG" + AppSettings.pollSource).logdExt()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

     // Receiver class to receive notification status
     private val notificationReceiver = object : BroadcastReceiver() {
         override fun onReceive(context: Context, intent: Intent) {
             if (intent.action == "notification_received") {
                 val notificationIcon: Drawable?
                 notificationIcon = if (AppHelper.isLightColor(getAccentColor())) {
                     ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_highlight_white)
                 } else {
                     ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_highlight_dark)
                 }
                 // Does nothing until onCreateOptionsMenu has stored the menu.
                 optionsMenu?.getItem(0)?.icon = notificationIcon
             } else if (intent.action == "notification_removed") {
                 val notificationIcon: Drawable?
                 if (AppHelper.isLightColor(getAccentColor())) {
                     notificationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_white)
                 } else {
                     notificationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_bell_dark)
                 }
                 optionsMenu?.getItem(0)?.icon = notificationIcon
             }
         }
     }

     override fun onDestroyView() {
         super.onDestroyView()
     }
}
