/*
 * Displays a flat list of collection rows in a RecyclerView and sends taps either to a collection
 * detail screen or to a story pager. Each CollectionAdapterItem carries its own outer view type.
 * getItemViewType turns that type into its enum ordinal, onCreateViewHolder turns the ordinal back
 * into a holder, and onBindViewHolder picks a bind call from the holder's runtime class. Rows that
 * hold a single childItem use one dispatch table, and rows without one (lists, ads, load-more
 * rows, footers) use another. Holders receive the adapter as their click listener, and onClick
 * reads the row index back from the tapped view's tag. updateItems swaps the whole backing list
 * and redraws.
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
import com.bridenia.prothomalo.collection.CollectionDetailFragment
import com.bridenia.prothomalo.collection.ArgumentKeys
import com.bridenia.prothomalo.author.*
import com.bridenia.prothomalo.collection.holder.*
import com.bridenia.prothomalo.nativead.*
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.storyholders.NativeAdHolder
import com.bridenia.prothomalo.storyholders.SecondaryNativeAdHolder
import com.bridenia.prothomalo.main.activities.StoryPagerActivity
import java.util.ArrayList

/**
 * The row list is held by reference and can be replaced later through updateItems.
 * fragmentCallbacks may be null, but binding a ViewPagerViewHolder, StoryListViewHolder or
 * CollectionItemListViewHolder casts it with `as ScreenHost`, so those rows need a non-null host.
 */
class CollectionAdapter(private var collectionItems: ArrayList<CollectionAdapterItem>,
                        val fragmentCallbacks: ScreenHost?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Set only by the secondary constructor, and read only when a StoryListViewHolder is bound.
     */
    private var collectionSlug: String? = null

    /**
     * Same as the primary constructor, and also records the slug of the collection these rows
     * belong to.
     */
    constructor(collectionItems: ArrayList<CollectionAdapterItem>,
                fragmentCallbacks: ScreenHost?,
                collectionSlug: String?) : this(collectionItems, fragmentCallbacks) {
        this.collectionSlug = collectionSlug
    }

    /**
     * viewType is always an ordinal produced by getItemViewType, so indexing ItemViewType.values()
     * gets back the same constant; a value outside the enum range would throw an
     * ArrayIndexOutOfBoundsException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        logdExt("ViewType :$viewType")
        val itemViewType = ItemViewType.values()[viewType]
        val viewHolder: RecyclerView.ViewHolder
        // Every listed case lets the enum constant build its own holder. A constant not listed,
        // such as VIEWPAGER_MAGAZINE_SLIDER_ITEM, falls to the else branch and gets a
        // TITLE_BELOW_LARGE_IMAGE_ITEM holder instead.
        when (itemViewType) {
            ItemViewType.TITLE_BELOW_IMAGE_TRANSPARENT_ITEM ->
                viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_CHILD_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.ROW_2_CHILD_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.LEFT_IMAGE_MEDIUM_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.HALF_LEFT_IMAGE_CHILD_ITEM ->
                viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.HOME_TOP_SLIDER -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TYPE_LOAD_MORE -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TYPE_LOAD_MORE_2 -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.EXTRA_SPACE -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TITLE_INSIDE_IMAGE_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.MAGAZINE_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_1_1 -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_1_2 -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_2 -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.NATIVE_ADS_ITEM_ROW_3 -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.WIDGET_ADS_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.WIDGET_ADS_ITEM_NEW -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.HOME_TOP_ADS_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.WIDGET_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.BLANK_WIDGET_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.HORIZONTAL_STORY_LIST_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.HORIZONTAL_COLLECTION_LIST_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.COLLECTION_NAME_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.BREAKING_NEWS_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TITLE_NO_IMAGE_CHILD -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TITLE_OPINION_CHILD -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.VIEWPAGER_GROUP -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TRENDING_STORIES_TYPE -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.BUNDLE_SNAPSHOT_LABEL_CONTAINER -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TAB_ITEM -> viewHolder = itemViewType.createViewHolder(parent)
            ItemViewType.TAB_ITEM_ROW_2 -> viewHolder = itemViewType.createViewHolder(parent)
            else -> viewHolder = ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM.createViewHolder(parent)
        }
        return viewHolder
    }

    /**
     * Both branches run the same expression, so the id is the child's id converted to Long. Any
     * row whose childItem or id is null throws a NullPointerException. RecyclerView calls this
     * only when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long {
        return when {
            collectionItems.get(position).childItem != null ->
                collectionItems.get(position).childItem?.id?.toLong()
                        ?: throw NullPointerException()
            else ->
                collectionItems.get(position).childItem?.id?.toLong()
                        ?: throw NullPointerException()
        }
    }

    /**
     * The enum ordinal doubles as the RecyclerView view type; onCreateViewHolder relies on this
     * pairing.
     */
    override fun getItemViewType(position: Int): Int {
        return collectionItems.get(position).outerViewHolderType.ordinal
    }

    override fun getItemCount(): Int {
        return collectionItems.size
    }

    /**
     * The work is posted through ThreadUtils.postDelayed, so it runs after the tap and reads
     * collectionItems as it stands at that moment, not as it stood when the view was bound.
     */
    override fun onClick(view: View?) {
        ThreadUtils.postDelayed(Runnable {
            if (view == null)
                return@Runnable
            val list = ArrayList<ChildItem>()
            // Holders must store the adapter position in the view's tag as an Int; any other tag
            // type makes this cast throw a ClassCastException.
            var position = view.tag as Int
            val item = collectionItems.get(position)

            // Taps on the collection-name row or on either load-more container open the collection
            // rather than a story.
            if (view.id == R.id.collection_name_row_tv_collection_name
                    || view.id == R.id.load_more_row_ll_main_container || view.id == R.id.load_more_row_ll_main_container2) {
                val collectionName = collectionItems.get(position).outerCollectionName
                // The analytics page view is sent only for a non-empty collection name, but the
                // detail fragment opens either way.
                if (!TextUtils.isEmpty(collectionName)) {
                    val analyticsService = BrideniaAnalyticsService.getInstance()
                    analyticsService?.notifyCollectionVisitPageView(collectionName ?: throw NullPointerException())
                }

                val collection = CollectionDetailFragment()
                val bundle = Bundle()
                // The fragment receives the row's outer slug and name. When fragmentCallbacks is
                // null, the safe call below opens nothing.
                bundle.putString(ArgumentKeys.collectionSlugKey(), collectionItems.get(position).mOuterCollectionSlug)
                bundle.putString("EXTRA_COLLECTION_NAME", collectionName)
                collection.arguments = bundle
                fragmentCallbacks?.openFragment(collection, collection.getScreenName(), "slide_left")
            } else {

                // Gather the stories the pager can swipe through, then locate the clicked one among them.
                val templateComponent = TemplateComponent.getTemplateComponent(item.associatedMetadata)
                // Outside the main-row template, every row with the same outerCollectionName
                // contributes its child in adapter order. For example, if rows 1, 2 and 4 share a
                // name and hold stories A, B and C, tapping row 2 builds [A, B, C]. In the
                // main-row template only the tapped row's child is used.
                if (TemplateComponent.TYPE_MAIN_ROW != templateComponent) {
                    for (i in 0 until collectionItems.size) {
                        // The Kotlin String? equals extension treats two nulls as equal, so rows
                        // whose names are all null are grouped together.
                        if (collectionItems.get(i).outerCollectionName.equals(collectionItems.get(position).outerCollectionName) && collectionItems.get(i).childItem != null) {
                            list.add(collectionItems.get(i).childItem ?: throw NullPointerException())
                        }
                    }
                } else {
                    collectionItems.get(position).childItem?.let { list.add(it) }
                }

                // This turns the adapter position into an index in the pager list; in the example
                // above, row 2 becomes index 1. If the list is empty, the adapter position is kept
                // unchanged.
                if (list.size > 0) {
                    position = list.indexOf(collectionItems.get(position).childItem)
                }
                // Only these story container ids start the pager. Taps on any other view id just
                // log a message.
                when (view.id) {
                    R.id.half_left_image_child_row_cv_main_container,
                    R.id.half_title_below_image_row_cl_main_container,
                    R.id.half_title_below_large_image_row_cl_main_container,
                    R.id.left_image_child_row_cv_main_container,
                    R.id.left_image_medium_row_cv_main_container,
                    R.id.no_image_child_row_ll_main_container,
                    R.id.title_below_large_image_row_cl_main_container,
                    R.id.trending_stories_item_ll_main_container -> {
                        val context = view.context
                        val intent = Intent(context, StoryPagerActivity::class.java)
                        val bundle = Bundle()
                        // StoryPagerActivity receives the gathered stories and the start index
                        // inside a nested bundle, under the keys shown.
                        bundle.putInt("spa_args_story_position", position)
                        bundle.putParcelableArrayList("EXTRA_CHILD_ITEM_LIST", list)
                        intent.putExtra("story_pager_activity_bundle", bundle)
                        context.startActivity(intent)
                    }

                    else -> logdExt("when default click handle.")
                }
            }
        })
    }

    /**
     * Stores the given list by reference and redraws every row with notifyDataSetChanged, so no
     * per-item change animations run.
     */
    fun updateItems(linkedCollectionList: ArrayList<CollectionAdapterItem>) {
        this.collectionItems = linkedCollectionList
        notifyDataSetChanged()
    }

    /**
     * Per-row fields are read once up front and then shared by the two dispatch tables below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val associatedMetadata = collectionItems.get(position).associatedMetadata
        val collectionName = collectionItems.get(position).outerCollectionName
        val widthPercentage = collectionItems.get(position).viewWidthPercentage
        val trendingStoryNumber = collectionItems.get(position).trendingStoryNumber
        val trendingCollection = collectionItems.get(position).isTrendingCollection
        // The CDN prefix is read from preferences on every bind and is used only to build snapshot
        // cover-image URLs.
        val cdnImageName = LocalPreferenceManager.getInstance(
                holder.itemView.context).getPreference("SP_CDN_IMAGE_NAME")

        val showLoadMorePadding = collectionItems.get(position).showLoadMoreTopPadding

        logdExt("Collection adapter collectionName : $collectionName")
        logdExt("Collection adapter collectionName : " + collectionItems.get(position))

        // A row with a childItem is a single-story or grouped row, while a row without one is a
        // list, ad, load-more or footer row. In each when block the first matching is-check wins,
        // so if one holder class extends another, their order decides which bind call runs.
        if (collectionItems.get(position).childItem != null) {
            val childItem = collectionItems.get(position).childItem ?: throw NullPointerException()

            when {
                // Only the title-below and half-title-below-large holders take the row's
                // viewWidthPercentage, which they use to size themselves.
                holder is TitleBelowImageViewHolder ->
                    holder.bindWithWidth(childItem, associatedMetadata, this, widthPercentage)

                holder is TitleBelowLargeImageViewHolder ->
                    holder.bindWithWidthRatio(childItem, associatedMetadata, this, widthPercentage)

                holder is TitleBelowLargeImageCardViewHolder ->
                    holder.bindWithWidthRatio(childItem, associatedMetadata, this, widthPercentage)

                holder is LeftImageChildViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is LeftImageChildViewHolder2 ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is LeftImageMediumViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is LargeImageStoryViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is TitleInsideImageGridViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is BaseTitleViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is HalfTitleBelowImageViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is HalfTitleBelowLargeImageViewHolder ->
                    holder.bindScaled(childItem, associatedMetadata, this, widthPercentage)

                holder is LeftImageViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is NoImageChildViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                holder is OpinionChildViewHolder ->
                    holder.bind(childItem, associatedMetadata, this)

                // Trending holders also receive the row's trendingStoryNumber, the number shown
                // for that story.
                holder is TrendingStoryViewHolder ->
                    holder.bind(childItem, trendingStoryNumber, associatedMetadata, this)

                holder is ExtraSpaceViewHolder ->
                    holder.bind(associatedMetadata)

                // The cover URL is built by joining strings, so a prefix "p/" and a key "k.jpg"
                // give "p/k.jpg". The cast of mTotalItemCount throws if it is null or is not an
                // Int.
                holder is CollectionSnapshotViewHolder -> {
                    val snapshotBody = collectionItems.get(position).mMetaData?.snapshot?.snapshotBody
                    val snapshotImageUrl = cdnImageName + collectionItems.get(position).mMetaData?.coverImage?.coverImageS3Key
                    holder.bind(snapshotBody, snapshotImageUrl, collectionItems.get(position).mTotalItemCount as Int,
                            this)
                }

                // Tabbed and pager collections bind the child's nested grandChildItem rather than
                // the child itself.
                holder is TabbedCollectionViewHolder ->
                    holder.bind(childItem.grandChildItem, associatedMetadata, this)

                holder is PagerCollectionViewHolder ->
                    holder.bind(childItem.grandChildItem, associatedMetadata, this)

                else -> { }
            }
        } else {
            when {
                // In this branch the child item is null, so MagazineViewHolder is always bound with
                // null here.
                holder is MagazineViewHolder ->
                    holder.bind(collectionItems.get(position).childItem, associatedMetadata,
                            this)

                // Sliders and list holders bind the row's childItemList instead of a single child.
                holder is TitleInsideImageSliderViewHolder ->
                    holder.bind(collectionItems.get(position).childItemList, associatedMetadata,
                            collectionName, this)

                holder is ViewPagerViewHolder -> {
                    val list = collectionItems.get(position).childItemList
                    val viewItemType = ItemViewType.VIEWPAGER_MAGAZINE_SLIDER_ITEM
                    // The magazine pager uses a fixed width fraction of 0.3 rather than the row's
                    // own viewWidthPercentage.
                    var percentageX = 0.3

                    holder.bind(list, viewItemType, percentageX, associatedMetadata, fragmentCallbacks as ScreenHost)
                }

                // Native ad rows take only the metadata, which they use for styling; no story data
                // is passed to them.
                holder is NativeAdViewHolder -> holder.applyTheme(associatedMetadata)

                holder is NativeAdHolder -> holder.bind(associatedMetadata)

                holder is SecondaryNativeAdHolder -> holder.bind(associatedMetadata)

                holder is BannerViewHolder -> holder.bind(associatedMetadata)

                holder is ExtraSpaceViewHolder -> holder.bind(associatedMetadata)

                // Footer rows require associatedMetadata and throw a NullPointerException without
                // it.
                holder is FooterViewHolder ->
                    holder.bind(associatedMetadata ?: throw NullPointerException())

                holder is FooterViewHolder ->
                    holder.bind(associatedMetadata ?: throw NullPointerException())

                holder is TrendingCollectionViewHolder ->
                    holder.bind(trendingCollection, collectionName, associatedMetadata, this)

                holder is CollectionItemViewHolder -> holder.bind(collectionItems.get(position))

                // Both load-more holders require showLoadMoreTopPadding to be set, and a null
                // value throws here. They also get the adapter as listener, which routes their
                // taps into the collection branch of onClick.
                holder is LoadMoreViewHolder ->
                    holder.bind(collectionName, associatedMetadata, this,
                            showLoadMorePadding ?: throw NullPointerException())

                holder is LoadMoreSecondaryViewHolder ->
                    holder.bind(collectionName, associatedMetadata, this,
                            showLoadMorePadding ?: throw NullPointerException())

                // innerViewHolderType must be set on the row, because the !! throws otherwise. It
                // selects the holder type for the nested list, and this is the only holder that
                // also receives collectionSlug.
                holder is StoryListViewHolder -> {
                    val bnews = collectionItems.get(position).childItemList
                    val viewItemType = collectionItems.get(position).innerViewHolderType!!
                    val percentageX = collectionItems.get(position).viewWidthPercentage
                    val fragment = fragmentCallbacks as ScreenHost
                    holder.bind(bnews, viewItemType, percentageX, associatedMetadata, fragment, collectionSlug)
                }

                // Same inputs as the story list above, except that no slug is passed.
                holder is CollectionItemListViewHolder -> {
                    val list = collectionItems.get(position).childItemList
                    val viewItemType = collectionItems.get(position).innerViewHolderType!!
                    val percentageX = collectionItems.get(position).viewWidthPercentage
                    holder.bind(list, viewItemType, percentageX, associatedMetadata, fragmentCallbacks as ScreenHost)
                }

                holder is CollectionSnapshotViewHolder -> {
                    val snapshotBody = collectionItems.get(position).mMetaData?.snapshot?.snapshotBody
                    val snapshotImageUrl = cdnImageName + collectionItems.get(position).mMetaData?.coverImage?.coverImageS3Key
                    holder.bind(snapshotBody, snapshotImageUrl, collectionItems.get(position).mTotalItemCount as Int,
                            this)
                }

                // childItem is null in this branch, so the safe call always passes null to bind.
                holder is TabbedCollectionViewHolder ->
                    holder.bind(collectionItems.get(position).childItem?.grandChildItem, associatedMetadata, this)

                holder is PagerCollectionViewHolder ->
                    holder.bind(collectionItems.get(position).childItem?.grandChildItem, associatedMetadata, this)

                else -> {}
            }
        }
    }
}
