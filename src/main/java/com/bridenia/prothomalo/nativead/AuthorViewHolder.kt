package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

/**
 * The author card: name, bio, avatar and the twitter follow link (layout author_profile_row).
 * The story headers extend it for their author block.
 */
open class AuthorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.author_bio_tv_author_name)
    val bioView: TextView = itemView.findViewById(R.id.author_bio_tv_author_bio)
    val avatarView: SimpleDraweeView = itemView.findViewById(R.id.author_bio_profile_image_view)
    val twitterView: TextView = itemView.findViewById(R.id.author_bio_twitter_follow_tv)

    /** The whole author block, hidden when a story hides its author. */
    val authorContainer: View = itemView.findViewById(R.id.story_element_author_view_holder_main_container)

    /** CDN url builder over the configured image host. */
    val imageUrlBuilder: CdnImageUrlBuilder = CdnImageUrlBuilder(LocalPreferenceManager
            .getInstance(itemView.context).getPreference("SP_CDN_IMAGE_NAME"))
}
