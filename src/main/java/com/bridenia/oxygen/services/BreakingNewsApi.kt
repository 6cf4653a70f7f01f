/*
 * Retrofit endpoint that pages through a collection by slug and emits the response as an RxJava
 * Observable; a null slug or storyFields is left out of the query.
 */
package com.bridenia.oxygen.services

import io.reactivex.Observable

import com.bridenia.oxygen.models.latest.home.CollectionResponse

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface BreakingNewsApi {
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/v1/mobile/collection")
    fun getBreakingNews(
        @Query("slug") slug: String?, @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("story-fields") storyFields: String?
    ): Observable<CollectionResponse>
}
