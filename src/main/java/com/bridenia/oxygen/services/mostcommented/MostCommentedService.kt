/*
 * Pages the most commented pages of a Metype account. The nested MostCommentedApi declares the
 * Retrofit call, and the singleton, made lazily under a lock, builds its proxy once on
 * OxygenConstants.getMetypeBaseURL(). getMostCommentedStories passes the account and page straight
 * through.
 */
package com.bridenia.oxygen.services.mostcommented

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.mostcomments.MostCommentsEntity
import com.bridenia.oxygen.services.RetrofitApiClient
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The most commented pages of a Metype account, from the Metype base URL.
 */
class MostCommentedService private constructor() {

    interface MostCommentedApi {
        /**
         * The path has no leading slash, so Retrofit resolves it under the path of the Metype base
         * URL rather than at the host root.
         */
        @Headers("Content-Type: application/json; charset=utf-8")
        @GET("api/v1/accounts/{accountId}/pages/most-commented")
        fun getMostCommented(@Path("accountId") accountId: String,
                             @Query("page") page: Int): Observable<MostCommentsEntity>
    }

    companion object {
        private var instance: MostCommentedService? = null

        @Synchronized
        fun getInstance(): MostCommentedService? {
            if (instance == null) {
                instance = MostCommentedService()
            }
            return instance
        }
    }

    private val api: MostCommentedApi =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.getMetypeBaseURL()).create(MostCommentedApi::class.java)

    fun getMostCommentedStories(accountId: String, page: Int): Observable<MostCommentsEntity> {
        // Retrofit's Rx streams are cold: nothing is sent until the caller subscribes.
        return api.getMostCommented(accountId, page)
    }
}
