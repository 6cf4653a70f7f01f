/*
 * Runs the registration form, reading name, email and password, checking them locally and
 * submitting them through the base class's viewModel. Clicks are posted through
 * MainThreadDispatcher. The sign-in link calls onLoginClicked, and the continue button validates
 * the fields and sends the sign-up request. observeSignUpResult handles the replies. Errors are
 * shown as a parsed message. Registration and email verification show a dialog that must be
 * acknowledged, and pressing OK adds LoginFragment. A social login finishes the activity with
 * RESULT_OK. The loader is shown before the request and hidden after every result.
 */
package app.auth.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import app.auth.AuthApiType
import app.common.ui.EmailValidator
import app.common.ui.MainThreadDispatcher
import app.common.ui.NetworkUtils
import app.common.ui.parseError
import app.member.MemberRequestModel
import app.member.MemberResponseModel
import app.res2.Id
import app.res2.LayoutIds
import app.res2.StringRes
import com.google.android.material.textfield.TextInputLayout
import com.bridenia.qtauth.activities.LoginActivity

class SignUpFragment : BaseFormFragment(), View.OnClickListener {

    override fun getTitle(): String  = StringRes.sign_up.raw()

    /**
     * Overrides the base class hook and reacts to each result from the shared viewModel.
     */
    override fun observeSignUpResult(){
        viewModel.result?.observe(this, Observer { t ->
            if(t.error!=null){
                val errorMessage = t.error!!.parseError()
                LoginActivity.sendShowErrorBroadcast(activity, errorMessage)

            }else{
                // Every successful result is assumed to carry a MemberResponseModel.
                val data = t.data as MemberResponseModel
                val email = if (data.member!=null) data.member?.email else if (data.user==null) "" else data.user?.email
                when(t.authApiType){
                    // Both result types share the same activation dialog.
                    AuthApiType.REGISTRATION,AuthApiType.VERIFY_EMAIL -> {
                        val builder = AlertDialog.Builder(activity!!)
                        builder.setMessage("We have sent an activation email to you at $email. Please check your inbox")
                        builder.setTitle("Activate")
                        // With cancelling off, the dialog closes only through OK, so the user
                        // always reaches the LoginFragment navigation.
                        builder.setCancelable(false)
                        builder.setPositiveButton(StringRes.ok) { _, _ ->
                            val fragment = LoginFragment.newInstance()
                            navigator?.addFragment(
                                fragment = fragment,
                                animationStyle = resources.getString(StringRes.SLIDE_LEFT)
                            )
                        }
                        val dialog = builder.create()
                        dialog.show()
                        LoginActivity.sendHideLoaderBroadcast(activity)
                    }
                    AuthApiType.SOCIAL_LOGIN -> {
                        LoginActivity.sendHideLoaderBroadcast(activity)
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    }
                    else -> {}
                }
            }
            // This runs for every result, error or success, so the loader is hidden even when the
            // request fails.
            LoginActivity.sendHideLoaderBroadcast(activity)
        })

    }

    /**
     * Relabels the shared info and action views for this screen. Both the continue button and the
     * sign-in link then route to onClick.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        requireView().findViewById<TextView>(Id.info_login_signup).text = StringRes.already_have_an_account.raw()
        requireView().findViewById<TextView>(Id.action_login_signup).text = StringRes.signin.raw()

        requireView().findViewById<AppCompatButton>(Id.fragment_registration_btn_continue).setOnClickListener(this)
        requireView().findViewById<TextView>(Id.action_login_signup).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        MainThreadDispatcher.postDelayed(
            Runnable {
                // A null view matches neither branch, so nothing happens.
                when (v?.id) {
                    Id.action_login_signup -> {
                        onLoginClicked()
                    }
                    Id.fragment_registration_btn_continue -> {
                        // The fields are read before the network check but used only when online.
                        val name = requireView().getTiValue(Id.fragment_registration_tet_name)
                        val emailAddress =
                            requireView().getTiValue(Id.fragment_registration_tet_email)
                        val password =
                            requireView().getTiValue(Id.fragment_registration_tet_password)
                        if (NetworkUtils.isNetworkConnected(activity!!.applicationContext)) {
                            if (isFormValid(name, emailAddress, password)) {
                                LoginActivity.sendShowLoaderBroadcast(activity)
                                // The email address is sent as both username and email. dontLogin
                                // is true, so the result goes to the activation dialog rather than
                                // straight into the app.
                                viewModel.signUp(
                                    MemberRequestModel(
                                        name = name,
                                        username = emailAddress,
                                        email = emailAddress,
                                        password = password,
                                        dontLogin = true
                                    )
                                )
                            }
                        } else {
                            // When offline, the form is not validated, so earlier field errors
                            // stay as they were.
                            LoginActivity.sendNotAvailableBroadcast(activity)
                        }

                    }
                }


            }
        )
    }

    /**
     * Checks all three fields without stopping at the first failure. Each TextInputLayout's error
     * is set on failure and cleared on success, so an old message disappears once the field is
     * corrected. Returns true only if every field passed.
     */
    private fun isFormValid(name: String, emailAddress: String, password: String): Boolean {
        var isValid = true
        if (name.isEmpty()) {
            isValid = false
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_name).error =
                resources.getString(StringRes.error_name)
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_name).isErrorEnabled = true
        } else {
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_name).error = null
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_name).isErrorEnabled = false
        }

        if (emailAddress.isEmpty()) {
            isValid = false
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_email).error =
                resources.getString(StringRes.error_email)
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_email).isErrorEnabled = true
        } else if (!EmailValidator.isValid(requireView().findViewById(Id.fragment_registration_tet_email))) {
            isValid = false
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_email).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_email).error =
                resources.getString(StringRes.error_email)
        } else{
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_email).error = null
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_email).isErrorEnabled = false
        }

        // password needs at least one digit and one letter
        val regex = "(?=.*[0-9])(?=.*[a-zA-Z])".toRegex()
        if(password.isEmpty()){
            isValid = false
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_password).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_password).error =
                resources.getString(StringRes.error_password)
        }else if(password.length < 8 || !regex.containsMatchIn(password)){
            isValid = false
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_password).isErrorEnabled = true
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_password).error =
                resources.getString(StringRes.error_password_length)
        } else{
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_password).isErrorEnabled = false
            requireView().findViewById<TextInputLayout>(Id.fragment_registration_til_password).error = null
        }

        return isValid
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_registration
    }

}
