/*
 * Retrofit interface that fetches a page of push notifications, sized by limit and offset, as an
 * Observable.
 */
package com.bridenia.prothomalo.latest

import io.reactivex.Observable
import com.bridenia.prothomalo.NotificationResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface NotificationApiService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("feapi/push-engage-notifications")
    fun getNotifications( @Query("limit") limit: Int,
                                 @Query("offset") offset: Int ): Observable<NotificationResponse>

}
