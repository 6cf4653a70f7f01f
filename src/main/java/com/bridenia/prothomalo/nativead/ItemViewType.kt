/*
 * Each constant pairs a layout with a holder class. createViewHolder inflates the layout and picks
 * the holder in a when over this that has no else branch, so a new constant does not compile until
 * it has a branch. Several constants share a layout, a holder or both and differ only in their
 * ordinal. A layout of 0 means the row inflates nothing and gets an empty holder.
 */
package com.bridenia.prothomalo.nativead

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.author.*
import com.bridenia.prothomalo.collection.holder.*
import com.bridenia.prothomalo.storyholders.EmptyViewHolder
import com.bridenia.prothomalo.storyholders.NativeAdHolder
import com.bridenia.prothomalo.storyholders.SecondaryNativeAdHolder

/**
 * The feed's row types: each inflates its layout and returns the holder that binds it. Adapters
 * use the ordinal as the RecyclerView view type.
 */
enum class ItemViewType(private val layoutRes: Int) {
    /**
     * Ordinals are the view types, so inserting or reordering a constant renumbers every view type
     * after it.
     */
    MAGAZINE_ITEM(R.layout.magazine_listing_item),
    MAGAZINE_GROUP(R.layout.default_collection_row),
    AUTHOR_PROFILE_ITEM(R.layout.author_profile_row),
    STORY_ITEM(R.layout.title_below_large_image_row),
    LEFT_IMAGE_CHILD_ITEM(R.layout.left_image_child_row),
    ROW_2_CHILD_ITEM(R.layout.left_image_child_row_2),
    TITLE_INSIDE_IMAGE_GRID_ITEM(R.layout.title_inside_image_grid_row),
    LEFT_IMAGE_MEDIUM_ITEM(R.layout.left_image_medium_row),
    LARGE_IMAGE_STORY_ITEM(R.layout.large_image_story_row),
    TITLE_BELOW_IMAGE_TRANSPARENT_ITEM(R.layout.title_below_image_transparent_bg_row),
    TITLE_BELOW_LARGE_IMAGE_ITEM(R.layout.title_below_large_image_row),
    TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL(R.layout.title_below_large_image_card_row),
    /**
     * Shares its layout and holder with VIEWPAGER_BOTTOM_INDICATOR.
     */
    HOME_TOP_SLIDER(R.layout.title_inside_image_slider_row),
    TYPE_LOAD_MORE(R.layout.load_more_row),
    TYPE_LOAD_MORE_2(R.layout.load_more_row_2),
    EXTRA_SPACE(R.layout.extra_space_row),
    TITLE_INSIDE_IMAGE_ITEM(R.layout.title_inside_image_header_row),
    TITLE_BELOW_HALF_FEATURED_ITEM(R.layout.half_title_below_image_row),
    NATIVE_ADS_ITEM(R.layout.native_ad_view_holder),
    NATIVE_ADS_ITEM2(R.layout.native_ad_view_holder_2),
    NATIVE_ADS_ITEM_ROW_1_1(R.layout.native_ad_holder),
    NATIVE_ADS_ITEM_ROW_1_2(R.layout.secondary_native_ad_holder),
    NATIVE_ADS_ITEM_ROW_2(R.layout.native_ad_holder),
    NATIVE_ADS_ITEM_ROW_3(R.layout.secondary_native_ad_holder),
    WIDGET_ADS_ITEM(R.layout.widget_ad_view_holder),
    WIDGET_ADS_ITEM_NEW(R.layout.widget_ad_view_holder_new),
    HOME_TOP_ADS_ITEM(R.layout.widget_ad_view_holder),
    WIDGET_ITEM(R.layout.story_js_embed_view_holder),
    BLANK_WIDGET_ITEM(R.layout.extra_space_row),
    BREAKING_NEWS_ITEM(R.layout.breaking_news_story_item),
    /**
     * This and HORIZONTAL_COLLECTION_LIST_ITEM share default_collection_row with the two group
     * types, but each gets its own holder below.
     */
    HORIZONTAL_STORY_LIST_ITEM(R.layout.default_collection_row),
    HORIZONTAL_COLLECTION_LIST_ITEM(R.layout.default_collection_row),
    COLLECTION_NAME_ITEM(R.layout.collection_name_row),
    SETTINGS_ITEM(R.layout.settings_list_item_view),
    HALF_TITLE_BELOW_LARGE_IMAGE_ITEM(R.layout.half_title_below_large_image_row),
    HALF_LEFT_IMAGE_CHILD_ITEM(R.layout.half_left_image_child_row),
    TITLE_NO_IMAGE_CHILD(R.layout.no_image_child_row),
    TITLE_OPINION_CHILD(R.layout.opinion_child_row),
    VIEWPAGER_GROUP(R.layout.default_collection_row),
    VIEWPAGER_MAGAZINE_SLIDER_ITEM(R.layout.magazine_listing_item),
    TITLE_INSIDE_IMAGE_GRADIENT_ITEM(R.layout.title_inside_image_gradient_header_row),
    TRENDING_STORIES_TYPE(R.layout.trending_stories_item),
    /**
     * 0 is the no-layout case that createViewHolder checks first.
     */
    CARD_SHARE_WIDGET(0),
    BUNDLE_SNAPSHOT_LABEL_CONTAINER(R.layout.bundle_with_half_lable_viewholder),
    BUNDLE_SNAPSHOT_LABEL(R.layout.bundle_snapshot_item),
    STORY_NOTIFICATION_VIEW_HOLDER(R.layout.story_notification_vh),
    RELATED_VIEW_HOLDER(R.layout.left_image_child_row),
    HOME_NOTIFICATION_VIEW_HOLDER(R.layout.home_notification_vh),
    TITLE_INSIDE_IMAGE_HORIZONTAL(R.layout.title_inside_image_header_row),
    VIEWPAGER_BOTTOM_INDICATOR(R.layout.title_inside_image_slider_row),
    TAB_ITEM(R.layout.collection_tab_row),
    TAB_ITEM_ROW_2(R.layout.collection_tab_row);

    /** Inflates this type's layout into the parent and wraps it in its holder. */
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // A layout id of 0 can't be inflated, so the row gets an empty Space view, created without
        // the parent, in an EmptyViewHolder.
        if (layoutRes == 0) {
            return EmptyViewHolder(android.widget.Space(parent.context))
        }
        // attachToRoot is false. RecyclerView adds the view, and the parent only supplies the
        // layout params.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return when (this) {
            MAGAZINE_ITEM, VIEWPAGER_MAGAZINE_SLIDER_ITEM -> MagazineViewHolder(view)
            // Both group types get a ViewPagerViewHolder on default_collection_row; only their
            // view type numbers differ.
            MAGAZINE_GROUP, VIEWPAGER_GROUP -> ViewPagerViewHolder(view)
            AUTHOR_PROFILE_ITEM -> AuthorViewHolder(view)
            STORY_ITEM -> StoryViewHolder(view)
            LEFT_IMAGE_CHILD_ITEM, RELATED_VIEW_HOLDER -> LeftImageChildViewHolder(view)
            ROW_2_CHILD_ITEM -> LeftImageChildViewHolder2(view)
            TITLE_INSIDE_IMAGE_GRID_ITEM -> TitleInsideImageGridViewHolder(view)
            LEFT_IMAGE_MEDIUM_ITEM -> LeftImageMediumViewHolder(view)
            LARGE_IMAGE_STORY_ITEM -> LargeImageStoryViewHolder(view)
            TITLE_BELOW_IMAGE_TRANSPARENT_ITEM -> TitleBelowImageViewHolder(view)
            TITLE_BELOW_LARGE_IMAGE_ITEM -> TitleBelowLargeImageViewHolder(view)
            TITLE_BELOW_LARGE_IMAGE_ITEM_HORIZONTAL -> TitleBelowLargeImageCardViewHolder(view)
            HOME_TOP_SLIDER, VIEWPAGER_BOTTOM_INDICATOR -> TitleInsideImageSliderViewHolder(view)
            TYPE_LOAD_MORE -> LoadMoreViewHolder(view)
            TYPE_LOAD_MORE_2 -> LoadMoreSecondaryViewHolder(view)
            EXTRA_SPACE, BLANK_WIDGET_ITEM -> ExtraSpaceViewHolder(view)
            // These two share a layout and holder and differ only in view type.
            TITLE_INSIDE_IMAGE_ITEM, TITLE_INSIDE_IMAGE_HORIZONTAL -> TitleInsideImageViewHolder(view)
            TITLE_BELOW_HALF_FEATURED_ITEM -> HalfTitleBelowImageViewHolder(view)
            NATIVE_ADS_ITEM -> NativeAdViewHolder(view)
            NATIVE_ADS_ITEM2 -> NativeAdViewHolder2(view)
            // Rows 1_1 and 2 share a layout and holder, as do rows 1_2 and 3 on the next branch,
            // so each pair differs only in view type.
            NATIVE_ADS_ITEM_ROW_1_1, NATIVE_ADS_ITEM_ROW_2 -> NativeAdHolder(view)
            NATIVE_ADS_ITEM_ROW_1_2, NATIVE_ADS_ITEM_ROW_3 -> SecondaryNativeAdHolder(view)
            // The home-top ad reuses the widget ad's layout and banner holder.
            WIDGET_ADS_ITEM, HOME_TOP_ADS_ITEM -> BannerViewHolder(view)
            WIDGET_ADS_ITEM_NEW -> AdViewHolder(view)
            WIDGET_ITEM -> FooterViewHolder(view)
            BREAKING_NEWS_ITEM -> CollectionItemViewHolder(view)
            HORIZONTAL_STORY_LIST_ITEM -> StoryListViewHolder(view)
            HORIZONTAL_COLLECTION_LIST_ITEM -> CollectionItemListViewHolder(view)
            COLLECTION_NAME_ITEM -> TrendingCollectionViewHolder(view)
            SETTINGS_ITEM -> SettingsViewHolder(view)
            HALF_TITLE_BELOW_LARGE_IMAGE_ITEM -> HalfTitleBelowLargeImageViewHolder(view)
            HALF_LEFT_IMAGE_CHILD_ITEM -> LeftImageViewHolder(view)
            TITLE_NO_IMAGE_CHILD -> NoImageChildViewHolder(view)
            TITLE_OPINION_CHILD -> OpinionChildViewHolder(view)
            TITLE_INSIDE_IMAGE_GRADIENT_ITEM -> GradientHeaderViewHolder(view)
            TRENDING_STORIES_TYPE -> TrendingStoryViewHolder(view)
            BUNDLE_SNAPSHOT_LABEL_CONTAINER -> CollectionSnapshotViewHolder(view)
            BUNDLE_SNAPSHOT_LABEL -> BundleSnapshotViewHolder(view)
            STORY_NOTIFICATION_VIEW_HOLDER -> NotificationViewHolder2(view)
            HOME_NOTIFICATION_VIEW_HOLDER -> NotificationViewHolder(view)
            TAB_ITEM -> TabbedCollectionViewHolder(view)
            TAB_ITEM_ROW_2 -> PagerCollectionViewHolder(view)
            // With the 0 layout this constant has, the early return answers first. The branch
            // keeps the when exhaustive.
            CARD_SHARE_WIDGET -> EmptyViewHolder(view)
        }
    }
}
