/*
 * Feeds a RecyclerView from a flat list of CollectionAdapterItem rows, each tagged with an
 * ItemViewType whose ordinal serves as the view type. onCreateViewHolder turns that ordinal back
 * into the enum to build a holder, and onBindViewHolder binds it from the row's fields. The
 * adapter passes itself to the holders as their click listener. onClick then either opens a
 * collection detail screen through the ScreenHost or starts StoryPagerActivity with the stories of
 * the clicked row's collection. The row list is shared by binding, ids and click handling, and
 * setCollectionItems replaces it.
 */
package com.bridenia.prothomalo.adapter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.analytics.BrideniaAnalyticsService
import com.bridenia.oxygen.components.TemplateComponent
import com.bridenia.oxygen.models.CollectionAdapterItem
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.collection.ArgumentKeys
import com.bridenia.prothomalo.collection.CollectionDetailFragment
import com.bridenia.prothomalo.author.CollectionItemViewHolder
import com.bridenia.prothomalo.author.CollectionSnapshotViewHolder
import com.bridenia.prothomalo.author.HalfTitleBelowImageViewHolder
import com.bridenia.prothomalo.author.HalfTitleBelowLargeImageViewHolder
import com.bridenia.prothomalo.author.CollectionItemListViewHolder
import com.bridenia.prothomalo.author.LargeImageStoryViewHolder
import com.bridenia.prothomalo.author.LeftImageChildViewHolder
import com.bridenia.prothomalo.author.LeftImageChildViewHolder2
import com.bridenia.prothomalo.author.LeftImageMediumViewHolder
import com.bridenia.prothomalo.author.LeftImageViewHolder
import com.bridenia.prothomalo.author.LoadMoreSecondaryViewHolder
import com.bridenia.prothomalo.author.LoadMoreViewHolder
import com.bridenia.prothomalo.author.NoImageChildViewHolder
import com.bridenia.prothomalo.author.OpinionChildViewHolder
import com.bridenia.prothomalo.author.TitleBelowImageViewHolder
import com.bridenia.prothomalo.author.TrendingCollectionViewHolder
import com.bridenia.prothomalo.author.TrendingStoryViewHolder
import com.bridenia.prothomalo.nativead.BannerViewHolder
import com.bridenia.prothomalo.nativead.MagazineViewHolder
import com.bridenia.prothomalo.nativead.FooterViewHolder
import com.bridenia.prothomalo.nativead.ItemViewType
import com.bridenia.prothomalo.nativead.NativeAdViewHolder
import com.bridenia.prothomalo.nativead.ViewPagerViewHolder
import com.bridenia.prothomalo.author.BaseTitleViewHolder
import com.bridenia.prothomalo.collection.holder.PagerCollectionViewHolder
import com.bridenia.prothomalo.collection.holder.StoryListViewHolder
import com.bridenia.prothomalo.collection.holder.TabbedCollectionViewHolder
import com.bridenia.prothomalo.collection.holder.TitleBelowLargeImageCardViewHolder
import com.bridenia.prothomalo.collection.holder.TitleBelowLargeImageViewHolder
import com.bridenia.prothomalo.collection.holder.TitleInsideImageGridViewHolder
import com.bridenia.prothomalo.collection.holder.TitleInsideImageSliderViewHolder
import com.bridenia.prothomalo.storyholders.NativeAdHolder
import com.bridenia.prothomalo.storyholders.SecondaryNativeAdHolder
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.main.activities.StoryPagerActivity

/**
 * Serves as both the adapter and the shared View.OnClickListener for every holder it binds, so
 * every clickable row ends up in onClick below.
 */
class CollectionAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder> , View.OnClickListener {

    /**
     * Kept by reference and swapped only by setCollectionItems; each position used by the
     * RecyclerView and by onClick indexes into this list.
     */
    private var collectionItems: ArrayList<CollectionAdapterItem>
    /**
     * Host used to open CollectionDetailFragment and handed to slider and list holders, several of
     * which cast it to non-null and so need it set.
     */
    val fragmentCallbacks : ScreenHost?
    private var sourceTag: String? = null

    /**
     * Leaves sourceTag null, so StoryListViewHolder receives no tag from adapters built this way.
     */
    constructor(collectionItems: ArrayList<CollectionAdapterItem>,fragmentCallbacks : ScreenHost?)  {
        this.collectionItems = collectionItems
        this.fragmentCallbacks=fragmentCallbacks
    }

    /**
     * Same as the two-argument form, plus a tag forwarded only to StoryListViewHolder in
     * onBindViewHolder.
     */
    constructor(collectionItems: ArrayList<CollectionAdapterItem>,fragmentCallbacks : ScreenHost?, tag: String?) : this(collectionItems, fragmentCallbacks) {
        this.sourceTag = tag
    }

    /**
     * viewType is the ordinal returned by getItemViewType, so ItemViewType.values()[viewType]
     * restores the row's enum; a value outside the enum's range would throw
     * ArrayIndexOutOfBoundsException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        logdExt( "ViewType :" + viewType)
        // Each listed type builds its own holder; any type not listed, such as
        // VIEWPAGER_MAGAZINE_SLIDER_ITEM, falls to the else branch and gets a
        // TITLE_BELOW_LARGE_IMAGE_ITEM holder.
        return when (ItemViewType.values()[viewType]) {
            ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM -> ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM -> ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL -> ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_CHILD_ITEM -> ItemViewType.LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.ROW_2_CHILD_ITEM -> ItemViewType.ROW_2_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_MEDIUM_ITEM -> ItemViewType.LEFT_IMAGE_MEDIUM_ITEM.createViewHolder(parent)
            ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM -> ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM.createViewHolder(parent)
            ItemViewType.HOME_TOP_SLIDER -> ItemViewType.HOME_TOP_SLIDER.createViewHolder(parent)
            ItemViewType.TYPE_LOAD_MORE -> ItemViewType.TYPE_LOAD_MORE.createViewHolder(parent)
            ItemViewType.TYPE_LOAD_MORE_2 -> ItemViewType.TYPE_LOAD_MORE_2.createViewHolder(parent)
            ItemViewType.EXTRA_SPACE -> ItemViewType.EXTRA_SPACE.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_ITEM -> ItemViewType.TITLE_INSIDE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM -> ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM.createViewHolder(parent)
            ItemViewType.MAGAZINE_ITEM -> ItemViewType.MAGAZINE_ITEM.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM -> ItemViewType.NATIVE_ADS_ITEM.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_1_1 -> ItemViewType.NATIVE_ADS_ITEM_ROW_1_1.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_1_2 -> ItemViewType.NATIVE_ADS_ITEM_ROW_1_2.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_2 -> ItemViewType.NATIVE_ADS_ITEM_ROW_2.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_3 -> ItemViewType.NATIVE_ADS_ITEM_ROW_3.createViewHolder(parent)
            ItemViewType.WIDGET_ADS_ITEM -> ItemViewType.WIDGET_ADS_ITEM.createViewHolder(parent)
            ItemViewType.WIDGET_ITEM -> ItemViewType.WIDGET_ITEM.createViewHolder(parent)
            ItemViewType.HORIZONTAL_STORY_LIST_ITEM -> ItemViewType.HORIZONTAL_STORY_LIST_ITEM.createViewHolder(parent)
            ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM -> ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM.createViewHolder(parent)
            ItemViewType.COLLECTION_NAME_ITEM -> ItemViewType.COLLECTION_NAME_ITEM.createViewHolder(parent)
            ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM -> ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
            ItemViewType.BREAKING_NEWS_ITEM -> ItemViewType.BREAKING_NEWS_ITEM.createViewHolder(parent)
            ItemViewType.TITLE_NO_IMAGE_CHILD -> ItemViewType.TITLE_NO_IMAGE_CHILD.createViewHolder(parent)
            ItemViewType.TITLE_OPINION_CHILD -> ItemViewType.TITLE_OPINION_CHILD.createViewHolder(parent)
            ItemViewType.VIEWPAGER_GROUP -> ItemViewType.VIEWPAGER_GROUP.createViewHolder(parent)
            ItemViewType.TRENDING_STORIES_TYPE -> ItemViewType.TRENDING_STORIES_TYPE.createViewHolder(parent)
            ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER -> ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER.createViewHolder(parent)
            ItemViewType.TAB_ITEM->ItemViewType.TAB_ITEM.createViewHolder(parent)
            ItemViewType.TAB_ITEM_ROW_2->ItemViewType.TAB_ITEM_ROW_2.createViewHolder(parent)
            else -> ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
        }
    }


    /**
     * RecyclerView asks for this only when stable ids are on. Both branches give the same result:
     * the child item's id as a Long, or a NullPointerException if the row has no child item or no
     * id.
     */
    override fun getItemId(position: Int): Long {
        val item=collectionItems[position]
        return when {
            item.childItem != null -> {
                item.childItem?.id?.toLong() ?:throw NullPointerException()
            }
            else -> item.childItem?.id?.toLong() ?:throw NullPointerException()
        }

    }

    /**
     * Sends the enum ordinal, which onCreateViewHolder maps back through ItemViewType.values(), so
     * reordering the enum changes which holder a stored ordinal refers to.
     */
    override fun getItemViewType(position: Int): Int {
        return this.collectionItems[position].outerViewHolderType.ordinal
    }

    override fun getItemCount(): Int {
        return this.collectionItems.size
    }

    /**
     * The whole handler runs inside ThreadUtils.execute, and the clicked view is read from inside
     * that Runnable.
     */
    override fun onClick(view: View?) {
        ThreadUtils.execute(
            Runnable {

                if (view == null) return@Runnable

                val childItemList = ArrayList<ChildItem>()

                // Expects the clicked view's tag to hold its adapter position as an Int; any other
                // tag throws ClassCastException, and a stale position can index past the list.
                var adapterPosition = view.tag as Int
                val item = this@CollectionAdapter2.collectionItems[adapterPosition]
                // Collection-name headers and both load-more rows open the collection detail
                // screen instead of a story, then return before the story list is built.
                if (view.id == R.id.collection_name_row_tv_collection_name || view.id == R.id.load_more_row_ll_main_container || view.id == R.id.load_more_row_ll_main_container2) {
                    val collectionName = collectionItems[adapterPosition].outerCollectionName
                    // Analytics gets a page view only for a non-empty collection name.
                    if (!TextUtils.isEmpty(collectionName)) {
                        val analyticsService = BrideniaAnalyticsService.getInstance()
                        analyticsService?.notifyCollectionVisitPageView(collectionName ?: throw NullPointerException())
                    }
                    val collectionDetailFragment = CollectionDetailFragment()
                    val bundle = Bundle()
                    // The detail fragment reads the collection slug under
                    // ArgumentKeys.collectionSlugKey() and the display name under
                    // EXTRA_COLLECTION_NAME.
                    bundle.putString(ArgumentKeys.collectionSlugKey(), item.mOuterCollectionSlug)
                    bundle.putString("EXTRA_COLLECTION_NAME", collectionName)
                    collectionDetailFragment.arguments = bundle
                    // With no host, nothing opens, though the analytics event above has already
                    // been sent.
                    fragmentCallbacks?.openFragment(collectionDetailFragment, collectionDetailFragment.getScreenName(), "slide_left")
                    return@Runnable
                }

                // The row's metadata picks the template, which decides whether the pager shows
                // just this story or its whole collection.
                val templateComponent = TemplateComponent.getTemplateComponent(item.associatedMetadata)

                when (templateComponent) {
                    // A main-row template pages through only the clicked story; a row without a
                    // child item leaves the list empty.
                    TemplateComponent.TYPE_MAIN_ROW -> {
                        val childItem = item.childItem
                        if (childItem != null) {
                            childItemList.add(childItem)
                        }
                    }
                    else -> {
                        // Any other template gathers every row in the list whose
                        // outerCollectionName equals the clicked row's, skipping rows without a
                        // child item, in list order.
                        for (currentItem in this@CollectionAdapter2.collectionItems) {
                            if (currentItem.outerCollectionName.equals(item.outerCollectionName)) {
                                if (currentItem.childItem != null) {
                                    childItemList.add(currentItem.childItem?:throw NullPointerException())
                                }
                            }
                        }
                    }
                }

                // Turns the adapter position into the story's index in childItemList. Example:
                // rows [header A, A1, A2, B1], click A2 at position 2: list [A1, A2], index 1. If
                // the list stays empty, the raw adapter position is kept.
                if (childItemList.size > 0) {
                    adapterPosition = childItemList.indexOf(item.childItem)
                }
                // Only these story-card containers start the pager; clicks on any other view id
                // just log.
                when (view.id) {
                    R.id.half_left_image_child_row_cv_main_container,
                    R.id.half_title_below_image_row_cl_main_container,
                    R.id.half_title_below_large_image_row_cl_main_container,
                    R.id.left_image_child_row_cv_main_container,
                    R.id.left_image_medium_row_cv_main_container,
                    R.id.no_image_child_row_ll_main_container,
                    R.id.title_below_large_image_row_cl_main_container,
                    R.id.trending_stories_item_ll_main_container -> {

                        val currentActivity = view.context
                        val intent = Intent(currentActivity, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        // The pager gets the starting index and the gathered stories in a bundle
                        // stored under story_pager_activity_bundle.
                        bundle.putInt("spa_args_story_position", adapterPosition)
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", childItemList)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        currentActivity.startActivity(intent)
                    }
                    else->{

                        logdExt("when default click handle.")
                    }
                }
            })
    }


    /**
     * Keeps the given list itself, not a copy, and redraws every row because no finer change
     * notification is sent.
     */
    fun setCollectionItems(linkedCollectionList: ArrayList<CollectionAdapterItem>) {
        this.collectionItems = linkedCollectionList
        notifyDataSetChanged()
    }

    /**
     * Binding depends on whether the row has a child item: if it does, only the inner when below
     * runs; if not, the outer holder checks run.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemAssociatedMetadata = collectionItems[position].associatedMetadata
        val sectionName = collectionItems[position].outerCollectionName
        val percentageWidth = collectionItems[position].viewWidthPercentage
        val trendingStoryNumber = collectionItems[position].trendingStoryNumber
        val isTrendingCollection = collectionItems[position].isTrendingCollection
        // The CDN prefix from preferences is joined with the cover image key to form the snapshot
        // image URL; a missing value becomes the text "null" in that string.
        val cdnUrl = LocalPreferenceManager.getInstance(holder.itemView.context).getPreference("SP_CDN_IMAGE_NAME")
        val showLoadMoreTopPadding = collectionItems[position].showLoadMoreTopPadding
        val isForceStatic = collectionItems[position].staticAd

        logdExt( "Collection adapter collectionName : $sectionName")
        logdExt( "Collection adapter collectionName : ${collectionItems[position]}")

        when {
            // Items with a child item never reach the outer holder branches, so a holder type
            // missing from this inner list is left unbound for such rows.
            collectionItems[position].childItem != null -> {
                val childItem = collectionItems[position].childItem ?:throw NullPointerException()
                // Checks run from top to bottom and stop at the first match, so a holder matching
                // more than one listed type gets only the first binding.
                when (holder) {
                    is TitleBelowImageViewHolder -> holder.bindWithWidth(childItem, itemAssociatedMetadata, this, percentageWidth)
                    is TitleBelowLargeImageViewHolder -> holder.bindWithWidthRatio(childItem, itemAssociatedMetadata, this, percentageWidth)
                    is TitleBelowLargeImageCardViewHolder -> holder.bindWithWidthRatio(childItem, itemAssociatedMetadata, this, percentageWidth)
                    is LeftImageChildViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is LeftImageChildViewHolder2 -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is LeftImageMediumViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is LargeImageStoryViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is TitleInsideImageGridViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is BaseTitleViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is HalfTitleBelowImageViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is HalfTitleBelowLargeImageViewHolder -> holder.bindScaled(childItem, itemAssociatedMetadata, this, percentageWidth)
                    is LeftImageViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is NoImageChildViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is OpinionChildViewHolder -> holder.bind(childItem, itemAssociatedMetadata, this)
                    is TrendingStoryViewHolder -> holder.bind(childItem, trendingStoryNumber, itemAssociatedMetadata, this)
                    is CollectionSnapshotViewHolder->holder.bind(collectionItems[position].mMetaData?.snapshot?.snapshotBody, cdnUrl + collectionItems[position].mMetaData?.coverImage?.coverImageS3Key, collectionItems[position].mTotalItemCount as Int , this)
                    is TabbedCollectionViewHolder->holder.bind(childItem.grandChildItem,itemAssociatedMetadata, this)
                    is PagerCollectionViewHolder->holder.bind(childItem.grandChildItem,itemAssociatedMetadata, this)
                }
            }

            // Reached only for rows whose childItem is null, as the first branch takes every row
            // that has one.
            holder is MagazineViewHolder ->{
                holder.bind(collectionItems[position].childItem ,itemAssociatedMetadata,this)
            }
            holder is TitleInsideImageSliderViewHolder ->holder.bind(collectionItems[position].childItemList ,itemAssociatedMetadata,sectionName,this)
            // The cast throws if fragmentCallbacks is null, so slider rows need an adapter built
            // with a host.
            holder is ViewPagerViewHolder                 ->holder.bind(collectionItems[position].childItemList, ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM,0.3,itemAssociatedMetadata,fragmentCallbacks as ScreenHost)
            holder is NativeAdViewHolder                    ->holder.applyTheme(itemAssociatedMetadata)
            holder is NativeAdHolder ->holder.bind(itemAssociatedMetadata)
            holder is SecondaryNativeAdHolder ->holder.bind(itemAssociatedMetadata)
            holder is BannerViewHolder           ->holder.bind(itemAssociatedMetadata)
            // Footer rows must carry metadata; null metadata throws here.
            holder is FooterViewHolder           ->holder.bind(itemAssociatedMetadata?:throw NullPointerException())
            holder is TrendingCollectionViewHolder ->holder.bind(isTrendingCollection,sectionName,itemAssociatedMetadata,this)
            holder is CollectionItemViewHolder ->holder.bind(collectionItems[position])
            // Load-more rows must have showLoadMoreTopPadding set, or binding throws
            // NullPointerException.
            holder is LoadMoreViewHolder       ->holder.bind(sectionName,itemAssociatedMetadata,this,showLoadMoreTopPadding ?: throw NullPointerException())
            holder is LoadMoreSecondaryViewHolder ->holder.bind(sectionName,itemAssociatedMetadata,this,showLoadMoreTopPadding ?: throw NullPointerException())
            holder is LoadMoreSecondaryViewHolder ->holder.bind(sectionName,itemAssociatedMetadata,this,showLoadMoreTopPadding ?:throw NullPointerException())
            // Story-list rows need a non-null innerViewHolderType and a host, or binding throws;
            // this is the only holder given sourceTag.
            holder is StoryListViewHolder ->holder.bind(collectionItems[position].childItemList ,collectionItems[position].innerViewHolderType!!,collectionItems[position].viewWidthPercentage,itemAssociatedMetadata,fragmentCallbacks as ScreenHost,sourceTag)
            holder is CollectionItemListViewHolder ->holder.bind(collectionItems[position].childItemList ,collectionItems[position].innerViewHolderType!!,collectionItems[position].viewWidthPercentage,itemAssociatedMetadata,fragmentCallbacks as ScreenHost)
            // mTotalItemCount must be an Int, or the cast throws ClassCastException.
            holder is CollectionSnapshotViewHolder->holder.bind(collectionItems[position].mMetaData?.snapshot?.snapshotBody, cdnUrl + collectionItems[position].mMetaData?.coverImage?.coverImageS3Key, collectionItems[position].mTotalItemCount as Int , this)
            // Tabbed and pager collection holders in this branch read grandChildItem through a
            // null-safe call on the row's child item.
            holder is TabbedCollectionViewHolder->holder.bind(collectionItems[position].childItem?.grandChildItem,itemAssociatedMetadata, this)
            holder is PagerCollectionViewHolder->holder.bind(collectionItems[position].childItem?.grandChildItem,itemAssociatedMetadata, this)

        }

    }
}
