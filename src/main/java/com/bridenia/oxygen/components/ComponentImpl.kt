/*
 * Appends the rows for one feed collection (a ChildItem) to a list the caller owns, with one
 * public prepare method per layout; the caller chooses which to call. row() stamps each row with
 * the outer collection's metadata, name and slug, and stories() caps how many stories are used.
 * addTitle and addLoadMore put header and footer rows around the stories, and storyRow turns
 * entries without an id into native-ad rows. The methods only append to the list;
 * collectionsWithStories may also set metadata on nested collections of the input.
 */
package com.bridenia.oxygen.components

import com.bridenia.oxygen.models.CollectionAdapterItem
import com.bridenia.oxygen.models.latest.home.ChildItem
import com.bridenia.prothomalo.nativead.ItemViewType

/**
 * Turns one collection of the feed into adapter rows, one prepare method per template family.
 * Every row carries the collection's name and slug, so a story tap gathers the stories of its own
 * collection and a title or "more" tap opens that collection.
 */
class ComponentImpl {

    /** The stories of a collection, cut to number_of_stories_to_show when it is set. */
    private fun stories(item: ChildItem): List<ChildItem> {
        // A null story list becomes empty, so a prepare method then adds only its fixed rows
        // (title, ads, widget, load-more).
        val all = item.grandChildItem ?: arrayListOf<ChildItem>()
        val count = item.associatedMetadata?.numberOfStoriesToShow ?: 0
        // A missing or non-positive count means no cap; e.g. 10 stories with a count of 4 give the
        // first 4, as a subList view of the original list.
        return if (count > 0 && all.size > count) all.subList(0, count) else all
    }

    /**
     * child stays null for header, footer, ad and list-holder rows; those rows carry only the
     * collection's fields.
     */
    private fun row(type: ItemViewType, item: ChildItem, child: ChildItem? = null): CollectionAdapterItem {
        return CollectionAdapterItem(type, childItem = child, associatedMetadata = item.associatedMetadata,
                outerCollectionName = item.name, mOuterCollectionSlug = item.slug)
    }

    private fun addTitle(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        // The title is shown unless the metadata explicitly says false (null metadata or a null
        // flag still shows it), and only when the name is non-empty; these title rows are marked
        // trending, unlike the most-commented header.
        if (item.associatedMetadata?.isShowCollectionName != false && !item.name.isNullOrEmpty()) {
            list.add(row(ItemViewType.COLLECTION_NAME_ITEM, item).also { it.isTrendingCollection = true })
        }
    }

    private fun addLoadMore(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        list.add(row(ItemViewType.TYPE_LOAD_MORE, item).also { it.showLoadMoreTopPadding = false })
    }

    /** A story without an id is the ad placeholder a template inserted into its list. */
    private fun storyRow(item: ChildItem, child: ChildItem, type: ItemViewType): CollectionAdapterItem {
        // The placeholder's own data is dropped: the ad row carries no child, only the
        // collection's fields.
        return if (child.id == null) row(ItemViewType.NATIVE_ADS_ITEM_ROW_1_1, item) else row(type, item, child)
    }

    private fun horizontalList(list: ArrayList<CollectionAdapterItem>, item: ChildItem, inner: ItemViewType, width: Double) {
        // One row holds the whole capped story list; width is the fraction of the screen each
        // inner card takes, e.g. 0.75.
        list.add(row(ItemViewType.HORIZONTAL_STORY_LIST_ITEM, item).also {
            it.childItemList = stories(item)
            it.innerViewHolderType = inner
            it.viewWidthPercentage = width
        })
    }

    fun prepareWidgetUrlItem(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        list.add(row(ItemViewType.WIDGET_ITEM, item))
    }

    fun prepareSliderStories(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        // No title row: the slider shows only the capped stories.
        list.add(row(ItemViewType.HOME_TOP_SLIDER, item).also { it.childItemList = stories(item) })
    }

    fun prepareStoriesWithAd(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEachIndexed { index, story ->
            list.add(storyRow(item, story, if (index == 0) ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM else ItemViewType.LEFT_IMAGE_CHILD_ITEM))
            // A single ad after the fourth story, and none when there are fewer than four; e.g. 6
            // stories give large, 3 left-image rows, ad, 2 left-image rows, load-more.
            if (index == 3) list.add(row(ItemViewType.WIDGET_ADS_ITEM, item))
        }
        addLoadMore(list, item)
    }

    fun prepareMediaStories(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        horizontalList(list, item, ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL, 0.75)
    }

    fun prepareComponentOne(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEachIndexed { index, story ->
            list.add(storyRow(item, story, if (index == 0) ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM else ItemViewType.LEFT_IMAGE_CHILD_ITEM))
            // three ads, after every fourth story
            if (index % 4 == 3 && index < 12) list.add(row(ItemViewType.WIDGET_ADS_ITEM, item))
        }
        // Unlike prepareComponentThree, the widget row is added only when the metadata has a
        // non-empty widget URL, and it goes before load-more.
        if (!item.associatedMetadata?.widgetUrl.isNullOrEmpty()) prepareWidgetUrlItem(list, item)
        addLoadMore(list, item)
    }

    /**
     * Nested collections get their own title and stories; any other child becomes a text-only row
     * under the outer collection. Nested stories skip storyRow, so id-less entries there are not
     * turned into ads.
     */
    private fun collectionsWithStories(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        item.grandChildItem?.forEach { collection ->
            if (collection.type == "collection") {
                // Set before addTitle and stories(), so a child without metadata takes its title
                // flag and story cap from the parent; this changes the input item itself.
                if (collection.associatedMetadata == null) collection.associatedMetadata = item.associatedMetadata
                addTitle(list, collection)
                stories(collection).forEachIndexed { index, story ->
                    list.add(row(if (index == 0) ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM else ItemViewType.TITLE_NO_IMAGE_CHILD, collection, story))
                }
            } else {
                list.add(row(ItemViewType.TITLE_NO_IMAGE_CHILD, item, collection))
            }
        }
    }

    /** The most-commented stories, numbered, under their own title. */
    private fun mostCommented(list: ArrayList<CollectionAdapterItem>, item: ChildItem, mostCommentedStories: ChildItem) {
        val stories = mostCommentedStories.grandChildItem
        // An empty or missing list adds nothing, not even the header.
        if (stories.isNullOrEmpty()) return
        val title = item.associatedMetadata?.mostCommentedTitle ?: item.name
        // Built without row(), so these rows carry no slug; the header is not marked trending, and
        // stories are numbered from 1.
        list.add(CollectionAdapterItem(ItemViewType.COLLECTION_NAME_ITEM, associatedMetadata = item.associatedMetadata,
                outerCollectionName = title, isTrendingCollection = false))
        stories.forEachIndexed { index, story ->
            list.add(CollectionAdapterItem(ItemViewType.TRENDING_STORIES_TYPE, childItem = story, associatedMetadata = item.associatedMetadata,
                    outerCollectionName = title, trendingStoryNumber = index + 1))
        }
    }

    fun prepareComponentTwo(list: ArrayList<CollectionAdapterItem>, item: ChildItem, mostCommentedStories: ChildItem) {
        collectionsWithStories(list, item)
        mostCommented(list, item, mostCommentedStories)
    }

    fun prepareComponentTwoNew(list: ArrayList<CollectionAdapterItem>, item: ChildItem, mostCommentedStories: ChildItem) {
        collectionsWithStories(list, item)
        // The same collection rows as prepareComponentTwo, with one ad between them and the
        // most-commented block.
        list.add(row(ItemViewType.WIDGET_ADS_ITEM, item))
        mostCommented(list, item, mostCommentedStories)
    }

    fun prepareComponentThree(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEach { list.add(storyRow(item, it, ItemViewType.LEFT_IMAGE_CHILD_ITEM)) }
        // The widget row is added even when no widget URL is set.
        prepareWidgetUrlItem(list, item)
    }

    fun prepareComponentFour(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEach { list.add(storyRow(item, it, ItemViewType.TITLE_NO_IMAGE_CHILD)) }
        // Ends with an ad instead of load-more.
        list.add(row(ItemViewType.WIDGET_ADS_ITEM, item))
    }

    fun prepareComponentFive(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        horizontalList(list, item, ItemViewType.TITLE_INSIDE_IMAGE_ITEM, 0.75)
    }

    fun prepareComponentSix(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEach { list.add(storyRow(item, it, ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM)) }
        addLoadMore(list, item)
    }

    fun prepareComponentSeven(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEach { list.add(storyRow(item, it, ItemViewType.TITLE_OPINION_CHILD)) }
        addLoadMore(list, item)
    }

    fun prepareComponentEight(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        // No title row: the first story is large and the rest use the two-per-row layout.
        stories(item).forEachIndexed { index, story ->
            list.add(storyRow(item, story, if (index == 0) ItemViewType.TITLE_BELOW_LARGE_IMAGE_ITEM else ItemViewType.ROW_2_CHILD_ITEM))
        }
    }

    fun prepareComponentNine(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        // No load-more row follows this grid.
        stories(item).forEach { list.add(storyRow(item, it, ItemViewType.TITLE_INSIDE_IMAGE_GRID_ITEM)) }
    }

    fun prepareComponentTen(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        stories(item).forEach { list.add(storyRow(item, it, ItemViewType.LEFT_IMAGE_CHILD_ITEM)) }
        addLoadMore(list, item)
    }

    fun prepareBreakingNews(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        // Takes the uncapped story list, which may be null.
        list.add(row(ItemViewType.BREAKING_NEWS_ITEM, item).also { it.childItemList = item.grandChildItem })
    }

    fun prepareStoriesHalfFeatured(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        addTitle(list, item)
        // The first story gets the large half-featured layout; the rest use the smaller
        // half-featured card.
        stories(item).forEachIndexed { index, story ->
            list.add(storyRow(item, story, if (index == 0) ItemViewType.HALF_TITLE_BELOW_LARGE_IMAGE_ITEM else ItemViewType.TITLE_BELOW_HALF_FEATURED_ITEM))
        }
        addLoadMore(list, item)
    }

    /** A story standing alone in the collection. */
    fun prepareSingleStory(list: ArrayList<CollectionAdapterItem>, item: ChildItem) {
        // The item itself is the story, so the row has no metadata, collection name or slug.
        list.add(CollectionAdapterItem(ItemViewType.LEFT_IMAGE_CHILD_ITEM, childItem = item))
    }
}
