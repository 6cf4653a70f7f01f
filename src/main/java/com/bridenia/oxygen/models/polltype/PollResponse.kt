/*
 * Describes a poll parsed from JSON: its id, its question and its opinions, each carrying the id a
 * vote refers to and its current vote count.
 */
package com.bridenia.oxygen.models.polltype

import com.google.gson.annotations.SerializedName

/**
 * A poll with its opinions and their vote counts.
 */
class PollResponse(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("question")
        var question: String? = null,
        @SerializedName("opinions")
        var opinions: List<PollOpinion>? = null
)

/**
 * voteCount is null, not zero, when the key is missing.
 */
class PollOpinion(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("vote-count")
        var voteCount: Int? = null
)
