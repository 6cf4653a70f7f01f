/*
 * Collects TextView, Context and Throwable extensions plus logging helpers for the UI layer. The
 * two link helpers wrap given substrings of a TextView's text in click spans and turn on link
 * movement. parseError turns a Retrofit HTTP error body into a message string. The log helpers tag
 * their output with the calling file and method.
 */
package app.common.ui

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.R
import app.member.ErrorBody
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.util.Locale

/**
 * Each link text must appear in the view's current text, and only its first occurrence is made
 * clickable. The view's text is replaced by a spannable copy.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(text)

    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Collapsing the selection and redrawing clears the highlight left on the tapped
                // link before the listener runs.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }
        }
        val startIndexOfLink = text.toString().indexOf(link.first)
        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Without LinkMovementMethod the ClickableSpans would not receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}


/**
 * Tries the RxJava2 adapter's HttpException first, then retrofit2's. It returns a fixed fallback
 * message when neither the cast nor the parse works.
 */
fun Throwable.parseError(): String {

    try {
        val error = (this as HttpException).response()?.errorBody()
        // A missing body makes Gson return null, so reading .error throws and control moves to the
        // next branch.
        val errorObject = Gson().fromJson(
            error?.string(),
            ErrorBody::class.java
        ).error
        return errorObject?.message.toString()
    } catch (e: Exception) {
        printStackTrace()
        try {
            val error =
                (this as retrofit2.HttpException).response()?.errorBody()
            val errorObject = Gson().fromJson(
                error?.string(),
                ErrorBody::class.java
            ).error
            return errorObject?.message ?: null.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return "Something went wrong, please try later"
        }
    }
}

// The log tag names the calling file and method (frame 3 of the stack).
fun logDebug(message: String = "") {
    Log.d(
        String.format(
            Locale.getDefault(), "%s, %s :", Thread.currentThread()
                .stackTrace[3].fileName, Thread.currentThread().stackTrace[3].methodName
        ), message
    )
}

fun logError(message: String) {
    Log.e(String.format(Locale.getDefault(), "%s, %s :", Thread.currentThread().stackTrace[3].fileName, Thread.currentThread().stackTrace[3].methodName), message)
}

/**
 * The dialog is not cancelable, so the user can close it only with the OK button, which has no
 * listener and just dismisses it.
 */
fun Context.showInfoAlert(title: String = "Alert", message: String) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(message)
    builder.setTitle(title)
    builder.setCancelable(false)
    builder.setPositiveButton(R.string.ok, null)
    val dialog = builder.create()
    dialog.show()

}
fun TextView.makeClicks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(text)

    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The clickable span turns off its own underline, and an UnderlineSpan is then
                // laid over the same range below.
                ds.isUnderlineText = false
            }
        }
        val startIndexOfLink = text.toString().indexOf(link.first)
        // EXCLUSIVE_INCLUSIVE lets this span grow over text inserted right after the link.
        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            UnderlineSpan(),
            startIndexOfLink,
            startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}
