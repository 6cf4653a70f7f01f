/*
 * One entry of the notifications array, filled by Gson, which matches each snake_case JSON key to
 * a field through SerializedName. The @field target puts the annotation on the backing field,
 * which Gson reads. Every value, including the times and the expiry, stays a string, and an absent
 * key leaves its field null.
 */
package com.bridenia.prothomalo

import com.google.gson.annotations.SerializedName

data class NotificationsItem(

	@field:SerializedName("notification_big_image")
	val notificationBigImage: String? = null,

	@field:SerializedName("created_time")
	val createdTime: String? = null,

	@field:SerializedName("sent_time")
	val sentTime: String? = null,

	@field:SerializedName("notification_image")
	val notificationImage: String? = null,

	@field:SerializedName("notification_url")
	val notificationUrl: String? = null,

	@field:SerializedName("notification_title")
	val notificationTitle: String? = null,

	@field:SerializedName("notification_id")
	val notificationId: String? = null,

	@field:SerializedName("notification_message")
	val notificationMessage: String? = null,

	@field:SerializedName("notification_expiry")
	val notificationExpiry: String? = null,

	@field:SerializedName("notification_source")
	val notificationSource: String? = null
)
