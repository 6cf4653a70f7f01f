/*
 * Pairs a temporary S3 key with a name for a profile image update request body.
 */
package app.member

import com.google.gson.annotations.SerializedName

data class UpdateProfileImageRequest(
    @SerializedName("temp-s3-key")
    val tempS3Key: String = "",
    @SerializedName("name")
    val name: String = ""
)
