package com.bridenia.oxygen.services.latest

import com.bridenia.oxygen.models.story.StoryResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Stories looked up by the content id they had in the app's earlier database.
 */
interface IMagazineService {

    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/api/v1/stories-by-external-id")
    fun getStoryByExternalId(@Query("external-id") externalId: String,
                             @Query("fields") fields: String): Observable<StoryResponse>
}
