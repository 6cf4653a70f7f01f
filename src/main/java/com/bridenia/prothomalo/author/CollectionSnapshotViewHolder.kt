/*
 * Binds a collection snapshot card: a line with the story count, a cover image that falls back to
 * a placeholder, and a stack of label rows. The labels come from one HTML string split on
 * paragraph tags. Each non-blank piece gets its own BundleSnapshotViewHolder, created through
 * ItemViewType and added to the labels container. The container is emptied first, so a recycled
 * card does not keep its old labels.
 */
package com.bridenia.prothomalo.author

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.nativead.ItemViewType

/*
here we have number of stories and collection label
 */
class CollectionSnapshotViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    private val container: View = view.findViewById(R.id.bundle_with_half_lable_viewholder_container)
    private val coverImage: SimpleDraweeView = view.findViewById(R.id.bundle_with_half_lable_viewholder_cover_image)
    private val labelsContainer: androidx.appcompat.widget.LinearLayoutCompat = view.findViewById(R.id.bundle_with_half_lable_container_llayout)
    private val numberOfStoriesView: TextView = view.findViewById(R.id.bundle_with_half_lable_number_of_stories_tview)
    fun bind(labelsHtml: String?, imageUrl: String?, storyCount: Int, listener: View.OnClickListener) {
        container.setOnClickListener(listener)
        // The tag holds the adapter position at bind time, so a listener shared by many rows can
        // read which card it came from.
        container.tag = adapterPosition
        numberOfStoriesView.text = "${storyCount} ${itemView.context.resources.getString(R.string.more_stories_text)}"
        if (imageUrl != null)
            coverImage.setImageURI(imageUrl)
        else
            coverImage.setImageResource(R.drawable.placeholder)
        labelsContainer.removeAllViews()
        if (labelsHtml != null) {
            // For example "<p>A</p><p>B</p>" splits into "", "A</p>" and "B</p>"; the blank first
            // piece is skipped, which leaves labels A and B.
            val labels = labelsHtml.split("<p>")
            for (part in labels) {
                val labelText = part.replace("</p>", "")
                if (!TextUtils.isEmpty(labelText.trim())) {
                    val holder = ItemViewType.BUNDLE_SNAPSHOT_LABEL.createViewHolder(labelsContainer) as BundleSnapshotViewHolder
                    // childCount is zero only while the first label is added, so the first label
                    // has no dot and each later one shows it.
                    holder.bindTitle(labelText, labelsContainer.childCount != 0)
                    labelsContainer.addView(holder.itemView)
                }
            }

        }

    }
}
