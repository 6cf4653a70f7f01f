/*
 * Holds the display settings for a collection, read from JSON through Gson's SerializedName keys
 * and passed between Android components as a Parcelable. writeToParcel writes every property in
 * one fixed sequence, and CREATOR.createFromParcel reads them back in that same sequence and
 * passes them to the primary constructor by position. Any property added, removed or reordered
 * must change the constructor, the writer and the reader together. Nullable values that need it
 * are written with a leading 1 or 0 presence flag, so null survives the round trip.
 */
package com.bridenia.oxygen.models.collection

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every constructor parameter has a default, so Kotlin also gives the class a no-argument
 * constructor, and a JSON key that is absent keeps its default. For example, a missing
 * show_author_name stays true and a missing most_commented_position stays -1. The properties
 * widget_url, most_commented_title, most_commented_position, navigate_to_title and navigate_to
 * have no Expose annotation, so a Gson instance that excludes fields without Expose will skip
 * them.
 */
data class AssociatedMetadata(

        @SerializedName("layout")
        @Expose
        var layout: String? = null,
        @SerializedName("show_arrows")
        @Expose
        var showArrow: Boolean = false,
        @SerializedName("show_author_name")
        @Expose
        var showAuthorName: Boolean = true,
        @SerializedName("slider_type_dots")
        @Expose
        var sliderTypeDots: Boolean = false,
        @SerializedName("show_section_tag")
        @Expose
        var isShowSectionTag: Boolean = false,
        @SerializedName("show_time_of_publish")
        @Expose
        var isShowTimeToPublish: Boolean = false,
        @SerializedName("show_collection_name_mobile")
        @Expose
        var isShowCollectionName: Boolean = true,
        @SerializedName("scroll_speed_ms")
        @Expose
        var scrollSpeedMs: Int = 0,
        @SerializedName("number_of_stories_to_show")
        @Expose
        var numberOfStoriesToShow: Int = 0,
        @SerializedName("is_light_theme")
        @Expose
        var isLightTheme: Boolean = true,
        @SerializedName("slider_type_dashes")
        @Expose
        var isSliderTypeDashes: Boolean = false,
        @SerializedName("enable_auto_play")
        @Expose
        var enableAutoPlay: Boolean = false,
        @SerializedName("show_comment_count")
        @Expose
        var showCommentCount: Boolean = false,
        @SerializedName("show_share_count")
        @Expose
        var showShareCount: Boolean = false,
        @SerializedName("get_inner_collection")
        @Expose
        var getInnerCollection: Boolean = false,
        @SerializedName("number_of_slider_stories_to_show")
        @Expose
        var numberOfSliderStoriesToShow: Int = 0,
        @SerializedName("number_of_child_stories_to_show")
        @Expose
        var numberOfChildStoriesToShow: Int = 0,
        @SerializedName("number_of_stories_inside_collection_to_show")
        @Expose
        var numberOfStoriesInsideCollectionToShow: Int = 0,
        @SerializedName("number_of_collections_to_show")
        @Expose
        var numberOfCollectionsToShow: Int = 0,
        @SerializedName("saving")
        @Expose
        var magazineSaving: Int = 0,
        @SerializedName("amount")
        @Expose
        var magazineAmount: Int = 0,
        @SerializedName("headline")
        @Expose
        var magazineHeadline: String? = null,
        @SerializedName("saving-label")
        @Expose
        var magazineSavingLabel: String? = null,
        @SerializedName("amount-label")
        @Expose
        var magazineAmountLabel: String? = null,
        @SerializedName("subscription-text")
        @Expose
        var subscriptionText: String? = null,
        @SerializedName("label")
        @Expose
        var magazineLabel: List<String>? = null,
        @SerializedName("pagenumber")
        @Expose
        var magazineStoryPageNumber: List<Int>? = null,
        @SerializedName("widget_url")
        var widgetUrl: String? = null,
        @SerializedName("most_commented_title")
        var mostCommentedTitle: String? = null,
        @SerializedName("most_commented_position")
        var mostCommentedPosition: Int? = -1,
        @SerializedName("navigate_to_title")
        var navigateToTitle: String? = null,
        @SerializedName("navigate_to")
        var navigateTo: String? = null,
        @SerializedName("ad_slot_id")
        @Expose
        var adSlotId: String? = null,
        @SerializedName("ad_name")
        @Expose
        var adName: String? = null,
        @SerializedName("mobile_ad_name")
        @Expose
        var mobileAdName: String? = null) : Parcelable {

        // Returns 0 because no property is a file descriptor.
        override fun describeContents(): Int {
                return 0
        }

        // The write order here is the contract that createFromParcel depends on, and the two must
        // be changed together. Parcel stores no field names, so a mismatch shifts every later
        // read.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(layout)
                // Booleans are stored as 1 or 0 ints, and the reader turns any nonzero value back
                // into true.
                parcel.writeInt(if (showArrow) 1 else 0)
                parcel.writeInt(if (showAuthorName) 1 else 0)
                parcel.writeInt(if (sliderTypeDots) 1 else 0)
                parcel.writeInt(if (isShowSectionTag) 1 else 0)
                parcel.writeInt(if (isShowTimeToPublish) 1 else 0)
                parcel.writeInt(if (isShowCollectionName) 1 else 0)
                parcel.writeInt(scrollSpeedMs)
                parcel.writeInt(numberOfStoriesToShow)
                parcel.writeInt(if (isLightTheme) 1 else 0)
                parcel.writeInt(if (isSliderTypeDashes) 1 else 0)
                parcel.writeInt(if (enableAutoPlay) 1 else 0)
                parcel.writeInt(if (showCommentCount) 1 else 0)
                parcel.writeInt(if (showShareCount) 1 else 0)
                parcel.writeInt(if (getInnerCollection) 1 else 0)
                parcel.writeInt(numberOfSliderStoriesToShow)
                parcel.writeInt(numberOfChildStoriesToShow)
                parcel.writeInt(numberOfStoriesInsideCollectionToShow)
                parcel.writeInt(numberOfCollectionsToShow)
                parcel.writeInt(magazineSaving)
                parcel.writeInt(magazineAmount)
                parcel.writeString(magazineHeadline)
                parcel.writeString(magazineSavingLabel)
                parcel.writeString(magazineAmountLabel)
                parcel.writeString(subscriptionText)
                // writeStringList records null differently from an empty list, and
                // createStringArrayList on the read side gives back null or an empty list to
                // match.
                parcel.writeStringList(magazineLabel)
                // Writes a presence flag, then the count, then each element. For example, [3, 7]
                // becomes 1, 2, 3, 7, null becomes a single 0, and an empty list becomes 1, 0 with
                // no elements.
                if (magazineStoryPageNumber != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(magazineStoryPageNumber?.size ?: 0)
                        for (i in magazineStoryPageNumber!!) {
                                parcel.writeInt(i)
                        }
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(widgetUrl)
                parcel.writeString(mostCommentedTitle)
                // Writes a flag before the value so that null can be told apart from a real
                // number. The default -1 is written as 1, -1, and null is written only as 0.
                if (mostCommentedPosition != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(mostCommentedPosition!!)
                } else
                        parcel.writeInt(0)
                parcel.writeString(navigateToTitle)
                parcel.writeString(navigateTo)
                parcel.writeString(adSlotId)
                parcel.writeString(adName)
                parcel.writeString(mobileAdName)
        }

        // Holds the CREATOR that Android uses to rebuild instances from a Parcel.
        companion object {

                /**
                 * JvmField makes CREATOR a static field on the class. Android's Parcelable lookup
                 * needs a static field with exactly that name.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<AssociatedMetadata> = object : Parcelable.Creator<AssociatedMetadata> {
                        // Reads values in exactly the order writeToParcel wrote them. The local
                        // names are only labels, and the position of each read decides which
                        // property it fills.
                        override fun createFromParcel(`in`: Parcel): AssociatedMetadata {
                                val layout = `in`.readString()
                                // Any nonzero int is treated as true, which matches the 1 or 0
                                // written by writeToParcel.
                                val showArrow = `in`.readInt() != 0
                                val showAuthorName = `in`.readInt() != 0
                                val sliderTypeDots = `in`.readInt() != 0
                                val showSectionTag = `in`.readInt() != 0
                                val showTimeToPublish = `in`.readInt() != 0
                                val showCollectionName = `in`.readInt() != 0
                                val scrollSpeedMs = `in`.readInt()
                                val numberOfStoriesToShow = `in`.readInt()
                                val lightTheme = `in`.readInt() != 0
                                val sliderTypeDashes = `in`.readInt() != 0
                                val enableAutoPlay = `in`.readInt() != 0
                                val showCommentCount = `in`.readInt() != 0
                                val showShareCount = `in`.readInt() != 0
                                val getInnerCollection = `in`.readInt() != 0
                                val numberOfSliderStoriesToShow = `in`.readInt()
                                val numberOfChildStoriesToShow = `in`.readInt()
                                val numberOfStoriesInsideCollectionToShow = `in`.readInt()
                                val numberOfCollectionsToShow = `in`.readInt()
                                val saving = `in`.readInt()
                                val amount = `in`.readInt()
                                val headline = `in`.readString()
                                val savingLabel = `in`.readString()
                                val amountLabel = `in`.readString()
                                val subscriptionText = `in`.readString()
                                // Returns null when the writer recorded a null list, so
                                // magazineLabel keeps its null-versus-empty state.
                                val label = `in`.createStringArrayList()
                                // Starts as null and stays null when the presence flag read next
                                // is 0.
                                var pagenumber: MutableList<Int>? = null
                                // When the flag is nonzero, the count that follows sets both the
                                // ArrayList capacity and the number of ints to read. A count of 0
                                // yields an empty list, not null.
                                if (`in`.readInt() != 0) {
                                        var size = `in`.readInt()
                                        pagenumber = ArrayList(size)
                                        // Counts down from the stored size, so exactly that many
                                        // ints are taken from the parcel before widgetUrl is read.
                                        while(0 !=  size) {
                                                pagenumber.add(`in`.readInt())
                                                size--
                                        }
                                }
                                val widgetUrl = `in`.readString()
                                val mostCommentedTitle = `in`.readString()
                                // Stays null when the flag is 0, so a null written by
                                // writeToParcel comes back as null and not as the -1 default.
                                var mostCommentedPosition: Int? = null
                                if (`in`.readInt() != 0)
                                        mostCommentedPosition = `in`.readInt()
                                val navigateToTitle = `in`.readString()
                                val navigateTo = `in`.readString()
                                val adSlotId = `in`.readString()
                                val adName = `in`.readString()
                                val mobileAdName = `in`.readString()
                                // Arguments are passed by position in declaration order. Many
                                // neighbouring parameters share a type (Boolean, Int, String?), so
                                // a reordering here would still compile but would silently put
                                // values in the wrong properties.
                                return AssociatedMetadata(layout, showArrow, showAuthorName, sliderTypeDots, showSectionTag, showTimeToPublish, showCollectionName, scrollSpeedMs, numberOfStoriesToShow, lightTheme, sliderTypeDashes, enableAutoPlay, showCommentCount, showShareCount, getInnerCollection, numberOfSliderStoriesToShow, numberOfChildStoriesToShow, numberOfStoriesInsideCollectionToShow, numberOfCollectionsToShow, saving, amount, headline, savingLabel, amountLabel, subscriptionText, label, pagenumber, widgetUrl, mostCommentedTitle, mostCommentedPosition, navigateToTitle, navigateTo, adSlotId, adName,mobileAdName)
                        }

                        // Gives Android a typed array of the requested size for holding parcelled
                        // instances, with every slot starting as null.
                        override fun newArray(size: Int): Array<AssociatedMetadata?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
