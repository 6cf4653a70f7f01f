/*
 * A settings screen that lists three fixed rows (font resize, rate this app, version) in a
 * vertical RecyclerView through SettingsAdapter. The rows are built in onActivityCreated, and each
 * carries the ordinal of a DrawerItemType. A screen analytics event is sent each time the rows are
 * built. The fragment turns on options-menu callbacks and clears the menu, so it shows no menu
 * items.
 */
package com.bridenia.prothomalo.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.SettingsAdapter
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.DrawerItemType
import com.bridenia.prothomalo.format.getLayoutManagerVertical
import com.bridenia.prothomalo.format.sendAnalytics
import com.bridenia.prothomalo.parcelable.MenuItem2

class SettingsFragment : BaseFragment() {

    private var adapter: SettingsAdapter? = null

    /**
     * Kept on the fragment and handed to the adapter once it is filled.
     */
    private val settingsItems: ArrayList<MenuItem2> = arrayListOf()

    override fun getTitle(): String {
        return getString(R.string.title_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_app, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rvSettings = view!!.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)
        rvSettings.visibility = View.VISIBLE

        // The rows are built again for every view, so a recreated view of this same instance starts
        // from an empty list.
        settingsItems.clear()
        // The id is the enum ordinal, so reordering DrawerItemType changes the ids these rows
        // carry.
        settingsItems.add(MenuItem2(DrawerItemType.RESIZE_FONT_SIZE.ordinal, getString(R.string.settings_font_resize), R.drawable.ic_font_size))
        settingsItems.add(MenuItem2(DrawerItemType.RATE_THIS_APP.ordinal, getString(R.string.settings_rate_this_app), R.drawable.ic_star))
        settingsItems.add(MenuItem2(DrawerItemType.APP_VERSION.ordinal, getString(R.string.settings_version) + " 5.1", R.drawable.ic_file_alt_copy))

        rvSettings.layoutManager = rvSettings.getLayoutManagerVertical()
        // The adapter receives screenHost, which comes from BaseFragment.
        adapter = SettingsAdapter(screenHost)
        rvSettings.adapter = adapter
        adapter?.updateAppList(settingsItems)

        // Sent on every onActivityCreated, so each recreated view logs another screen view.
        sendAnalytics(activity, AnalyticsEventType.SCREEN, "[Settings ] ", null, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes every item the menu held when this runs, so the settings screen
        // adds none of its own.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
