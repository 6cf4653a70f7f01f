/*
 * Runs the password-reset screen. Tapping continue checks the email field; if it passes,
 * sendResetRequest shows a loader and hands a MemberRequestModel to PasswordViewModel. The
 * observer set up in onActivityCreated receives the result. Errors are broadcast to LoginActivity,
 * and a FORGOT_PASSWORD result shows a dialog whose OK button adds LoginFragment. The view model
 * must exist before any click arrives, so it is created ahead of the click listeners.
 */
package app.auth.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.auth.R
import app.auth.AuthApiType
import app.auth.LiveDataWrapper
import app.member.MemberRequestModel
import app.common.ui.MainThreadDispatcher
import app.common.ui.NetworkUtils
import app.common.ui.SessionStore
import app.common.ui.parseError
import app.auth.viewmodels.PasswordViewModel
import com.bridenia.qtauth.activities.LoginActivity
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ResetPasswordFragment : BaseAuthFragment(), View.OnClickListener {
    // The views of fragment_reset_password, looked up in this fragment's view.
    private val fragment_registration_til_email get() = requireView().findViewById<TextInputLayout>(R.id.fragment_registration_til_email)
    /**
     * Each getter calls requireView on every access, so it throws if used before the view exists
     * or after it is destroyed.
     */
    private val fragment_registration_tie_email get() = requireView().findViewById<TextInputEditText>(R.id.fragment_registration_tie_email)
    private val fragment_registration_btn_continue get() = requireView().findViewById<View>(R.id.fragment_registration_btn_continue)
    private val info_login_signup get() = requireView().findViewById<TextView>(R.id.info_login_signup)
    private val action_login_signup get() = requireView().findViewById<TextView>(R.id.action_login_signup)
    override fun getTitle(): String {
        return getString(R.string.reset_password)
    }

    /**
     * Assigned in onActivityCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var viewModel: PasswordViewModel
    override fun onClick(v: View?) {
        // Both branches run inside the block passed to MainThreadDispatcher.postDelayed rather
        // than directly in the click callback.
        MainThreadDispatcher.postDelayed({
            when (v!!.id) {
                R.id.action_login_signup -> {
                    val fragment = SignUpFragment()
                    navigator?.replaceFragment(fragment, animationStyle = resources.getString(R.string.SLIDE_LEFT))
                }
                // The field error is cleared only once the email passes, so a previous "Invalid
                // email" message stays until the input is valid.
                R.id.fragment_registration_btn_continue -> if (isEmailValid()) {
                    fragment_registration_til_email.error = null
                    sendResetRequest()
                } else {
                    fragment_registration_til_email.error = "Invalid email"
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reset_password
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders
                .of(this, PasswordViewModel.ResetPasswordViewModelFactory())
                .get(PasswordViewModel::class.java)
        info_login_signup.text = getString(R.string.need_an_account)
        action_login_signup.text = getString(R.string.signup)
        // With ?., a null from getResetResult attaches no observer, and no result reaches this
        // screen.
        viewModel.getResetResult()?.observe(this, Observer<LiveDataWrapper<Any>> { result ->
            if (result.error != null) {
                LoginActivity.sendShowErrorBroadcast(activity, result.error!!.parseError())
            } else {
                // Results without an authApiType, or with any type other than FORGOT_PASSWORD, get
                // no handling here.
                result.authApiType?.let { authApiType: AuthApiType ->
                    when (authApiType) {
                        AuthApiType.FORGOT_PASSWORD -> {
                            val alertDialog = AlertDialog.Builder(activity!!)
                            // The email in the message is read from the field when the result
                            // arrives, not taken from the request that was sent.
                            alertDialog.setMessage("We have sent a reset link to you at ${fragment_registration_tie_email.text}. Please check your inbox")
                            alertDialog.setTitle("Alert")
                            // Not cancelable, so the dialog only closes through the OK button,
                            // which leads on to LoginFragment.
                            alertDialog.setCancelable(false)
                            alertDialog.setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                                val loginFragment = LoginFragment.newInstance()
                                navigator?.addFragment(loginFragment, animationStyle = resources.getString(R.string.SLIDE_LEFT))
                            }
                            val alert = alertDialog.create()
                            alert.show()
                            // Hides the loader that sendResetRequest showed before calling the
                            // view model.
                            LoginActivity.sendHideLoaderBroadcast(activity)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        // Listeners are attached after viewModel is assigned, so no click can reach
        // sendResetRequest first.
        fragment_registration_btn_continue.setOnClickListener(this)
        action_login_signup.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendResetRequest() {
        val applicationContext = this.activity?.applicationContext!!
        // Without a connection, no loader is shown and the view model is not called; LoginActivity
        // is told through sendNotAvailableBroadcast instead.
        if (NetworkUtils.isNetworkConnected(applicationContext)) {
            LoginActivity.sendShowLoaderBroadcast(activity)
            val email = fragment_registration_tie_email.text.toString()
            val model = MemberRequestModel(email = email, avatarS3Key = SessionStore.accessor.baseUrl)
            viewModel.resetPassword(model = model)
        } else {
            LoginActivity.sendNotAvailableBroadcast(activity)
        }

    }

    private fun isEmailValid(): Boolean {
        val emailPattern = android.util.Patterns.EMAIL_ADDRESS
        return emailPattern.matcher(fragment_registration_tie_email.text.toString().trim()).find()
    }
}
