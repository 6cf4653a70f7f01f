package app.auth.fragments

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.auth.R
import app.res2.Id
import app.res2.StringRes

/**
 * The screen shown when a member request cannot go on: a message and an OK that closes the
 * sign-in screens.
 */
class ErrorDialogFragment : BaseAuthFragment() {

    override fun getTitle(): String = getString(StringRes.app_name)

    override fun getLayoutId(): Int = R.layout.fragment_error_dialog

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Always the common API error text, whatever the failed call was.
        requireView().findViewById<TextView>(Id.title).text = getString(StringRes.err_api_common)
        requireView().findViewById<AppCompatButton>(Id.fragment_registration_btn_continue).setOnClickListener {
            // Finishes the host without setting a result here, so the whole sign-in flow closes.
            activity?.finish()
        }
    }
}
