/*
 * Gson target for a JSON object whose notifications array holds NotificationsItem entries.
 */
package com.bridenia.prothomalo

import com.google.gson.annotations.SerializedName

/**
 * Both the list and its entries may be null when absent in the JSON.
 */
data class NotificationResponse(

	@field:SerializedName("notifications")
	val notifications: List<NotificationsItem?>? = null
)
