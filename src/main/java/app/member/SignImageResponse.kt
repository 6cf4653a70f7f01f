/*
 * Maps JSON whose field names match the form fields of an S3 POST upload, so these values can be
 * sent with a file to the address in action. Fields missing from the JSON keep their empty-string
 * defaults.
 */
package app.member

import com.google.gson.annotations.SerializedName

data class SignImageResponse(
    @SerializedName("signature")
    val signature: String = "",
    @SerializedName("success_action_status")
    val successActionStatus: String = "",
    @SerializedName("action")
    val action: String = "",
    @SerializedName("AWSAccessKeyId")
    val awsAccessKeyId: String = "",
    @SerializedName("acl")
    val acl: String = "",
    @SerializedName("key")
    val key: String = "",
    @SerializedName("Content-Type")
    val contentType: String = "",
    @SerializedName("policy")
    val policy: String = ""
)
