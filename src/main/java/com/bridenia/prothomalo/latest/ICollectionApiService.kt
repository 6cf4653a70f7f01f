/*
 * Retrofit interface that fetches one page of a collection, chosen by slug, as an RxJava
 * Observable.
 */
package com.bridenia.prothomalo.latest

import io.reactivex.Observable
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ICollectionApiService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/v1/mobile/collection")
    fun getCollection( @Query("slug") slug: String,
                                 @Query("limit") limit: Int,
                                 @Query("offset") offset: Int,
                                 @Query("story-fields") storyfields: String ): Observable<CollectionResponse>

}
