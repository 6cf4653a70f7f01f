package app.auth.fragments

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import app.auth.viewmodels.PasswordViewModel
import app.res2.StringRes

/**
 * Base of the member forms: holds the view model and has the subclass observe its results once the
 * view exists; "sign in" goes back to the login screen.
 */
abstract class BaseFormFragment : BaseAuthFragment() {

    lateinit var viewModel: PasswordViewModel

    open fun observeSignUpResult() {
    }

    /**
     * The view model is scoped to this fragment. observeSignUpResult runs only after it is set, so
     * subclasses may read viewModel there.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        observeSignUpResult()
    }

    open fun onLoginClicked() {
        // Slides right, the opposite direction to the left slide that leads from sign-in to the
        // forms.
        navigator?.replaceFragment(LoginFragment.newInstance(), animationStyle = getString(StringRes.SLIDE_RIGHT))
    }
}
