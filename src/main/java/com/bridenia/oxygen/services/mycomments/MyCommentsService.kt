/*
 * Fetches the signed-in member's comments on a Metype account through a nested Retrofit interface.
 * The lazily made singleton builds that interface's proxy once on
 * OxygenConstants.getMetypeBaseURL().
 */
package com.bridenia.oxygen.services.mycomments

import com.bridenia.oxygen.OxygenConstants
import com.bridenia.oxygen.models.mycomments.MyComments
import com.bridenia.oxygen.services.RetrofitApiClient
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in member's comments on a Metype account, a page at a time (pages start at 1).
 */
class MyCommentsService private constructor() {

    interface MyCommentsApi {
        /**
         * The path is relative, so it is resolved under the path of the Metype base URL. The
         * Authorization header carries the token as given, and a null token leaves the header out.
         */
        @Headers("Content-Type: application/json; charset=utf-8")
        @GET("api/v1/accounts/{accountId}/member/comments")
        fun getMyComments(@Path("accountId") accountId: String?,
                          @Header("Authorization") token: String?,
                          @Query("page") page: Int): Observable<MyComments>
    }

    companion object {
        private var instance: MyCommentsService? = null

        @Synchronized
        fun getInstance(): MyCommentsService {
            if (instance == null) {
                instance = MyCommentsService()
            }
            return instance as MyCommentsService
        }
    }

    private val api: MyCommentsApi =
            RetrofitApiClient.getRetrofitApiClient(OxygenConstants.getMetypeBaseURL()).create(MyCommentsApi::class.java)

    fun getMyComments(accountId: String?, genericToken: String?, page: Int): Observable<MyComments> {
        // genericToken becomes the Authorization header value unchanged, with no prefix added
        // here.
        return api.getMyComments(accountId, genericToken, page)
    }
}
