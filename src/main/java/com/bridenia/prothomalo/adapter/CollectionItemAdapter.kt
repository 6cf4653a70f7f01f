/*
 * Turns a list of ChildItem stories into RecyclerView rows whose layout comes from one
 * adapter-wide ItemViewType, and opens the story pager when a row is tapped. The constructor and
 * setItems(list, type) keep two lists in step: the private itemList, which drives getItemCount,
 * getItemViewType and onClick, and the base ArrayRecyclerAdapter list. getItemViewType returns
 * enum ordinals that onCreateViewHolder turns back into constants, so both depend on the same
 * ItemViewType order. onClick reads the tapped row's position from the clicked view's tag, and
 * some holders receive this adapter in their bind call.
 */
package com.bridenia.prothomalo.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import app.common.ui.NetworkUtils
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.author.LoadMoreViewHolder
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.nativead.BannerViewHolder
import com.bridenia.prothomalo.nativead.FooterViewHolder
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.nativead.MagazineViewHolder
import com.bridenia.prothomalo.nativead.NativeAdViewHolder
import com.bridenia.prothomalo.nativead.NativeAdViewHolder2

/**
 * Rows are drawn with viewHolderType, so every row shares one layout except for ad slots. A null
 * itemList simply gives an empty list.
 */
class CollectionItemAdapter(private var itemList: List<ChildItem>?, private var viewHolderType: ItemViewType, host: ScreenHost?) : ArrayRecyclerAdapter<ChildItem, RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Starts at 1.0 and is written by setRatio; the JvmField annotation exposes it as a plain
     * public field to Java callers.
     */
    @JvmField var ratio = 1.0

    /**
     * The base list gets a copy, while itemList keeps the caller's own list, so later changes made
     * to that list reach itemList but not the base adapter's copy.
     */
    init {
        // The base adapter binds rows from its own list, so it is given the same items.
        itemList?.let { setItems(ArrayList(it)) }
    }

    // callers use both this and the property's setter; distinct JVM names keep the two apart
    @JvmName("applyRatio")
    fun setRatio(ratio: Double) {
        this.ratio = ratio
    }

    /**
     * The enum constant is looked up by ordinal, so viewType must be a value produced by
     * getItemViewType; a number outside the enum's range throws before any branch runs. Most
     * branches call createViewHolder on the same constant they match, and any constant that is not
     * listed gets the horizontal large-image holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (ItemViewType.values()[viewType]) {
            ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM -> return ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM -> return ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL -> return ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_CHILD_ITEM -> return ItemViewType.LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM -> return ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.HOME_TOP_SLIDER -> return ItemViewType.HOME_TOP_SLIDER.createViewHolder(parent)
            ItemViewType.TYPE_LOAD_MORE -> return ItemViewType.TYPE_LOAD_MORE.createViewHolder(parent)
            // EXTRA_SPACE rows are built with the TYPE_LOAD_MORE holder, not a holder of their
            // own.
            ItemViewType.EXTRA_SPACE -> return ItemViewType.TYPE_LOAD_MORE.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_ITEM -> return ItemViewType.TITLE_INSIDE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM -> return ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM -> return ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM -> return ItemViewType.NATIVE_ADS_ITEM.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM2 -> return ItemViewType.NATIVE_ADS_ITEM2.createViewHolder(parent)
            ItemViewType.WIDGET_ADS_ITEM -> return ItemViewType.WIDGET_ADS_ITEM.createViewHolder(parent)
            ItemViewType.WIDGET_ITEM -> return ItemViewType.WIDGET_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_NO_IMAGE_CHILD -> return ItemViewType.TITLE_NO_IMAGE_CHILD.createViewHolder(parent)
            ItemViewType.LARGE_IMAGE_STORY_ITEM -> return ItemViewType.LARGE_IMAGE_STORY_ITEM.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_MEDIUM_ITEM -> return ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM -> return ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL -> return ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.createViewHolder(parent)
            else -> return ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.createViewHolder(parent)
        }

    }

    /**
     * Example: with viewHolderType TITLE_BELOW_LARGE_IMAGE_ITEM, items [A(id=7), B(id=null)] give
     * the types [TITLE_BELOW_LARGE_IMAGE_ITEM, NATIVE_ADS_ITEM2]. With LEFT_IMAGE_CHILD_ITEM, both
     * rows are LEFT_IMAGE_CHILD_ITEM, because the null-id check applies only to the large-image
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        // Never reached while itemList is null, because the count is then 0.
        val item = itemList?.get(position)!!
        // Items without an id in a large-image list are ad slots
        if (viewHolderType == ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM && item.id == null) {
            return ItemViewType.NATIVE_ADS_ITEM2.ordinal
        }
        return viewHolderType.ordinal
    }

    override fun getItemCount(): Int {
        // Counts itemList, not the base adapter's copy; the two sizes match as long as items
        // change only through the constructor or setItems(list, type).
        return if (itemList == null) 0 else itemList!!.size
    }


    override fun onClick(v: View?) {
        // The whole handler runs inside the Runnable given to ThreadUtils.runOnUiThread. With no
        // network, nothing opens and a long toast with the no_internet string is shown instead.
        ThreadUtils.runOnUiThread(Runnable {
            if (v == null) return@Runnable
            val context = v.context
            if (NetworkUtils.isNetworkConnected(context)) {
                val childItems = ArrayList<ChildItem>()
                // The holder must have set the tag to an Int; a missing or non-Int tag makes this
                // cast throw.
                val position = v.tag as Int

                // Only items with both an id and a slug go to the pager, so null-id ad slots are
                // left out. Example: [A(id, slug), ad(no id), C(id, slug)] becomes [A, C].
                if (itemList != null) {
                    for (childItem in itemList!!) {
                        if (childItem.id != null && childItem.slug != null) {
                            childItems.add(childItem)
                        }
                    }
                }
                // Five container ids open StoryPagerActivity with the same bundle: the tag
                // position under spa_args_story_position and the filtered list under
                // EXTRA_CHILD_ITEM_LIST, wrapped as story_pager_activity_bundle. The load-more
                // container only logs, and any other id does nothing.
                when (v.id) {
                    R.id.title_below_large_image_row_cl_main_container -> {
                        val intent = Intent(context, StoryPagerActivity::class.java)

                        val bundle = Bundle()
                        bundle.putInt("spa_args_story_position", position)
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }


                    R.id.title_below_image_transparent_bg_row_cl_main_container -> {
                        val intent = Intent(context, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("spa_args_story_position", position)
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }

                    R.id.large_image_story_cv_main_container -> {
                        val intent = Intent(context, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("spa_args_story_position", position)
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }

                    R.id.left_image_child_row_cv_main_container -> {
                        val intent = Intent(context, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("spa_args_story_position", position)

                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }
                    R.id.left_image_medium_row_cv_main_container -> {
                        val intent = Intent(context, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        bundle.putInt("spa_args_story_position", position)
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItems)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }

                    R.id.load_more_row_ll_main_container -> logdExt("clicked on loadmore container")

                }

            } else {
                Toast.makeText(context, context.resources.getString(R.string.no_internet),
                        Toast.LENGTH_LONG).show()
            }

        })


    }

    /**
     * Only the six holder classes listed here are bound, and each call builds a new default
     * AssociatedMetadata. data reaches only MagazineViewHolder. LoadMoreViewHolder gets an empty
     * string and true, and a holder that matches no branch is left as it was created.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, data: ChildItem, position: Int) {
        val associatedMetadata = AssociatedMetadata()

        when {
            holder is MagazineViewHolder -> {
                holder.bind(data, associatedMetadata, this)
            }
            holder is LoadMoreViewHolder -> holder.bind("", associatedMetadata, this, true)
            holder is NativeAdViewHolder -> {
                holder.applyTheme(associatedMetadata)
            }
            holder is NativeAdViewHolder2 -> {
                holder.bind(0.75, associatedMetadata)
            }
            holder is BannerViewHolder -> holder.bind(associatedMetadata)
            holder is FooterViewHolder -> holder.bind(associatedMetadata)
        }
    }

    // Replaces the items and the view type, then refreshes the list
    fun setItems(mCollectionItemList: List<ChildItem>, mViewholderType: ItemViewType) {
        itemList = mCollectionItemList
        viewHolderType = mViewholderType
        // The base adapter again gets a copy while itemList keeps the given list.
        // notifyDataSetChanged rebinds every row, because the new view type can change the layout
        // of all of them at once.
        setItems(ArrayList(mCollectionItemList))
        notifyDataSetChanged()
    }
}
