/*
 * Declares a Retrofit endpoint that fetches one story's detail by its slug, sent as a query
 * parameter, and emits the parsed response through an RxJava Observable.
 */
package com.bridenia.oxygen.services

import io.reactivex.Observable

import com.bridenia.oxygen.models.story.StoryResponse

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface StoryServiceApi {


    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/api/v1/stories-by-slug")
    fun getStoryDetailBySlug(@Query("slug") slug: String): Observable<StoryResponse>

}
