/*
 * Keeps one process-wide instance and, alongside it, one Retrofit-made implementation of
 * IMobileAuthApiService. Every method forwards its arguments to the matching endpoint and returns
 * that endpoint's reactive stream unchanged. The API service is created once, from whatever base
 * URL ApiClient holds on the first getInstance call. Later base URL changes in SessionStore do not
 * reach it.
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

class MobileAuthService {
    companion object {
        private var apiService: IMobileAuthApiService? = null

        private var service: MobileAuthService? = null
        @Synchronized
        fun getInstance(): MobileAuthService {
            if (service == null) {
                service = MobileAuthService()
                // apiService is companion state, so every instance shares it. Until getInstance
                // has run it is null, and every method returns null instead of a stream.
                apiService = ApiClient.getRetrofit().create(
                        IMobileAuthApiService::class.java)
            }
            return service as MobileAuthService
        }
    }



    fun memberRegistration(memberRequestModel: MemberRequestModel): Observable<MemberResponseModel>? {
        return apiService?.memberRegistration(memberRequestModel = memberRequestModel)
    }

    /**
     * Returns the wrapped Response, so a failed login comes through as a status code and not as a
     * stream error.
     */
    fun memberLogin(memberRequestModel: MemberRequestModel): Observable<retrofit2.Response<MemberResponseModel>>? {
        return apiService?.memberLogin(memberRequestModel = memberRequestModel)
    }


    fun requestOtp(memberRequestModel: MemberRequestModel): Observable<MemberResponseModel>? {
        return apiService?.requestOTP(memberRequestModel = memberRequestModel)
    }
    fun signImage(fileName:String,mime:String): Observable<SignImageResponse>? {
        return apiService?.signImage(file = fileName, mime = mime)
    }

    fun socialLogin(memberAuthToken: MemberAuthToken,
                    authType:String): Observable<retrofit2.Response<MemberResponseModel>>? {
        return apiService?.memberSocialLogin(memberAuthToken = memberAuthToken, authType = authType)
    }

    fun getMemberDetail(qtAuthToken: String): Observable<Response<MemberResponseModel>>? {
        return apiService?.memberDetail(qtAuthToken = qtAuthToken)
    }

    /**
     * Completable carries no data; it completes on success and errors on failure.
     */
    fun forgotPassword(memberRequestModel: MemberRequestModel): Completable? {
        return apiService?.memberForgotPassword(memberRequestModel = memberRequestModel)
    }
    fun resetPassword(qtAuthToken: String,
                       memberId :String,
                       memberRequestModel: MemberRequestModel): Observable<MemberResponseModel>? {
        return apiService?.memberResetPassword(qtAuthToken = qtAuthToken,
                memberId =  memberId,
                memberRequestModel =memberRequestModel)
    }

    fun sendVerificationEmail(memberData: MemberData): Observable<MemberResponseModel>? {
        return apiService?.verificationEmail(memberData = memberData)
    }


    /**
     * Retrofit leaves out a header whose value is null, so a null token sends the request without
     * X-QT-AUTH.
     */
    fun updateUserProfile(qtAuthToken: String?, member: Member?): Completable? {
        return apiService?.updateUserProfile(qtAuthToken = qtAuthToken, member = member)
    }

    fun logout(qtAuthToken: String): Observable<AuthMetadata>? {
        return apiService?.memberLogout(qtAuthToken = qtAuthToken)
    }

    fun fetchJwt(qtAuthToken: String?,publisherId: String?): Observable<retrofit2.Response<Any>>? {
        return apiService?.getJWTFromQTAuth(qtAuthToken = qtAuthToken,publisherId = publisherId)
    }

    /**
     * url is used as the whole request address, bypassing the base URL.
     */
    fun uploadImage(url: String, map: Map<String, RequestBody>): Observable<Response<ResponseBody>>? {
        return apiService?.uploadImage(url = url, map = map)
    }

    fun updateProfileImage(qtAuthToken: String?,
                           request: UpdateProfileImageRequest?): Observable<Response<ResponseBody>>? {
        return apiService?.updateProfileImage(qtAuthToken = qtAuthToken,request = request)
    }

}
