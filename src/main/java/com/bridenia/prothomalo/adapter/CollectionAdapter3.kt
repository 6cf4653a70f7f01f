/*
 * Feeds a RecyclerView of story rows whose layout comes from one adapter-wide ItemViewType, and
 * opens stories when a row is tapped. getItemViewType returns that type's ordinal for each row,
 * onCreateViewHolder turns the ordinal back into an ItemViewType and asks it for a holder, and
 * onBindViewHolder hands each holder its ChildItem, the shared metadata, this adapter as click
 * listener and, for scaled layouts, ratio. Holders report taps through onClick, which reads the
 * row position from the view tag. updateItems swaps list, metadata and type together and forces a
 * full rebind.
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
import com.bridenia.prothomalo.author.GradientHeaderViewHolder
import com.bridenia.prothomalo.author.HalfTitleBelowImageViewHolder
import com.bridenia.prothomalo.author.HalfTitleBelowLargeImageViewHolder
import com.bridenia.prothomalo.author.LargeImageStoryViewHolder
import com.bridenia.prothomalo.author.LeftImageChildViewHolder
import com.bridenia.prothomalo.author.LeftImageMediumViewHolder
import com.bridenia.prothomalo.author.LeftImageViewHolder
import com.bridenia.prothomalo.author.LoadMoreViewHolder
import com.bridenia.prothomalo.author.NoImageChildViewHolder
import com.bridenia.prothomalo.author.OpinionChildViewHolder
import com.bridenia.prothomalo.author.TitleBelowImageViewHolder
import com.bridenia.prothomalo.author.TitleInsideImageViewHolder
import com.bridenia.prothomalo.collection.StoryPagerFragment
import com.bridenia.prothomalo.author.BaseTitleViewHolder
import com.bridenia.prothomalo.collection.holder.SliderTemplateViewHolder
import com.bridenia.prothomalo.collection.holder.TitleBelowLargeImageCardViewHolder
import com.bridenia.prothomalo.collection.holder.TitleBelowLargeImageViewHolder
import com.bridenia.prothomalo.collection.holder.TitleInsideImageGridViewHolder
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import com.bridenia.prothomalo.nativead.BannerViewHolder
import com.bridenia.prothomalo.nativead.FooterViewHolder
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.nativead.NativeAdViewHolder
import com.bridenia.prothomalo.nativead.NativeAdViewHolder2

/**
 * A null itemList shows zero rows; callback is only used to open a fragment from the
 * half-left-image row.
 */
class CollectionAdapter3(itemList : List<ChildItem>?, mCollectionMeta: AssociatedMetadata?, mViewHolderType: ItemViewType, val callback: ScreenHost?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    private var items: List<ChildItem>? = itemList
    private var metadata: AssociatedMetadata? = mCollectionMeta
    private var viewType: ItemViewType = mViewHolderType
    /**
     * Width factor handed to the bindWithWidth, bindWithWidthRatio and bindScaled holders at bind
     * time, so a new value reaches a row only when that row is bound again.
     */
    var ratio: Double = 1.0

    /**
     * Accepts a tag but discards it, delegating the other four arguments to the primary
     * constructor.
     */
    constructor(list: List<ChildItem>?, metadata: AssociatedMetadata?, mViewholderType: ItemViewType, mFragmentCallbacks: ScreenHost, tag: String?): this(list, metadata, mViewholderType, mFragmentCallbacks)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is an ordinal produced by getItemViewType, so values()[viewType] recovers the
        // enum, and an index outside its range throws. Types not listed fall back to the
        // title-below-large-image holder.
        return when (ItemViewType.values()[viewType]) {
            ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM -> ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM -> ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL -> ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_CHILD_ITEM -> ItemViewType.LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM -> ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.HOME_TOP_SLIDER -> ItemViewType.HOME_TOP_SLIDER.createViewHolder(parent)
            ItemViewType.TYPE_LOAD_MORE -> ItemViewType.TYPE_LOAD_MORE.createViewHolder(parent)
            // EXTRA_SPACE rows are built with the TYPE_LOAD_MORE holder rather than one of their
            // own.
            ItemViewType.EXTRA_SPACE -> ItemViewType.TYPE_LOAD_MORE.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_ITEM -> ItemViewType.TITLE_INSIDE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_GRADIENT_ITEM -> ItemViewType.TITLE_INSIDE_IMAGE_GRADIENT_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM -> ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.createViewHolder(parent)
            ItemViewType.MAGAZINE_ITEM -> ItemViewType.MAGAZINE_ITEM.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM -> ItemViewType.NATIVE_ADS_ITEM.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM2 -> ItemViewType.NATIVE_ADS_ITEM2.createViewHolder(parent)
            ItemViewType.WIDGET_ADS_ITEM -> ItemViewType.WIDGET_ADS_ITEM.createViewHolder(parent)
            ItemViewType.WIDGET_ITEM -> ItemViewType.WIDGET_ITEM.createViewHolder(parent)
            ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM -> ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_NO_IMAGE_CHILD -> ItemViewType.TITLE_NO_IMAGE_CHILD.createViewHolder(parent)
            ItemViewType.LARGE_IMAGE_STORY_ITEM -> ItemViewType.LARGE_IMAGE_STORY_ITEM.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_MEDIUM_ITEM -> ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM -> ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL -> ItemViewType.TITLE_INSIDE_IMAGE_HORIZONTAL.createViewHolder(parent)
            else -> ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
        }
    }



    override fun getItemViewType(position: Int): Int {
        // The element at position must be non-null, else !! throws.
        val obj : ChildItem = items?.get(position)!!

        // Only the horizontal large-image mode mixes in ad slots: an item without id becomes
        // NATIVE_ADS_ITEM2. Example: items [A(id 5), X(id null), B(id 7)] give the horizontal
        // ordinal, the NATIVE_ADS_ITEM2 ordinal, then the horizontal ordinal again. In every other
        // mode all rows share one type.
        if (ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL == viewType && obj.id == null) {
            return ItemViewType.NATIVE_ADS_ITEM2.ordinal
        }

        return this.viewType.ordinal
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onClick(view: View?) {
        // The whole handler runs as a Runnable posted through ThreadUtils; view is nullable in the
        // signature and is checked inside it.
        ThreadUtils.postDelayed(Runnable {
            if (view == null) return@Runnable
            val context = view.context

            // Without a connection nothing opens; a long toast with the no_internet string is
            // shown instead.
            if(NetworkUtils.isNetworkConnected(context)) {
                val intent: Intent
                // Holders must set the tag to an Int row position in the unfiltered list; any
                // other tag type makes this cast throw.
                val tag = view.tag as Int

                // Shadows the field: below, this.items is the adapter's list and items is this
                // filtered copy.
                val items= ArrayList<ChildItem>()

                // Only items with both id and slug are passed on, which drops ad slots. The tag
                // indexes the unfiltered list, so the pager position is looked up in the filtered
                // one.
                this.items?.forEachIndexed({ index, item ->
                    item?.run{
                        id?.let{
                            slug?.let{
                                items.add(item)
                            }
                        }
                    }
                })

                when (view.id) {
                    // These containers open StoryPagerActivity with the filtered list, so the
                    // pager swipes only through items with id and slug.
                    R.id.title_below_image_transparent_bg_row_cl_main_container,
                    R.id.left_image_child_row_cv_main_container,
                    R.id.left_image_medium_row_cv_main_container,
                    R.id.large_image_story_cv_main_container,
                    R.id.title_below_large_image_row_cl_main_container,
                    R.id.title_inside_image_gradient_header_row_cv_main_container-> {
                        intent = Intent(context, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        // Example: unfiltered [A, ad, B] with tag 2 picks B, which is index 1 in
                        // the filtered [A, B]; indexOf matches by equals.
                        bundle.putInt("spa_args_story_position", items.indexOf(this.items?.get(tag)))
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", items)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }
                    // This row opens StoryPagerFragment in the host instead, passing the
                    // unfiltered list and the raw tag, so the position needs no translation but ad
                    // slots stay in the list.
                    R.id.half_left_image_child_row_cv_main_container -> {
                        val fragment = StoryPagerFragment()
                        val bundle = Bundle()

                        // The cast requires the list given to the constructor or updateItems to be
                        // an ArrayList; otherwise it throws.
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", this.items as ArrayList<ChildItem>)
                        bundle.putInt("args_story_position", tag)
                        bundle.putString("args_page_from", null)

                        fragment.arguments = bundle
                        // With a null callback the fragment is built but never shown.
                        callback?.openFragment(fragment, fragment.getScreenName(), "slide_left")
                    }
                    // Load-more taps only log; no further page is fetched here.
                    R.id.load_more_row_ll_main_container -> {

                        logdExt("clicked on loadmore container")
                    }

                }
            } else{
                Toast.makeText(context, context.resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Replaces list, metadata and view type together before notifyDataSetChanged, since a new type
     * changes every row's view type and all visible rows must be recreated or rebound.
     */
    fun updateItems(mCollectionList: List<ChildItem>, newMetadata: AssociatedMetadata?, mViewholderType: ItemViewType){
        this.items = mCollectionList
        this.metadata = newMetadata
        this.viewType = mViewholderType
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // items is non-null whenever this runs, because getItemCount returns 0 for a null list; a
        // null element goes to the second branch.
        if(items?.get(position) != null){
            val obj : ChildItem = items?.get(position)!!

            // when takes the first matching is-branch, so if one listed holder class extends
            // another, branch order decides which bind runs. Holder types not listed are left
            // unbound.
            when(holder) {
                is TitleBelowImageViewHolder -> holder.bindWithWidth(obj, metadata, this, ratio)
                is TitleBelowLargeImageViewHolder -> holder.bindWithWidthRatio(obj, metadata, this, ratio)
                is TitleBelowLargeImageCardViewHolder -> holder.bindWithWidthRatio(obj, metadata, this, ratio)
                is LeftImageChildViewHolder -> holder.bind(obj, metadata, this)
                is LeftImageViewHolder -> holder.bind(obj, metadata, this)
                is LeftImageMediumViewHolder -> holder.bind(obj, metadata, this)
                is LargeImageStoryViewHolder -> holder.bind(obj, metadata, this)
                is TitleInsideImageViewHolder -> holder.bindWithWidth(obj, metadata, this, ratio)
                is TitleInsideImageGridViewHolder -> holder.bind(obj, metadata, this)
                is BaseTitleViewHolder -> holder.bind(obj, metadata, this)
                is LoadMoreViewHolder -> holder.bind("", metadata, this, true)
                is HalfTitleBelowImageViewHolder -> holder.bind(obj, metadata, this)
                is HalfTitleBelowLargeImageViewHolder -> holder.bindScaled(obj, metadata, this, ratio)
                is NoImageChildViewHolder -> holder.bind(obj, metadata, this)
                is OpinionChildViewHolder -> holder.bind(obj,metadata,this)
                is GradientHeaderViewHolder -> holder.bindWithWidth(obj, metadata, this, ratio)
                is NativeAdViewHolder2 -> holder.bind(.75, metadata)
            }
        } else {
            // Null elements reach only holders that need no ChildItem: the slider gets the whole
            // list, the rest only metadata. FooterViewHolder requires metadata to be non-null.
            when(holder){
                is SliderTemplateViewHolder -> holder.bind(items, metadata)
                is NativeAdViewHolder -> holder.applyTheme(metadata)
                is BannerViewHolder -> holder.bind(metadata)
                is FooterViewHolder -> holder.bind(metadata!!)
                is NativeAdViewHolder2 -> holder.bind(.75, metadata)
            }
        }
    }
}
