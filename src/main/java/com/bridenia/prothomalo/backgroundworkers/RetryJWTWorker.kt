/*
 * Exchanges the stored access token for a new integration JWT. When an access token exists, doWork
 * starts the fetch with the configured realm id. On a successful response it saves the
 * x-integration-token header through AuthApp. Failures are logged and shown as a long toast.
 */
package com.bridenia.prothomalo.backgroundworkers

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.auth.AuthApp
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.format.showLongToast
import com.bridenia.qtauth.services.MobileAuthService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Response

class RetryJWTWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    /**
     * Cleared and disposed in onStopped, which cancels a fetch that is still in flight.
     */
    private val disposables = CompositeDisposable()
    private val authService = MobileAuthService.getInstance()

    override fun onStopped() {
        disposables.clear()
        disposables.dispose()
        super.onStopped()
    }

    override fun doWork(): Result {
        val token = AuthApp.getQtauthToken()
        // Without an access token there is nothing to exchange, so the run ends with success.
        if (TextUtils.isEmpty(token)) {
            return Result.success()
        }
        val realmId = applicationContext.getString(R.string.realm_id)
        // Exchange the access token for a fresh integration JWT
        val observable: Observable<Response<Any>>? = authService.fetchJwt(token, realmId)
        disposables.add(
            observable
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { response: Response<Any> ->
                        try {
                            if (response.isSuccessful) {
                                // Logs only the word received, or null when the header is missing,
                                // never the token itself.
                                Log.d(
                                    "reponse for jwt is ",
                                    response.headers().get("x-integration-token")?.let { "received" }
                                )
                                // A response without the header leaves the jwt unchanged.
                                response.headers().get("x-integration-token")?.let { AuthApp.setJwtToken(it) }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            applicationContext?.let { it.showLongToast("JWT is not available.") }
                        }
                    }
                ) { e: Throwable ->
                    e.printStackTrace()
                    applicationContext?.let { it.showLongToast("JWT is not available.") }
                }!!
        )
        // Success is returned as soon as the fetch is subscribed, whatever its later result.
        return Result.success()
    }
}
