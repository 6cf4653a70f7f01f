package com.bridenia.oxygen.models

import com.bridenia.oxygen.models.collection.AssociatedMetadata
import com.bridenia.oxygen.models.collection.Metadata
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.nativead.ItemViewType

/**
 * One row of the home feed: the holder type that draws it, and either one story (childItem) or a
 * list of stories (childItemList) drawn by the inner holder type, with the layout metadata and the
 * name, slug, metadata and size of the collection the row comes from.
 */
class CollectionAdapterItem(
        var outerViewHolderType: ItemViewType,
        var childItem: ChildItem? = null,
        var childItemList: List<ChildItem>? = null,
        var innerViewHolderType: ItemViewType? = null,
        var associatedMetadata: AssociatedMetadata? = null,
        var outerCollectionName: String? = null,
        var mOuterCollectionSlug: String? = null,
        var mMetaData: Metadata? = null,
        var mTotalItemCount: Int? = null,
        var viewWidthPercentage: Double = 1.0,
        var trendingStoryNumber: Int? = null,
        var isTrendingCollection: Boolean? = null,
        var showLoadMoreTopPadding: Boolean? = null,
        var staticAd: Boolean? = null
) {
    /**
     * Names the story by id and the list by its size only, so logging a row stays one short line
     * however many stories it holds; absent fields print as null.
     */
    override fun toString(): String {
        return "CollectionAdapterItem(outerViewHolderType=$outerViewHolderType, innerViewHolderType=$innerViewHolderType, " +
                "outerCollectionName=$outerCollectionName, childItem=${childItem?.id}, childItemList=${childItemList?.size})"
    }
}
