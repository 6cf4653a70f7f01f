/*
 * A text view that shows the terms text and turns two phrases in it into tappable links, each
 * opening a page in WebActivity. Both constructors call setupLinks, so the text and links are set
 * whether the view is built in code or inflated from layout XML.
 */
package com.bridenia.qtauth.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.auth.AuthApp
import app.common.ui.makeLinks
import app.res2.StringRes
import com.bridenia.qtauth.activities.WebActivity

class ToSAndPrivacyPolicy : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setupLinks()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupLinks()
    }

    // Shows the terms text and makes the terms and privacy policy phrases open their pages
    private fun setupLinks() {
        text = resources.getString(StringRes.terms_and_condition_text)

        // Each pair holds a phrase from string resources and the listener run when it is tapped.
        // The URLs are read from AuthApp at tap time, not when the view is built.
        makeLinks(
                Pair(context.getString(StringRes.action_terms_link), View.OnClickListener {
                    WebActivity.start(context, AuthApp.getTermsUrl());
                }),
                Pair(context.getString(StringRes.action_privacy_policy_link), View.OnClickListener {
                    WebActivity.start(context, AuthApp.getPrivacyPolicyUrl())
                }))
    }
}
