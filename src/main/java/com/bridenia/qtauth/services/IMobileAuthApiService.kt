/*
 * Declares the HTTP endpoints for sign-up, password and social login, password reset, logout,
 * member details and metadata, email verification, image signing and upload, and fetching a token
 * for a publisher. Paths that start with a slash resolve from the host root of the base URL, and
 * paths without one resolve relative to its path. Calls made for a signed-in member take the
 * session token as the X-QT-AUTH header parameter, while some others send a fixed header value
 * through @Headers. Observable of a body fails on a non-2xx status, and Observable of Response
 * hands back any status as a value.
 */
package com.bridenia.qtauth.services

import app.member.AuthMetadata
import app.member.Member
import app.member.MemberAuthToken
import app.member.MemberData
import app.member.MemberRequestModel
import app.member.MemberResponseModel
import app.member.SignImageResponse
import app.member.UpdateProfileImageRequest
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface IMobileAuthApiService {

    @POST("/api/auth/v1/signup")
    @Headers("Content-Type: application/json; charset=utf-8", "X-QT-AUTH: dummy_auth")
    fun memberRegistration(@Body memberRequestModel: MemberRequestModel
    ): Observable<MemberResponseModel>

    @POST("/api/auth/v1/users/forgot-password")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun memberForgotPassword(@Body memberRequestModel: MemberRequestModel
    ): Completable


    /**
     * memberId is substituted into the path, so the same PATCH route also serves
     * verificationEmailOtp below with a different header set.
     */
    @PATCH("api/v1/members/{memberId}")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun memberResetPassword(@Header("X-QT-AUTH") qtAuthToken:String,
                            @Path("memberId") memberId: String, @Body memberRequestModel: MemberRequestModel
    ): Observable<MemberResponseModel>



    /**
     * The full Response lets callers read the status code and headers, and an HTTP error arrives
     * as an emitted value rather than an error signal.
     */
    @POST("/api/auth/v1/login")
    @Headers("Content-Type: application/json; charset=utf-8", "X-QT-AUTH: dummy_auth")
    fun memberLogin(
            @Body memberRequestModel: MemberRequestModel
    ): Observable<retrofit2.Response<MemberResponseModel>>


    /**
     * authType fills one path segment; for example, "x" calls /api/auth/v1/login/x.
     */
    @POST("/api/auth/v1/login/{authType}")
    @Headers("Content-Type: application/json; charset=utf-8", "X-QT-AUTH: dummy_auth")
    fun memberSocialLogin(
            @Body memberAuthToken: MemberAuthToken, @Path("authType") authType: String
    ): Observable<retrofit2.Response<MemberResponseModel>>


    @GET("api/logout")
    fun memberLogout(@Header("X-QT-AUTH") qtAuthToken: String
    ): Observable<AuthMetadata>


    @GET("api/v1/members/me")
    fun memberDetail(@Header("X-QT-AUTH") qtAuthToken: String): Observable<Response<MemberResponseModel>>

    @GET("api/member/metadata")
    fun getMemberMetadata(@Header("X-QT-AUTH") qtAuthToken: String
    ): Observable<MemberResponseModel>

    /**
     * Posts to the same route as updateUserProfile but with a different body type. The Completable
     * completes on a 2xx status and discards the body.
     */
    @POST("api/member/metadata")
    fun memberMetadata(@Header("X-QT-AUTH") qtAuthToken: String, @retrofit2.http.Body authMetadata: AuthMetadata): Completable

    @POST("api/member/metadata")
    fun updateUserProfile(@Header("X-QT-AUTH") qtAuthToken: String?,@retrofit2.http.Body member: Member?): Completable


    @POST("api/v1/members/verification-email")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun requestOTP(@Body memberRequestModel: MemberRequestModel?): Observable<MemberResponseModel>


    @POST("api/auth/v1/users/send-verification-link")
    @Headers("Content-Type: application/json; charset=utf-8")
    fun verificationEmail(@Body memberData: MemberData?): Observable<MemberResponseModel>


    @PATCH("api/v1/members/{memberId}")
    @Headers("Content-Type: application/json; charset=utf-8", "X-QT-AUTH: dummy_auth")
    fun verificationEmailOtp(@Path("memberId") memberId: String, @Body memberRequestModel: MemberRequestModel?): io.reactivex.Maybe<Response<MemberResponseModel>>



    /**
     * The file name and MIME type go out as the query parameters file-name and mime-type.
     */
    @GET("api/sign")
    fun signImage(@Query("file-name") file: String,
                  @Query("mime-type") mime: String): Observable<SignImageResponse>


    @Multipart
    @POST
    fun uploadImage(@Url url: String, @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Observable<Response<ResponseBody>>

    /**
     * With Any as the body type, Gson parses the response into untyped maps, lists and primitives.
     */
    @GET("access-token/integrations/{publisherId}")
    fun getJWTFromQTAuth(@Header("X-QT-AUTH") qtAuthToken: String?,
                         @Path("publisherId") publisherId: String?): Observable<retrofit2.Response<Any>>


    @PATCH("/api/v1/members/profile")
    fun updateProfileImage(@Header("X-QT-AUTH") qtAuthToken: String?,
                           @Body request: UpdateProfileImageRequest?): Observable<Response<ResponseBody>>
}
