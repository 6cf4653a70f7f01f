/*
 * Retrofit endpoints that page through stories by tag or by search text, each returned as an
 * RxJava Flowable.
 */
package com.bridenia.oxygen.services

import io.reactivex.Flowable

import com.bridenia.oxygen.models.TagListResponse
import com.bridenia.oxygen.models.search.AdvancedSearchStoryResults

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface StoriesListApiService {

    /**
     * Without a leading slash, this path resolves relative to the base URL and keeps any path
     * segments it has.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("v1/mobile/tag")
    fun getTagStoriesList(
        @Query("tag") slug: String?,
        @Query("limit") limit: Int,
        @Query("story-fields") storyFields: String?,
        @Query("offset") offset: Int
    ): Flowable<TagListResponse>

    /**
     * query cannot be null and is always sent as q, while null contentTypes or storyFields are
     * dropped from the query string.
     */
    @GET("v1/mobile/search")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun getSearchStoriesList(@Query("q") query: String,
                             @Query("limit") limit: Int,
                             @Query("offset") offset: Int,
                             @Query("content-types") contentTypes: String?,
                             @Query("story-fields") storyFields: String?
    ): Flowable<AdvancedSearchStoryResults>

}
