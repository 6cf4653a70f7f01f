/*
 * Wraps the notification API in a lazily created singleton so callers fetch pages of notifications
 * without building Retrofit themselves.
 */
package com.bridenia.oxygen.services.latest

import io.reactivex.Observable

import com.bridenia.oxygen.services.RetrofitCacheApiClient
import com.bridenia.prothomalo.MainApplication
import com.bridenia.prothomalo.NotificationResponse
import com.bridenia.prothomalo.latest.NotificationApiService

class NotificationService private constructor() {

    companion object {
        private var mNotificationServiceInstance: NotificationService? = null

        /**
         * Synchronized so two threads calling at once cannot both see null and each create an
         * instance.
         */
        @Synchronized
        fun getInstance(): NotificationService {
            if (mNotificationServiceInstance == null) {
                mNotificationServiceInstance = NotificationService()
            }
            return mNotificationServiceInstance as NotificationService
        }

        /**
         * Built once when the class is first used, such as by the first getInstance call, so
         * MainApplication's instance must exist by then.
         */
        private val notificationApiService: NotificationApiService =
                RetrofitCacheApiClient(MainApplication.getInstance())
                        .getRetrofitApiClient()
                        .create(NotificationApiService::class.java)
    }

    /**
     * Passes page number and page size unchanged to the API call.
     */
    fun getNotificationResponse(pageNumber: Int,pageSize:Int): Observable<NotificationResponse> {
        return notificationApiService.getNotifications(pageNumber, pageSize)

    }

}
