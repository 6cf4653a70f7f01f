package app.auth.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthApiType
import app.auth.AuthApp
import app.auth.LiveDataWrapper
import app.member.Member
import app.member.MemberAuthToken
import app.member.MemberRequestModel
import app.member.MemberResponseModel
import app.member.UpdateProfileImageRequest
import com.bridenia.qtauth.services.MobileAuthService
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File

/**
 * The member calls of the sign-in, sign-up, password and profile screens. Every reply is posted to
 * one LiveData as a LiveDataWrapper tagged with the call's AuthApiType; a successful sign-in or
 * profile change is saved in AuthApp.
 */
class PasswordViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * One LiveData serves every call. Screens tell replies apart by authApiType, and only the
     * latest reply is kept.
     */
    private val status = MutableLiveData<LiveDataWrapper<Any>>()

    val result: LiveData<LiveDataWrapper<Any>>
        get() = status

    /**
     * This is the same LiveData as result, under another name.
     */
    fun getStatus(): LiveData<LiveDataWrapper<Any>> = status

    fun getResetResult(): LiveData<LiveDataWrapper<Any>> = status

    private fun service() = MobileAuthService.getInstance()

    /**
     * The default is the io scheduler. The profile and name calls pass Schedulers.single()
     * instead.
     */
    private fun <T : Any> post(type: AuthApiType, call: Observable<T>?, on: Scheduler = Schedulers.io()) {
        // With no service the error is set at once with setValue, so post must be called on the
        // main thread.
        if (call == null) {
            status.value = LiveDataWrapper(type, null, IllegalStateException("No auth service"))
            return
        }
        // Replies are observed on the main thread because setValue needs it. Keeping the
        // disposables lets onCleared cancel calls still running.
        disposables.add(call.subscribeOn(on)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status.value = LiveDataWrapper(type, it, null) },
                { status.value = LiveDataWrapper(type, null, it) }))
    }

    /** A sign-in reply: saves the member with the X-QT-AUTH token the server sent. */
    private fun session(response: Response<MemberResponseModel>): MemberResponseModel {
        val body = response.body()
        // A non-2xx reply or an empty body becomes an HttpException. It reaches the error branch
        // of post, and no session is saved.
        if (!response.isSuccessful || body == null) throw HttpException(response)
        // If the X-QT-AUTH header is absent, saveSession gets null as the token.
        AuthApp.saveSession(body, response.headers().get("X-QT-AUTH"))
        return body
    }

    fun login(model: MemberRequestModel) {
        // session runs inside map, so the session is saved off the main thread before the reply
        // reaches the screen.
        post(AuthApiType.LOGIN, service().memberLogin(model)?.map { session(it) })
    }

    fun socialLogin(token: MemberAuthToken, authType: String) {
        post(AuthApiType.SOCIAL_LOGIN, service().socialLogin(token, authType)?.map { session(it) })
    }

    fun signUp(model: MemberRequestModel) {
        post(AuthApiType.REGISTRATION, service().memberRegistration(model))
    }

    /** Sends the reset link to model.email. */
    fun resetPassword(model: MemberRequestModel) {
        // forgotPassword completes with no value, so true is posted to give the reply a non-null
        // body.
        post(AuthApiType.FORGOT_PASSWORD, service().forgotPassword(model)?.toSingleDefault(true as Any)?.toObservable())
    }

    /** Sets the new password with the e-mailed one-time code. */
    fun resetPassword(token: String, memberId: String, model: MemberRequestModel) {
        // The user info is saved only when the reply carries a member.
        post(AuthApiType.CHANGE_PASSWORD, service().resetPassword(token, memberId, model)
            ?.doOnNext { if (it.member != null) AuthApp.saveUserInfo(it) })
    }

    /** Asks for a one-time code for model.member.email. */
    fun resendOtp(model: MemberRequestModel) {
        post(AuthApiType.VERIFY_EMAIL, service().requestOtp(model))
    }

    /**
     * A changed name sends updateName and then updateProfile. Both run on one thread in that order, so the member read
     * back last holds both changes.
     */
    fun updateProfile(token: String?, member: Member?) {
        // refreshMember starts only after updateUserProfile completes. A null token reads the
        // member back with an empty token.
        post(AuthApiType.PROFILE_EDIT, service().updateUserProfile(token, member)
            ?.andThen(refreshMember(token ?: ""))?.toObservable(), Schedulers.single())
    }

    fun updateName(token: String, name: String?) {
        // The name goes through updateProfileImage with only the name set, and then the member is
        // read back.
        post(AuthApiType.PROFILE_EDIT, service().updateProfileImage(token, UpdateProfileImageRequest(name = name ?: ""))
            ?.flatMap { refreshMember(token).toObservable() }, Schedulers.single())
    }

    /**
     * Signs the upload (api/sign), posts the file to the signed address, makes it the member's
     * avatar and saves the member again.
     */
    fun uploadImage(token: String, path: String, ext: String) {
        val file = File(path)
        // Example: ext "JPG" gives image/jpeg, and "PNG" gives image/png.
        val mime = "image/" + (if (ext.equals("jpg", true)) "jpeg" else ext.toLowerCase())
        val call = service().signImage(file.name, mime)?.flatMap { sign ->
            val text = MediaType.parse("text/plain")
            // linkedMapOf keeps insertion order, so the file part is sent last, after the signed
            // fields, as S3 form uploads require. Its key closes the quoted part name and adds the
            // filename to the part header.
            val parts = linkedMapOf(
                "key" to RequestBody.create(text, sign.key),
                "AWSAccessKeyId" to RequestBody.create(text, sign.awsAccessKeyId),
                "acl" to RequestBody.create(text, sign.acl),
                "success_action_status" to RequestBody.create(text, sign.successActionStatus),
                "policy" to RequestBody.create(text, sign.policy),
                "signature" to RequestBody.create(text, sign.signature),
                "Content-Type" to RequestBody.create(text, sign.contentType),
                "file\"; filename=\"" + file.name to RequestBody.create(MediaType.parse(mime), file)
            )
            // A non-2xx upload fails the chain. On success the signed key is passed on to become
            // the avatar.
            service().uploadImage(sign.action, parts)!!.map { if (!it.isSuccessful) throw HttpException(it); sign.key }
        }?.flatMap { key ->
            val name = AuthApp.getUserInfo()?.member?.name ?: ""
            service().updateProfileImage(token, UpdateProfileImageRequest(key, name))!!
                .map { if (!it.isSuccessful) throw HttpException(it); it }
        }?.flatMap { refreshMember(token).toObservable() }
        // This call runs on the io scheduler, unlike the name and profile calls.
        post(AuthApiType.UPLOAD_IMAGE, call)
    }

    /** Reads the member back (api/v1/members/me) and keeps it as the signed-in user. */
    private fun refreshMember(token: String) = service().getMemberDetail(token)!!.map {
        val body = it.body()
        if (!it.isSuccessful || body == null) throw HttpException(it)
        AuthApp.saveUserInfo(body)
        // Cast so the reply fits LiveDataWrapper<Any>.
        body as Any
    }.singleOrError()

    override fun onCleared() {
        // Disposing the running calls means no reply is posted after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Returns a PasswordViewModel for whatever class is asked, through an unchecked cast.
     */
    class ResetPasswordViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PasswordViewModel() as T
    }
}
