/*
 * Lists search-result stories in LEFT_IMAGE_CHILD_ITEM rows and opens StoryPagerActivity on the
 * tapped one. The pager receives the adapter's full item list from getItems() and the tapped
 * position. The compact flag is passed to every row's bind call and also sets the
 * collection-access flag that is sent to the pager.
 */
package com.bridenia.prothomalo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.author.LeftImageChildViewHolder
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.nativead.ItemViewType

/**
 * Every row uses the LEFT_IMAGE_CHILD_ITEM holder; the host constructor argument is not read
 * here.
 */
open class SearchStoryAdapter(private val compact: Boolean,host: ScreenHost?) : ArrayRecyclerAdapter<ChildItem, RecyclerView.ViewHolder>(),
        View.OnClickListener {
    /**
     * Starts false and can only be set to true, which happens only when compact is true; because
     * compact never changes, the value sent on every click equals compact.
     */
    private var collectionAccess = false

    override fun onClick(v: View?) {
        ThreadUtils.runOnUiThread(Runnable {
            if (v == null) return@Runnable

            // The tag is read before the id check, so every clicked view must carry an Int tag
            // even if the click opens nothing.
            val position = v.tag as Int

            // Only these two container ids open the pager; clicks on any other view are ignored.
            if (v.id == R.id.left_image_child_row_cv_main_container || v.id == R.id.title_inside_image_grid_row_cl_main_container) {
                val context = v.context

                val intent = Intent(context, StoryPagerActivity::class.java)
                if (compact) {
                    collectionAccess = true
                }
                val bundle = Bundle()
                bundle.putInt("spa_args_story_position", position)
                bundle.putBoolean("spa_args_collection_access", collectionAccess)
                bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", getItems())
                intent.putExtra("story_pager_activity_bundle", bundle)
                context.startActivity(intent)
            }
        })

    }

    /**
     * viewType is ignored, so every row gets this one holder whatever type the base adapter
     * reports.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewType.LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
    }


    /**
     * The cast relies on every holder coming from onCreateViewHolder above; compact and this
     * adapter are passed in, with null as the third argument.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, data: ChildItem, position: Int) {
            (holder as LeftImageChildViewHolder).bind(compact,data, null, this)
        }
}
