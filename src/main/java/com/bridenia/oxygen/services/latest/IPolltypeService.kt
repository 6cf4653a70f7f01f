/*
 * Declares Retrofit calls on a single poll addressed by its id in the path: reading it, voting and
 * posting an intention, each emitting a PollResponse through an RxJava Observable.
 */
package com.bridenia.oxygen.services.latest

import io.reactivex.Observable

import com.bridenia.oxygen.models.polltype.IntentionRequest
import com.bridenia.oxygen.models.polltype.PollResponse
import com.bridenia.oxygen.models.polltype.VoteRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface IPolltypeService {


    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/p/api/polls/{poll-id}")
    fun getPollResponse(@Path("poll-id") pollId: String): Observable<PollResponse>


    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/p/api/polls/{poll-id}/votes")
    fun postPollVote(@Path("poll-id") pollId: String, @Body voteRequest: VoteRequest): Observable<PollResponse>

    /**
     * Shares the vote call's path and JSON header, differing only in the intentions segment and
     * request body.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("/p/api/polls/{poll-id}/intentions")
    fun postPollIntention(@Path("poll-id") pollId: String, @Body intentionRequest: IntentionRequest): Observable<PollResponse>

}
