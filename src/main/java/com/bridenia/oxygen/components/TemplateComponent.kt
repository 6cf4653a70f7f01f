/*
 * Maps the layout string found in a collection's associated metadata to one of a fixed set of
 * templates. getTemplateComponent scans the values in declaration order and returns the first
 * whose layoutName equals metadata.layout exactly, case included. Any unknown layout, a null
 * layout or null metadata yields TYPE_DEFAULT, so callers always get a value.
 */
package com.bridenia.oxygen.components

import com.bridenia.oxygen.models.collection.AssociatedMetadata

/**
 * The templates a collection can be laid out with, each under the layout name that its
 * associated-metadata carries.
 */
enum class TemplateComponent(val layoutName: String) {
    /**
     * layoutName is compared with the server's layout string, so changing a string breaks matching
     * for that layout, while renaming a constant does not; all names here are distinct, so no
     * entry hides another.
     */
    TYPE_HOME_TOP_SLIDER("HomeTopSlider"),
    TYPE_SLIDER_FOCUS_CARD("SliderFocusCard"),
    TYPE_SLIDER_ONE_STORY("SliderOneStory"),
    TYPE_3S_SLIDER("ThreeStoriesSlider"),
    TYPE_12S_1AD_NEW("TwelveStories1AdNew"),
    TYPE_5S_1AD("FiveStories1Ad"),
    TYPE_7S_1AD("SevenStories1Ad"),
    TYPE_19S_1AD_NEW("NineteenStories1AdNew"),
    TYPE_4S_PHOTO_GALLERY_NEW("FourStoriesPhotoGalleryNew"),
    TYPE_14S_3AD_1WIDGET("FourteenStories3Ad1Widget"),
    TYPE_12S_1AD_1WIDGET_NEW("TwelveStories1Ad1WidgetNew"),
    TYPE_CAROUSEL_2S_1Ad_1WIDGET("Carousel2Stories1Ad1Widget"),
    TYPE_6S_1AD_1WIDGET("SixStories1Ad1Widget"),
    TYPE_4C_12S_1AD("FourCollections12Stories1Ad"),
    TYPE_12S_4C("TwelveStories4Collections"),
    TYPE_4C_12S("FourCollections12Stories"),
    TYPE_3C_15S_1AD_1POLL("ThreeCollections15Stories1Ad1Poll"),
    TYPE_16S_4C_NEW("SixteenStories4CollectionsNew"),
    TYPE_6S_1WIDGET_1POLL("SixStories1Widget1Poll"),
    TYPE_6S_1AD_TAG_SEARCH("SixStories1AdTagSearch"),
    TYPE_PHOTO_STORY_SLIDER("PhotoStorySlider"),
    TYPE_5_VIDEO_STORY("FiveVideoStory"),
    TYPE_4S_CARDS("FourStoriesCards"),
    TYPE_4S_HALF_FEATURED("FourStoriesHalfFeatured"),
    TYPE_9S("NineStories"),
    TYPE_5_OPINION_STORY("FiveOpinionStory"),
    TYPE_SLIDER_FOCUSED_CARD("SliderFocusedCard"),
    TYPE_4S("FourStories"),
    TYPE_BREAKING_NEWS("BreakingNews"),
    TYPE_MAIN_ROW("MainRow"),
    TYPE_COPONENT_4S("Component4Stories"),
    TYPE_4S_HALF_FEATURED_NEW("FourStoriesHalfFeaturedNew"),
    TYPE_WIDGET_OR_ADVERTISEMENT("WidgetOrAdvertisement"),
    /**
     * The fallback for any unmatched layout; a layout literally named "Default" also resolves
     * here.
     */
    TYPE_DEFAULT("Default");

    companion object {
        /** The template named by the metadata's layout; TYPE_DEFAULT when none matches. */
        fun getTemplateComponent(metadata: AssociatedMetadata?): TemplateComponent {
            // A linear scan over the 34 values on each call; e.g. "FourStories" gives TYPE_4S,
            // while "fourstories" gives TYPE_DEFAULT.
            return values().firstOrNull { it.layoutName == metadata?.layout } ?: TYPE_DEFAULT
        }
    }
}
