package app.common.ui

import android.util.Patterns
import com.google.android.material.textfield.TextInputEditText

/**
 * Checks that an e-mail field holds an address (surrounding spaces ignored).
 */
object EmailValidator {
    /**
     * Null text is treated as empty, and an empty field never matches, so it counts as invalid.
     */
    fun isValid(editText: TextInputEditText): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(editText.text?.toString()?.trim() ?: "").matches()
}
