/*
 * Runs the password reset screen, where the signed-in member sets a new password using a one-time
 * code sent by email. onViewCreated wires the two click targets, gets a PasswordViewModel,
 * observes its single result stream, and then requests a code right away. Clicks are posted
 * through MainThreadDispatcher and then either resend the code or validate and submit the new
 * password. The observer branches on authApiType: a password change finishes the activity with
 * RESULT_OK, and an email verification shows an info alert. Each request first broadcasts "show
 * loader", and a successful result broadcasts "hide loader".
 */
package app.auth.fragments

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.auth.AuthApiType
import app.auth.AuthApp
import app.common.ui.MainThreadDispatcher
import app.common.ui.NetworkUtils
import app.common.ui.parseError
import app.common.ui.showInfoAlert
import app.member.MemberData
import app.member.MemberRequestModel
import app.res2.Id
import app.res2.LayoutIds
import app.res2.StringRes
import app.auth.viewmodels.PasswordViewModel
import com.google.android.material.textfield.TextInputLayout
import com.bridenia.qtauth.activities.LoginActivity

class NewPasswordFragment : BaseAuthFragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated. resetPassword and resendOtp both call it, so neither may run
     * before that assignment.
     */
    private lateinit var viewModel: PasswordViewModel
    private var inProgress = false

    override fun getTitle(): String {
        return StringRes.change_password_text.raw()
    }

    /**
     * The branch runs later through MainThreadDispatcher, not inside the click callback itself.
     * Views with any other id do nothing.
     */
    override fun onClick(v: View?) {
        MainThreadDispatcher.postDelayed(
            Runnable {
                when (v!!.id) {
                    Id.resend_button -> {
                        resendOtp()
                    }
                    Id.fragment_registration_btn_continue -> {
                        resetPassword()
                    }
                }
            }
        )
    }

    private fun resetPassword() {
        // When offline, the user gets the not-available broadcast and no validation or request
        // happens.
        if (NetworkUtils.isNetworkConnected(activity!!.applicationContext)) {
            if(validateInputs()){
                LoginActivity.sendShowLoaderBroadcast(activity)
                // The session token and member id come from the stored AuthApp state. The id is
                // converted to a String for the view model call.
                val sessionToken = AuthApp.getQtauthToken()!!
                val memberId = AuthApp.getUserInfo()?.member?.id!!
                val newPassword = requireView().getTiValue(Id.fragment_new_pw_ti_password)
                // validateInputs has already checked that the OTP text parses as an Int.
                viewModel.resetPassword(sessionToken, memberId.toString(),
                    MemberRequestModel(member = MemberData(password = newPassword),otp = requireView().getTiValue(Id.fragment_new_pw_otp_ti).toInt(), login = true))
            }
        } else {
            LoginActivity.sendNotAvailableBroadcast(activity)
        }
    }

    private fun validateInputs(): Boolean{
        // Both fields are always checked, without stopping at the first failure, so every bad
        // field shows its error at once. The OTP must be a number that fits an Int.
        var isValid = true
        val otp = requireView().getTiValue(Id.fragment_new_pw_otp_ti)
        // For example, "" or "12a4" fails and "0123" parses to 123. A value such as "99999999999"
        // also fails because it overflows Int.
        if (otp.toIntOrNull() == null){
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_otp_til)
                .error = StringRes.err_otp.raw()
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_otp_til)
                .isErrorEnabled = true
            isValid = false
        }else{
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_otp_til)
                .isErrorEnabled = false
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_otp_til)
                .error = null
        }

        val pw = requireView().getTiValue(Id.fragment_new_pw_ti_password)
        // Only an empty password is rejected here, so a value of spaces passes this check.
        if (TextUtils.isEmpty(pw)){
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_til_password)
                .error = StringRes.error_password.raw()
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_til_password)
                .isErrorEnabled = true
            isValid = false
        }else{
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_til_password)
                .error = null
            requireView()
                .findViewById<TextInputLayout>(Id.fragment_new_pw_til_password)
                .isErrorEnabled = false
        }

        return isValid
    }

    /**
     * The request carries only the member's email, with login and otp left null. If the stored
     * user info has no member, the email sent is null.
     */
    private fun resendOtp() {
        if (NetworkUtils.isNetworkConnected(activity!!.applicationContext)) {
            LoginActivity.sendShowLoaderBroadcast(activity)
            val email = AuthApp.getUserInfo()?.member?.email
            val req = MemberRequestModel(member = MemberData(email = email), login = null, otp = null)
            viewModel.resendOtp(req)
        } else {
            LoginActivity.sendNotAvailableBroadcast(activity)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_new_password
    }

    /**
     * The order matters: the observer is attached before resendOtp runs, so the reply to that
     * first request reaches this fragment.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        requireView().findViewById<AppCompatButton>(Id.fragment_registration_btn_continue).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(Id.resend_button).setOnClickListener(this)

        viewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        viewModel
            .result
            ?.observe(
                this,
                Observer { t ->
                    if (t.error != null) {
                        // The error is turned into display text and shown through LoginActivity's
                        // error broadcast.
                        val errorMessage = t.error?.let { it.parseError() }!!
                        LoginActivity.sendShowErrorBroadcast(activity, errorMessage)
                    } else {
                        // Any other result type falls through, and only the progress flag and
                        // loader are cleared.
                        when (t.authApiType) {
                            AuthApiType.CHANGE_PASSWORD -> {
                                // The success message uses the same broadcast as errors.
                                LoginActivity.sendShowErrorBroadcast(context, "Password has changed successfully.")
                                activity?.setResult(Activity.RESULT_OK)
                                activity?.finish()
                            }
                            AuthApiType.VERIFY_EMAIL->{
                                // The alert appears only when the response carries data. An empty
                                // VERIFY_EMAIL result just hides the loader.
                                if (t.data != null){
                                    activity?.also {
                                        it.showInfoAlert(message = "Please enter the OTP which is sent to your registered email.")
                                    }
                                }
                            }
                            else -> {}
                        }
                        inProgress = false
                        LoginActivity.sendHideLoaderBroadcast(activity)
                    }
                }
            )
        // A code is requested every time this onViewCreated runs, so recreating the view sends
        // another email.
        resendOtp()
    }

    companion object {

    }

}
