/*
 * Wraps the single Story that Gson reads from the "story" key, and makes it Parcelable by handing
 * all parceling to Story's own format.
 */
package com.bridenia.oxygen.models.story

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Story response holder
 */
data class StoryResponse(
    @SerializedName("story")
    val story: Story
) : Parcelable {
    /**
     * Restores the response from a parcel
     */
    constructor(source: Parcel) : this(
        Story.CREATOR.createFromParcel(source)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The wrapper writes no fields of its own, so the parcel holds exactly Story's layout and
        // the parcel constructor can pass it straight to Story.CREATOR.
        story.writeToParcel(this, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryResponse> = object : Parcelable.Creator<StoryResponse> {
            override fun createFromParcel(source: Parcel): StoryResponse = StoryResponse(source)
            override fun newArray(size: Int): Array<StoryResponse?> = arrayOfNulls(size)
        }
    }
}
