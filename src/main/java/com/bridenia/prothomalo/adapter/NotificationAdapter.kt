/*
 * Lists notifications as two row kinds, story and home, chosen by each item's type string, and
 * routes taps on either kind. getItemViewType, bindItem and onClick all read mNotificationList by
 * position rather than the data the ArrayRecyclerAdapter base passes to bindItem, so that list
 * must stay aligned with the base's contents. Story taps open StoryPagerActivity on the single
 * tapped item; home taps return to MainActivity.
 */
package com.bridenia.prothomalo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.author.NotificationViewHolder
import com.bridenia.prothomalo.author.NotificationViewHolder2
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.MainActivity
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.nativead.ItemViewType

open class NotificationAdapter(private var mNotificationList: ArrayList<ChildItem>, callbacks: ScreenHost?) : ArrayRecyclerAdapter<ChildItem, RecyclerView.ViewHolder>(), View.OnClickListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 builds the home holder; 1, or any other value, builds the story holder.
        return when (viewType) {
            0 -> ItemViewType.HOME_NOTIFICATION_VIEW_HOLDER.createViewHolder(parent)
            else -> ItemViewType.STORY_NOTIFICATION_VIEW_HOLDER.createViewHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = mNotificationList[position]
        // Only the exact string "story" gives 1; a null or any other type gives the home row.
        return if (item.type == "story") {
            1
        } else {
            0
        }
    }

    override fun onClick(view: View?) {
        ThreadUtils.postDelayed(Runnable {
            if (view == null) return@Runnable

            // The tag must be an Int index into mNotificationList, else this cast throws.
            val tag = view.tag as Int
            when (view.id) {
                R.id.story_notification_vh_main_container -> {
                    val context = view.context
                    val intent = Intent(context, StoryPagerActivity::class.java)
                    val bundle = Bundle()

                    val childItems = ArrayList<ChildItem>()
                    // The pager receives a one-item list, so only the tapped story can be shown.
                    childItems.add(mNotificationList[tag])

                    bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
                    intent.putExtra("story_pager_activity_bundle", bundle)
                    context.startActivity(intent)
                }
                R.id.home_notification_vh_main_container -> {
                    // Home rows go back to a fresh home screen.
                    val intent = Intent(view.context, MainActivity::class.java)
                    // If MainActivity is already in the task, CLEAR_TOP closes every activity
                    // above it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    view.context.startActivity(intent)
                }
            }
        })
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, data: ChildItem, position: Int) {
        // The holder casts rely on getItemViewType reading the same list at the same position; a
        // mismatch throws ClassCastException.
        val item = mNotificationList[position]
        if (item.type == "story") (holder as NotificationViewHolder2).bind(item, this)
        else (holder as NotificationViewHolder).bind(item, this)
    }
}
