/*
 * A horizontal row of three image buttons that share a story. Each click calls into the
 * ShareHelper built by setShareContent. Until that has been called the helper is null and clicks
 * do nothing. Calling it again replaces the helper, so later clicks share the newest content.
 */
package com.bridenia.prothomalo.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import com.bridenia.oxygen.models.story.Story
import com.bridenia.prothomalo.format.ShareHelper

/**
 * Row of share buttons (share sheet, Facebook, Twitter) for a story; each hands the story, text
 * and URL given by setShareContent to ShareHelper.
 */
class SocialShareStoryWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var shareHelper: ShareHelper? = null

    init {
        orientation = HORIZONTAL
        // Buttons are added in this order: generic share, Facebook, Twitter. Each label becomes
        // the button's content description.
        addButton(android.R.drawable.ic_menu_share, "Share") { shareHelper?.shareGeneric() }
        addButton(android.R.drawable.ic_menu_send, "Facebook") { shareHelper?.shareOnFacebook() }
        addButton(android.R.drawable.ic_menu_send, "Twitter") { shareHelper?.shareOnTwitter() }
    }

    private fun addButton(icon: Int, label: String, action: () -> Unit) {
        val button = ImageButton(context)
        button.setImageResource(icon)
        button.contentDescription = label
        button.setOnClickListener { action() }
        addView(button)
    }

    fun setShareContent(story: Story, text: String, url: String) {
        // The helper takes the widget's own context, so sharing starts from whichever screen hosts
        // the widget.
        shareHelper = ShareHelper(context, story, text, url)
    }
}
