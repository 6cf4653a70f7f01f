package com.bridenia.oxygen.models.polltype

import com.google.gson.annotations.SerializedName

/**
 * Body of a vote intention: the opinion about to be chosen.
 */
class IntentionRequest(
        @SerializedName("opinion-id")
        var opinionId: Long? = null
)
