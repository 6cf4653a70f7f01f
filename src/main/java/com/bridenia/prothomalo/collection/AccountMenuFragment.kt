/*
 * Builds the account menu as a list of typed rows and shows it in a vertical RecyclerView through
 * a SettingsAdapter. The signed-in member returned by AuthApp decides which rows appear, and the
 * rows live in one field that each build appends to. When a screen started with request code 500
 * returns, the list is cleared and rebuilt from the current member, so a sign-in or sign-out made
 * there shows up here.
 */
package com.bridenia.prothomalo.collection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthApp
import app.member.MemberResponseModel
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.ViewIdResources
import com.bridenia.prothomalo.adapter.SettingsAdapter
import com.bridenia.prothomalo.format.AppSettings
import com.bridenia.prothomalo.format.DrawerItemType
import com.bridenia.prothomalo.parcelable.MenuItem2

class AccountMenuFragment : BaseFragment() {



    private var adapter: SettingsAdapter? = null
    /**
     * Shared list that buildMenu appends to and returns; buildMenu never clears it, so a rebuild
     * must clear it first, as refreshMenu does.
     */
    private var menuItems: ArrayList<MenuItem2>? = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_my_app, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null member makes buildMenu produce the signed-out rows.
        val memberResponse = AuthApp.getUserInfo()
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv).visibility = View.VISIBLE
        adapter = SettingsAdapter(screenHost)
        adapter?.updateAppList(buildMenu(memberResponse))
        // activity!! throws if the fragment is no longer attached to an activity.
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)?.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv)?.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are not checked, so any result with request code 500, including
        // a cancelled one, triggers a rebuild.
        if (requestCode == 500) {
            refreshMenu()
        }
    }


    /**
     * Builds the menu for the given member response model.
     * When null returns default menu for app section tab
     */

    private fun buildMenu(memberResponseModel: MemberResponseModel?): ArrayList<MenuItem2> {

        // Each row's type is its DrawerItemType ordinal. Signed in gives eight rows: profile,
        // bookmark, my comments, border, app setting, terms, privacy and logout. Signed out gives
        // six when notifications are enabled (profile, bookmark, border, app setting, terms,
        // privacy), or five without the profile row otherwise.
        menuItems?.apply {
            if (memberResponseModel != null) {
                add(MenuItem2(DrawerItemType.USER_PROFILE.ordinal, null, null))
            } else if(AppSettings.isNotificationEnabled) {
                add(MenuItem2(DrawerItemType.USER_PROFILE.ordinal, null, null))
            }

            add(MenuItem2(DrawerItemType.BOOKMARK.ordinal, resources.getString(R.string.bookmark_text), R.drawable.ic_bookmark_dark_unselected))

            if (memberResponseModel != null) {
                add(MenuItem2(DrawerItemType.MY_COMMENT.ordinal, resources.getString(R.string.my_comments_text), R.drawable.ic_comment))
            }
        }

        if (memberResponseModel != null) {
            menuItems?.run {
                add(MenuItem2(DrawerItemType.BORDER.ordinal, null, null))
                add(MenuItem2(DrawerItemType.APP_SETTING.ordinal, resources.getString(R.string.app_setting_text), null))
                add(MenuItem2(DrawerItemType.TERMS_OF_USE.ordinal, resources.getString(R.string.terms_of_use), null))
                add(MenuItem2(DrawerItemType.PRIVACY_POLICY.ordinal, resources.getString(R.string.privacy_policy_text), null))
                add(MenuItem2(DrawerItemType.LOGOUT.ordinal, resources.getString(R.string.logout), null))
            }
        } else {
            menuItems?.run {
                add(MenuItem2(DrawerItemType.BORDER.ordinal, null, null))
                add(MenuItem2(DrawerItemType.APP_SETTING.ordinal, resources.getString(R.string.app_setting_text), null))
                add(MenuItem2(DrawerItemType.TERMS_OF_USE.ordinal, resources.getString(R.string.terms_of_use), null))
                add(MenuItem2(DrawerItemType.PRIVACY_POLICY.ordinal, resources.getString(R.string.privacy_policy_text), null))
            }
        }

        return menuItems!!
    }

    private fun refreshMenu() {
        // buildMenu reads string resources, which needs an attached fragment, so a result arriving
        // while detached is ignored.
        if (!isAdded) {
            return
        }
        menuItems?.clear()
        val memberResponse = AuthApp.getUserInfo()
        adapter?.updateAppList(buildMenu(memberResponse))
        // Child views are dropped and the adapter is told the whole data set changed, since the
        // rebuilt list can differ in length and row types.
        requireView().findViewById<RecyclerView>(ViewIdResources.fragment_my_app_rv).removeAllViews()
        adapter?.notifyDataSetChanged()
    }
}
