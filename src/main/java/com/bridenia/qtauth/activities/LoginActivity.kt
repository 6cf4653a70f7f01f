/*
 * Shows the login form, or an error fragment when the app is disabled, and reports background work
 * through a loader dialog and an error snackbar. Other code controls this UI only through the
 * companion's broadcasts. They are sent to this app's package and caught by ActionReceiver, which
 * is registered in onCreate and unregistered in onDestroy. Showing the snackbar hides the loader
 * and showing the loader hides the snackbar, so at most one of them is on screen at a time.
 */
package com.bridenia.qtauth.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.res2.DrawableIds
import app.res2.Id
import app.res2.LayoutIds
import app.res2.StringRes
import app.auth.AuthApp
import app.auth.fragments.ErrorDialogFragment
import app.auth.fragments.LoginFragment
import app.common.ui.logDebug
import com.google.android.material.snackbar.Snackbar

class LoginActivity : BaseNavigationActivity() {

    /**
     * Back first closes any snackbar held in the field and navigates only when none is held.
     */
    override fun onBackPressed() {
        if (snackbar != null) {
            snackbar?.dismiss()
            snackbar = null
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_login)
        setSupportActionBar(findViewById<Toolbar>(Id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_back)

        // When AuthApp.isDisabled() is true the error fragment is shown instead of the login form.
        if (AuthApp.isDisabled()) {
            addFragment(ErrorDialogFragment(), animationStyle = getString(StringRes.SLIDE_LEFT))
        } else {
            val fragment = LoginFragment.newInstance()
            addFragment(fragment, animationStyle = getString(StringRes.SLIDE_LEFT))
        }
        // Must stay paired with unregisterReceiver in onDestroy, which throws if the receiver was
        // never registered.
        registerActionReceiver()
    }

    override fun onDestroy() {
        // Dialogs and the snackbar are dismissed before the window is torn down.
        snackbar?.dismiss()
        snackbar = null
        progressDialog?.dismiss()
        progressDialog = null
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    private var snackbar: Snackbar? = null
    private var progressDialog: AlertDialog? = null
    private fun showSnackbar(message: String) {
        snackbar?.dismiss()
        progressDialog?.dismiss()
        // The snackbar has indefinite length, so it stays until cancel, back, a hide-error
        // broadcast or a replacement snackbar removes it. The cancel action dismisses it without
        // clearing the field, so the next back press only clears the field.
        snackbar = Snackbar
                .make(findViewById<CoordinatorLayout>(Id.home_container), message,
                        Snackbar.LENGTH_INDEFINITE)
        snackbar?.setAction(getString(StringRes.cancel), View.OnClickListener {
            snackbar?.dismiss()
        })
        snackbar?.show()
    }

    /**
     * The dialog is not cancelable, so it stays up until a hide-loader broadcast, a snackbar or
     * onDestroy dismisses it.
     */
    private fun showProgressDialog(message: String = getString(StringRes.loading)) {
        progressDialog?.dismiss()
        progressDialog = AlertDialog.Builder(this).create()
        progressDialog?.setCancelable(false)
        val dialogView = LayoutInflater.from(this)
                .inflate(LayoutIds.reusable_progressbar_layout, null)
        val progressText = dialogView.findViewById<TextView>(
                Id.progress_bar_text)
        progressText.setText(message)
        progressDialog?.setView(dialogView)
        progressDialog?.show()
    }

    private var receiver = ActionReceiver()

    private inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logDebug("onReceive :" + intent?.action)
            if ("ACTION_NOT_AVAILABLE" == intent?.action) {
                showSnackbar(getString(StringRes.err_no_internet))
            } else if ("ACTION_SHOW_ERROR" == intent?.action) {
                val errorMessage = intent?.getStringExtra("EXTRA_ERROR_MESSAGE")
                // If the extra is missing, string concatenation turns it into the text null.
                showSnackbar("" + errorMessage)
            } else if ("ACTION_SHOW_LOADER" == intent?.action) {
                // The loader takes the place of any snackbar on screen.
                snackbar?.dismiss()
                snackbar = null
                showProgressDialog()
            } else if ("ACTION_HIDE_LOADER" == intent?.action) {
                // The dialog is only dismissed and the field keeps it; the next showProgressDialog
                // dismisses it again before creating a new one.
                progressDialog?.dismiss()
            } else if ("ACTION_HIDE_ERROR" == intent?.action) {
                snackbar?.dismiss()
                snackbar = null
            }
        }
    }

    private fun registerActionReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_NOT_AVAILABLE")
        intentFilter.addAction("ACTION_HIDE_LOADER")
        intentFilter.addAction("ACTION_SHOW_LOADER")
        intentFilter.addAction("ACTION_SHOW_ERROR")
        intentFilter.addAction("ACTION_HIDE_ERROR")
        // Not exported, so only broadcasts from this app reach the receiver.
        // (core 1.5 has no ContextCompat.registerReceiver; this is what it does.)
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, intentFilter)
    }

    companion object {
        private fun sendAppBroadcast(context: Context?, intent: Intent) {
            // With no context, nothing is sent.
            if (context == null) return
            // Restricting the intent to this package keeps the broadcast inside the app, which
            // matches the non-exported receiver.
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        }

        fun sendNotAvailableBroadcast(context: Context?) {
            sendAppBroadcast(context, Intent("ACTION_NOT_AVAILABLE"))
        }

        fun sendShowLoaderBroadcast(context: Context?) {
            sendAppBroadcast(context, Intent("ACTION_SHOW_LOADER"))
        }

        fun sendHideLoaderBroadcast(context: Context?) {
            sendAppBroadcast(context, Intent("ACTION_HIDE_LOADER"))
        }

        /**
         * The message travels in the EXTRA_ERROR_MESSAGE extra, which ActionReceiver reads back.
         */
        fun sendShowErrorBroadcast(context: Context?, message: String) {
            val intent = Intent("ACTION_SHOW_ERROR")
            intent.putExtra("EXTRA_ERROR_MESSAGE", message)
            sendAppBroadcast(context, intent)
        }

        fun sendHideErrorBroadcast(context: Context?) {
            sendAppBroadcast(context, Intent("ACTION_HIDE_ERROR"))
        }
    }
}
