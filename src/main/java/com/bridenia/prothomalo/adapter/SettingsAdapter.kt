/*
 * Builds the settings drawer list from MenuItem2 entries whose integer type picks the row layout.
 * getItemViewType returns that type, onCreateViewHolder matches it against DrawerItemType ordinals
 * and asks the DrawerViewType constant of the same name for a holder, passing the host callbacks,
 * and onBindViewHolder refreshes or binds the three holder kinds it knows. The list starts empty
 * and is replaced through updateAppList.
 */
package com.bridenia.prothomalo.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bridenia.prothomalo.format.DrawerItemType
import com.bridenia.prothomalo.format.DrawerViewType
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.parcelable.MenuItem2
import com.bridenia.prothomalo.menu.holders.MyAppOptionViewHolder
import com.bridenia.prothomalo.menu.holders.PlaceholderViewHolder
import com.bridenia.prothomalo.menu.holders.UserProfileViewHolder

class SettingsAdapter(private val callbacks: ScreenHost?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var appList: ArrayList<MenuItem2> = ArrayList()

    /**
     * Only swaps the reference and makes no notify call, so the RecyclerView shows the new entries
     * after this adapter is notified or the list is laid out again.
     */
    fun updateAppList(myAppList: ArrayList<MenuItem2>) {
        appList = myAppList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each DrawerItemType ordinal maps to the DrawerViewType of the same name; for example a
        // type equal to DrawerItemType.LOGOUT.ordinal builds DrawerViewType.LOGOUT's holder.
        // Values matching none of them get the BORDER holder, as BORDER itself does.
        return when(viewType){
            DrawerItemType.USER_PROFILE.ordinal ->
                DrawerViewType.USER_PROFILE.createViewHolder(parent, callbacks)
            DrawerItemType.MY_SUBSCRIPTION.ordinal ->
                DrawerViewType.MY_SUBSCRIPTION.createViewHolder(parent, callbacks)
            DrawerItemType.BOOKMARK.ordinal ->
                DrawerViewType.BOOKMARK.createViewHolder(parent, callbacks)
            DrawerItemType.MY_COMMENT.ordinal ->
                DrawerViewType.MY_COMMENT.createViewHolder(parent, callbacks)
            DrawerItemType.RECOMMENDED_NEWS.ordinal ->
                DrawerViewType.RECOMMENDED_NEWS.createViewHolder(parent, callbacks)
            DrawerItemType.MANAGE_NEWSLETTER.ordinal ->
                DrawerViewType.MANAGE_NEWSLETTER.createViewHolder(parent, callbacks)
            DrawerItemType.APP_SETTING.ordinal ->
                DrawerViewType.APP_SETTING.createViewHolder(parent, callbacks)
            DrawerItemType.PRIVACY_POLICY.ordinal ->
                DrawerViewType.PRIVACY_POLICY.createViewHolder(parent, callbacks)
            DrawerItemType.ABOUT_US.ordinal ->
                DrawerViewType.ABOUT_US.createViewHolder(parent, callbacks)
            DrawerItemType.LOGOUT.ordinal ->
                DrawerViewType.LOGOUT.createViewHolder(parent, callbacks)
            DrawerItemType.TERMS_OF_USE.ordinal ->
                DrawerViewType.TERMS_OF_USE.createViewHolder(parent, callbacks)
            DrawerItemType.RESIZE_FONT_SIZE.ordinal ->
                DrawerViewType.RESIZE_FONT_SIZE.createViewHolder(parent, callbacks)
            DrawerItemType.RATE_THIS_APP.ordinal ->
                DrawerViewType.RATE_THIS_APP.createViewHolder(parent, callbacks)
            DrawerItemType.CONTACT_US.ordinal ->
                DrawerViewType.CONTACT_US.createViewHolder(parent, callbacks)
            DrawerItemType.APP_VERSION.ordinal ->
                DrawerViewType.APP_VERSION.createViewHolder(parent, callbacks)
            DrawerItemType.BORDER.ordinal ->
                DrawerViewType.BORDER.createViewHolder(parent, callbacks)
            else ->
                DrawerViewType.BORDER.createViewHolder(parent, callbacks)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every MenuItem2 must carry a type; a null type makes !! throw.
        return appList[position].type!!
    }

    override fun getItemCount(): Int {
        return appList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Profile holders refresh without the entry, placeholders bind with no data, and option
        // rows get their MenuItem2; any other holder stays as created.
        when(holder){
            is UserProfileViewHolder -> holder.refresh()
            is PlaceholderViewHolder -> holder.bind()
            is MyAppOptionViewHolder -> holder.bind(appList[position])
        }
    }
}
