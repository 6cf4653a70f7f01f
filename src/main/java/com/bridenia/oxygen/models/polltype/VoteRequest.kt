package com.bridenia.oxygen.models.polltype

import com.google.gson.annotations.SerializedName

/**
 * Body of a vote: the opinion chosen.
 */
class VoteRequest(
        @SerializedName("opinion-id")
        var opinionId: Long? = null
)
