package com.bridenia.oxygen.models.story

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One card of a story: its elements in order and when it was added (epoch ms).
 */
@Parcelize
data class Card(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("story-elements")
        var storyElements: List<StoryElement> = ArrayList(),
        @SerializedName("card-added-at")
        var cardAddedAt: Long = 0
) : Parcelable
