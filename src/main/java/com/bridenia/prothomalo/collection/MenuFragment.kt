package com.bridenia.prothomalo.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.NavMenuGroup
import com.bridenia.prothomalo.adapter.NavMenuAdapter
import com.bridenia.prothomalo.format.NavigationMenuLoader

/**
 * <h1>MenuFragment.kt</h1>
 * <h2>This fragment is used to show the menulist in reycler xml view</h2>
 * <p>The NavigationMenuloader loads the data that is shown in the recycler view through the adapter</p>
 */


class MenuFragment : BaseFragment() {

    // Used to populate menu items/groups
    private lateinit var menuGroupList: List<com.bignerdranch.expandablerecyclerview.Model.ParentListItem>

    // Adapter for the menu list
    private var menuAdapter: NavMenuAdapter? = null

    // RecyclerView layout for menu list in this fragment
    private var menuRecycler: RecyclerView?  = null

    // Shows the error message when the menu list is empty
    private var errorText:    TextView?    = null

    // Object for NavigationMenuLoader class to handle the menu list against adapter
    private lateinit var navigationMenuLoader : NavigationMenuLoader

    /**
     * onCreateView: This is to handle the layout for all views in this class
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState Not Used
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView  = inflater.inflate(R.layout.fragment_menu, container, false)
        menuRecycler  = rootView.findViewById(R.id.nav_menu_recyclerview)
        errorText     = rootView.findViewById(R.id.menu_error_message)
        return rootView
    }

    /**
     * onActivityCreated: This handles the adapter for the menu list in the recylerview
     * @param savedInstanceState Not Used
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The loader is rebuilt on each activity creation, so the menu list reflects current data
        // every time the view is recreated.
        navigationMenuLoader = NavigationMenuLoader(this.requireContext(),false)
        menuGroupList = navigationMenuLoader.buildMenuItems()
        // An empty group list hides the recycler and shows the error text instead of an empty
        // list.
        if (menuGroupList.isNotEmpty()) {
            // With no activity the adapter stays null and the recycler is left without one.
            menuAdapter = activity?.let { NavMenuAdapter(it, menuGroupList , false) }
            menuRecycler?.adapter = menuAdapter
        } else {
            menuRecycler?.visibility = View.GONE
            errorText?.visibility    = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
