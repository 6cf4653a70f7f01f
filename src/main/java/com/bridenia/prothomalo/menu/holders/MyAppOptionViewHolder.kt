/*
 * Binds one menu option row: it shows either the option title or a divider border, plus an
 * optional icon, and turns a tap on the title into an action. The tap listener captures the
 * holder, the title and the context, then hands a runnable to ThreadUtils.postDelayed. That
 * runnable compares the captured title with localized string resources and acts on the first
 * match: it opens a fragment through the host, sends a host event, opens a store or web page, or
 * signs the user out. Dispatch works by title text, so an option only works if its title equals
 * one of those resource strings in the current locale.
 */
package com.bridenia.prothomalo.menu.holders

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.ui.collection.BookmarkFragment
import com.bridenia.prothomalo.collection.MyCommentsFragment
import com.bridenia.prothomalo.collection.SettingsFragment
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.AnalyticsEventType
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.prothomalo.format.sendAnalytics
import com.bridenia.prothomalo.format.showShortToast
import com.bridenia.prothomalo.parcelable.MenuItem2
import com.bridenia.prothomalo.main.activities.WebViewActivity
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.qtauth.activities.LoginActivity
import app.auth.AuthApp

/**
 * Every host call below uses a safe call, so when actionHandler is null, taps on the fragment and
 * font-size options do nothing.
 */
class MyAppOptionViewHolder(itemView: View, val actionHandler: ScreenHost?) : RecyclerView.ViewHolder(itemView) {
    private var nameView : TextView? = itemView.findViewById(R.id.my_app_option_element_holder_tv_name)
    private var iconView  : SimpleDraweeView? = itemView.findViewById(R.id.my_app_option_element_holder_iv_icon)
    private var borderView : View? = itemView.findViewById(R.id.my_app_option_element_holder_v_border)

    /**
     * A null item leaves every view as the previous binding left it, because all of the work runs
     * inside the let.
     */
    fun bind(item: MenuItem2?) {
        val ctx = itemView.context
        item?.let {menuItem ->
            val name = menuItem.title
            val icon = menuItem.icon
            // A row shows either its title or the border, never both: a null or empty title hides
            // the text and shows the border instead.
            if (!name.isNullOrEmpty()) {
                nameView?.text = name
                nameView?.visibility = View.VISIBLE
                borderView?.visibility = View.GONE
            } else {
                nameView?.visibility = View.GONE
                borderView?.visibility = View.VISIBLE
            }
            // The icon value is used as a drawable resource id; a null icon hides the image view
            // so no stale icon from a recycled row remains.
            icon?.let {
                iconView?.setBackgroundDrawable(ctx.resources.getDrawable(icon))
                iconView?.visibility = View.VISIBLE
            } ?: run {
                iconView?.visibility = View.GONE
            }
            // Each bind installs a new listener on the title view only, replacing the previous
            // one. When the title is empty the view is hidden, so no tap reaches it.
            nameView?.setOnClickListener(OptionClickListener(this, name, ctx))
        }
    }

    /**
     * Holds the label and context from bind time so the posted runnable can read them later.
     */
    private class OptionClickListener(val holder: MyAppOptionViewHolder, val label: String?, val ctx: Context) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The action is not run inline; the runnable reads this listener's captured fields
            // when ThreadUtils runs it.
            ThreadUtils.postDelayed(OptionActionRunnable(this))
        }
    }

    // Dispatches the action that matches the tapped option's label
    private class OptionActionRunnable(private val listener: OptionClickListener) : Runnable {

        override fun run() {
            // The when takes only the first branch whose resource string equals the label; a null
            // label or an unmatched one does nothing.
            val name = listener.label
            val ctx = listener.ctx
            val actionHandler = listener.holder.actionHandler
            when {
                // All three fragment options pass the fragment class's simple name as the tag and
                // the same "slide_left" animation key.
                name == ctx.resources.getString(R.string.bookmark_text) -> {
                    actionHandler?.openFragment(BookmarkFragment.newInstance(),
                            BookmarkFragment::class.java.simpleName, "slide_left")
                }
                name == listener.ctx.resources.getString(R.string.my_comments_text) -> {
                    actionHandler?.openFragment(MyCommentsFragment.newInstance(),
                            MyCommentsFragment::class.java.simpleName, "slide_left")
                }
                name == listener.ctx.resources.getString(R.string.app_setting_text) -> {
                    actionHandler?.openFragment(SettingsFragment.newInstance(),
                            SettingsFragment::class.java.simpleName, "slide_left")
                }
                name == listener.ctx.resources.getString(R.string.settings_font_resize) -> {
                    // The font-size dialog is not opened here; the host gets a named event with an
                    // empty payload and decides what to show.
                    actionHandler?.sendEvent(Pair("event_inflate_resize_text_dialog_fragment", ""))
                }
                name == listener.ctx.resources.getString(R.string.settings_rate_this_app) -> {
                    val appPackageName = ctx.packageName
                    try {

                        // The store app link is tried first; if no activity can handle it, the
                        // same package id is opened as a web page instead.
                        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: android.content.ActivityNotFoundException) {
                        ctx.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                    // The analytics event is sent after either launch path succeeds, with the same
                    // action value for both.
                    val bundle = Bundle()
                    bundle.putString("action", "TapRateApp")
                    sendAnalytics(
                    ctx, AnalyticsEventType.EVENT, "[Settings ] ", bundle, "")
                }
                name == listener.ctx.getString(R.string.settings_contact_us) -> {
                    // A stored contact URL takes precedence; an empty one falls back to the
                    // bundled string resource, so this option always opens a page.
                    var url =
                        LocalPreferenceManager.getInstance(ctx).getPreference("SP_CONTACT_US")
                    if (url.isEmpty()) {
                        url = ctx.resources.getString(R.string.vikatan_contact_us)
                    }
                    WebViewActivity.start(ctx, url)
                }
                name == listener.ctx.getString(R.string.logout) -> {
                    // The session is cleared before the login screen starts, with request code
                    // 500, the same code UserProfileViewHolder uses.
                    AuthApp.logout()
                    (listener.ctx as Activity).startActivityForResult(Intent(listener.holder.itemView.context, LoginActivity::class.java), 500)
                }
                name == listener.ctx.getString(R.string.privacy_policy_text) -> {
                    // Unlike contact-us, these page options have no fallback: an empty stored URL
                    // shows a toast and opens nothing.
                    val url =
                        LocalPreferenceManager.getInstance(ctx).getPreference("SP_PRIVACY_POLICY")
                    if (url.isNotEmpty()) {
                        WebViewActivity.start(ctx, url)
                    } else {
                        ctx.showShortToast("Page URL is empty!")
                    }

                }
                name == listener.ctx.getString(R.string.terms_of_use) -> {
                    val url =
                        LocalPreferenceManager.getInstance(ctx).getPreference("SP_TERMS_AND_CONDITION")
                    if (url.isNotEmpty()) {
                        WebViewActivity.start(ctx, url)
                    } else {
                        ctx.showShortToast("Page URL is empty!")
                    }

                }
                name == listener.ctx.getString(R.string.about_us_text) -> {
                    val url =
                            LocalPreferenceManager.getInstance(ctx).getPreference("SP_ABOUT_US")
                    if (url.isNotEmpty()) {
                        WebViewActivity.start(ctx, url)
                    } else {
                        ctx.showShortToast("Page URL is empty!")
                    }

                }
            }
        }
    }
}
