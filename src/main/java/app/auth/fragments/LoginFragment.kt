/*
 * Checks the e-mail and password fields, sends a login through PasswordViewModel and reacts to the
 * wrapped results that the view model posts. The loader is hidden on every result. An error
 * becomes a broadcast to LoginActivity, and a LOGIN or SOCIAL_LOGIN success finishes the activity
 * with RESULT_OK. Taps are dispatched by view id through MainThreadDispatcher. Moves to sign-up or
 * reset password go through the host's FragmentNavigator, which is null when the host does not
 * implement it, and then those taps do nothing.
 */
package app.auth.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.auth.AuthApiType
import app.auth.AuthApp
import app.auth.R
import app.auth.viewmodels.PasswordViewModel
import app.common.ui.EmailValidator
import app.common.ui.MainThreadDispatcher
import app.common.ui.NetworkUtils
import app.common.ui.parseError
import app.member.MemberRequestModel
import app.res2.Id
import app.res2.StringRes
import com.bridenia.qtauth.activities.LoginActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Sign-in by e-mail and password (POST login); links to sign-up and forgot-password. A signed-in
 * session is saved by the view model; the screen then closes with RESULT_OK.
 */
class LoginFragment : BaseAuthFragment(), View.OnClickListener {

    /**
     * This fragment keeps its own instance from ViewModelProviders.of(this), scoped to this
     * fragment, rather than going through BaseFormFragment.
     */
    private lateinit var viewModel: PasswordViewModel

    override fun getTitle(): String = getString(StringRes.signin)

    override fun getLayoutId(): Int = R.layout.fragment_login

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Labels are set in code, and this fragment listens to all three clickable views; onClick
        // tells them apart by id.
        requireView().findViewById<TextView>(Id.info_login_signup).text = getString(StringRes.need_an_account)
        requireView().findViewById<TextView>(Id.action_login_signup).text = getString(StringRes.signup)
        requireView().findViewById<AppCompatButton>(Id.fragment_registration_btn_continue).setOnClickListener(this)
        requireView().findViewById<TextView>(Id.action_login_signup).setOnClickListener(this)
        requireView().findViewById<TextView>(Id.login_fragment_tv_forgot_password).setOnClickListener(this)

        viewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        // The observer is tied to viewLifecycleOwner, so it is removed with the view. result is
        // one LiveData shared by every call, and a newly created view that observes it receives
        // the last posted result again.
        viewModel.result.observe(viewLifecycleOwner, Observer { t ->
            LoginActivity.sendHideLoaderBroadcast(activity)
            // Results with no error and any other AuthApiType, such as REGISTRATION, fall through
            // both branches and only hide the loader.
            if (t.error != null) {
                LoginActivity.sendShowErrorBroadcast(activity, t.error.parseError())
            } else if (t.authApiType == AuthApiType.LOGIN || t.authApiType == AuthApiType.SOCIAL_LOGIN) {
                // The session was already saved by the view model's map step before this value was
                // posted, so the caller sees RESULT_OK only after AuthApp holds the member.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })
    }

    override fun onClick(v: View?) {
        // The action is passed to MainThreadDispatcher.postDelayed instead of running in place; v
        // is captured, and its id is read when the Runnable runs.
        MainThreadDispatcher.postDelayed(Runnable {
            when (v?.id) {
                // Both links slide left; with a null navigator the tap has no effect.
                Id.action_login_signup -> navigator?.replaceFragment(SignUpFragment(), animationStyle = getString(StringRes.SLIDE_LEFT))
                Id.login_fragment_tv_forgot_password ->
                    navigator?.replaceFragment(ResetPasswordFragment(), animationStyle = getString(StringRes.SLIDE_LEFT))
                Id.fragment_registration_btn_continue -> login()
            }
        })
    }

    private fun login() {
        // Only the e-mail is trimmed, so spaces typed in the password are sent as part of it.
        val email = requireView().getTiValue(Id.fragment_login_tet_email).trim()
        val password = requireView().getTiValue(Id.fragment_login_tet_password)
        // Connectivity is checked first, so when offline no field errors are shown and nothing is
        // sent.
        if (!NetworkUtils.isNetworkConnected(requireContext().applicationContext)) {
            LoginActivity.sendNotAvailableBroadcast(activity)
            return
        }
        val emailLayout = requireView().findViewById<TextInputLayout>(Id.fragment_login_til_email)
        val passwordLayout = requireView().findViewById<TextInputLayout>(Id.fragment_login_til_password)
        val emailValid = EmailValidator.isValid(requireView().findViewById<TextInputEditText>(Id.fragment_login_tet_email))
        // Both errors are reassigned on every attempt; a field that is now valid gets null, which
        // clears a stale message.
        emailLayout.error = if (emailValid) null else getString(StringRes.error_email)
        passwordLayout.error = if (password.isEmpty()) getString(StringRes.error_password) else null
        // The loader is shown only when a request is actually sent; the observer hides it again on
        // any result.
        if (emailValid && password.isNotEmpty()) {
            LoginActivity.sendShowLoaderBroadcast(activity)
            viewModel.login(MemberRequestModel(email = email, password = password))
        }
    }

    companion object {
        /** The first screen of LoginActivity: the profile for a signed-in member, else sign-in. */
        fun newInstance(): BaseAuthFragment = if (AuthApp.isLoggedIn()) EditProfileFragment() else LoginFragment()
    }
}
