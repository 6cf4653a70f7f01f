/*
 * Retrofit endpoint that fetches an entity, with storyId filling the {STORY_ID} path segment, and
 * emits it as an RxJava Flowable.
 */
package com.bridenia.oxygen.services

import io.reactivex.Flowable

import com.bridenia.oxygen.models.collection.Entity

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface SponsorProfileApiService {

    @GET("/api/v1/entities/{STORY_ID}")

    @Headers("Content-Type: application/json; charset=utf-8")
    fun getSponsorImage(@Path("STORY_ID") storyId: String):
            Flowable< Entity>

}
