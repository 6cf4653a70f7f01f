/*
 * Turns a references element's child elements into rows of an external-link icon and an
 * underlined, tappable title, inserted into a container declared in the layout. Tapping a row's
 * text opens its URL in WebViewActivity through ThreadUtils. Rows are built once per holder: the
 * childCount check decides whether rows are added, and the childIndex counter decides where.
 */
package com.bridenia.prothomalo.storyholders

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.story.StoryElement
import com.bridenia.prothomalo.format.AppHelper
import com.bridenia.prothomalo.format.dpToPx
import com.bridenia.prothomalo.main.activities.WebViewActivity
import com.bridenia.prothomalo.threading.ThreadUtils

class ReferencesViewHolder(itemView: View, private val textColor: Int) : RecyclerView.ViewHolder(itemView) {
    private val context: Context = itemView.context
    private val container: LinearLayout = itemView.findViewById(R.id.references_story_element_container)
    /**
     * This is the insert position for the next row; starting at 1 places rows after the
     * container's first existing child, and it is never reset.
     */
    private var childIndex = 1

    fun bind(storyElement: StoryElement) {
        // Rows are built only while the container holds just its original child, so binding again
        // after rows exist adds nothing and the first element's rows stay. An empty child list
        // returns with no rows added.
        if (container.childCount == 1) {
            val list = storyElement.storyElements()
            if (list?.isEmpty()!!) return

            for (element in storyElement.storyElements()!!) {
                val reference = element.subTypeMeta()?.name
                val destinationUrl = element.subTypeMeta()?.url

                val parentLayout = LinearLayout(context)
                parentLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                parentLayout.orientation = LinearLayout.HORIZONTAL

                // The external link icon
                val iconView = ImageView(context)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The icon gets 8 dp of space above it and 16 dp between it and the text.
                layoutParams.setMargins(0, dpToPx(8), dpToPx(16), 0)
                iconView.layoutParams  = layoutParams
                iconView.setImageResource(R.drawable.ic_external_link)
                // make the texview
                val referenceTextView = TextView(context)

                referenceTextView.setTextColor(textColor)
                referenceTextView.setTextAppearance(context, R.style.ReferenceTextView)
                referenceTextView.includeFontPadding = false
                referenceTextView.setLineSpacing(0f, 1.2f)

                // The OR keeps the existing paint flags and adds underlining to them.
                referenceTextView.setPaintFlags(referenceTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
                referenceTextView.setOnClickListener{
                    ThreadUtils.execute(Runnable{
                        // The URL is read only on click; a reference with a name but no URL
                        // opens nothing.
                        destinationUrl?.let { WebViewActivity.start(itemView.context, it) }
                    })
                }
                // The shown text prefers the name, then the URL; a child with neither hides the
                // whole item view, yet its empty row is still added below.
                if(!TextUtils.isEmpty(reference)) {
                    referenceTextView.text = AppHelper.fromHtml(reference!!)
                } else if(!TextUtils.isEmpty(destinationUrl)) {
                    referenceTextView.text = AppHelper.fromHtml(destinationUrl!!)
                } else {
                    itemView.visibility = View.GONE
                }
                parentLayout.addView(iconView)
                parentLayout.addView(referenceTextView)
                container.addView(parentLayout, childIndex)
                childIndex += 1
            }
        }
    }
}
