/*
 * Keeps process-wide auth settings and the member's session in companion state shared by all
 * callers. Session data lives in one private SharedPreferences file reached through the stored
 * Application, so setApplication must run first or reads return null and writes are skipped. The
 * member is stored as Gson JSON, tokens as plain strings, and isLoggedIn combines those reads.
 * logout sends the stored token to the server in the background and clears local keys at once.
 */
package app.auth

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.common.ui.SessionStore
import app.member.MemberResponseModel
import com.bridenia.qtauth.services.MobileAuthService
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers

open class AuthApp : Application() {

  companion object {

    /**
     * Every preference accessor goes through this, so until it is set each read returns null and
     * each write does nothing.
     */
    private var application: Application? = null
    /**
     * Default link until setPrivacyPolicyUrl replaces it for the process lifetime.
     */
    private var privacyPolicyUrl: String = "https://www.newsplatform.example/privacy-policy"
    private var termsUrl: String = "https://www.newsplatform.example/terms"


    /**
     * All session keys below live in this single private file.
     */
    private const val PREFS_FILE_NAME = "QTAUTH_PREFS_FILE_NAME"
    private const val PREFS_USER_INFO = "QTAUTH_USER_INFO"
    private const val PREFS_X_QTAUTH = "QTAUTH_X_QTAUTH"
    private const val PREFS_JWT_TOKEN = "PREFS_JWT_TOKEN"

    fun getApplication() = application

    fun setApplication(application: Application?) {
      Companion.application = application
    }

    fun getPrivacyPolicyUrl() = privacyPolicyUrl

    fun setPrivacyPolicyUrl(url: String) {
      privacyPolicyUrl = url
    }

    fun getTermsUrl() = termsUrl

    fun setTermsUrl(url: String) {
      termsUrl = url
    }

    /**
     * Null when no member was saved or no application is set; otherwise the stored JSON is decoded
     * back into a model.
     */
    fun getUserInfo(): MemberResponseModel? {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      val userInfoString: String? = prefs?.getString(PREFS_USER_INFO, null);
      return if (userInfoString != null) Gson().fromJson(userInfoString, MemberResponseModel::class.java) else null
    }

    /**
     * Gives an empty string, not null, when the key is absent; null only when no application is
     * set.
     */
    fun getQtauthToken(): String? {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      return prefs?.getString(PREFS_X_QTAUTH, "")
    }

    /**
     * Since a missing token reads as an empty string, with an application set this in effect
     * depends on stored user info.
     */
    fun isLoggedIn(): Boolean {
      return getUserInfo() != null && getQtauthToken() != null
    }

    /**
     * Removes each key in its own synchronous commit; other keys in the file stay.
     */
    @SuppressLint("ApplySharedPref")
    fun clearSession() {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      prefs?.edit()?.remove(PREFS_USER_INFO)?.commit()
      prefs?.edit()?.remove(PREFS_X_QTAUTH)?.commit()
      prefs?.edit()?.remove(PREFS_JWT_TOKEN)?.commit()
    }

    /**
     * Leaves the JWT untouched; a null token makes putString remove that key.
     */
    @SuppressLint("ApplySharedPref")
    fun saveSession(memberResponseModel: MemberResponseModel, token: String?) {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      prefs?.edit()?.putString(PREFS_USER_INFO, Gson().toJson(memberResponseModel))?.commit()
      prefs?.edit()?.putString(PREFS_X_QTAUTH, token)?.commit()
    }

    /**
     * Replaces only the member JSON, keeping both tokens.
     */
    @SuppressLint("ApplySharedPref")
    fun saveUserInfo(memberResponseModel: MemberResponseModel) {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      prefs?.edit()?.putString(PREFS_USER_INFO, Gson().toJson(memberResponseModel))?.commit()
    }

    fun getJwtToken(): String? {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      return prefs?.getString(PREFS_JWT_TOKEN, "")
    }

    /**
     * saveSession never sets this; only clearSession removes it.
     */
    fun setJwtToken(jwt: String) {
      val prefs = getApplication()?.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
      prefs?.edit()?.putString(PREFS_JWT_TOKEN, jwt)?.commit()
    }

    /**
     * Ends the member's session on the server (its token sent as X-QT-AUTH) and clears the one
     * stored here.
     */
    fun logout() {
      val token = getQtauthToken()
      if (!token.isNullOrEmpty()) {
        // Runs on an io thread with errors only printed, so logout does not wait for the server.
        MobileAuthService.getInstance().logout(token)?.subscribeOn(Schedulers.io())?.subscribe({}, { it.printStackTrace() })
      }
      clearSession()
    }

    /**
     * True when this publisher's auth config offers no sign-in provider, so the login screen shows
     * its error page instead of the form.
     */
    fun isDisabled(): Boolean = SessionStore.accessor.authConfig?.authProviders.isNullOrEmpty()

  }

}
