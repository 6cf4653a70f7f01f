/*
 * Retrofit endpoints for author lookups, each answered as an RxJava Flowable from the interface
 * proxy that Retrofit.create builds.
 */
package com.bridenia.oxygen.services

import io.reactivex.Flowable

import com.bridenia.oxygen.models.collection.AuthorProfileResponse
import com.bridenia.oxygen.models.collection.PublicAuthor

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AuthorProfileApiService {

    /**
     * The leading slash resolves this path from the host root, ignoring any path in the base URL.
     */
    @GET("/api/v1/authors")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun checkPublicAuthor(@Query("ids") authorSlug : String):
            Flowable< PublicAuthor>


    /**
     * Retrofit leaves null id, itemType or storyFields arguments out of the query string.
     */
    @GET("/v1/mobile/authors/")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun getStoriesByAuthorApiService(@Query("id") id: String?,
                                     @Query("limit") limit: Int,
                                     @Query("offset") offset: Int,
                                     @Query("item-type") itemType: String?,
                                     @Query("story-fields") storyFields: String?): Flowable<AuthorProfileResponse>
}
