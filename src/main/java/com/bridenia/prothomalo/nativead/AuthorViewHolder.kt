package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

/**
 * The author block: name line, bio, avatar, twitter follow link, as the author card and the story headers
 * show it, and the CDN image builder the header images are loaded through. Each view is looked up when first
 * used, so a layout holds only the views its holder uses.
 */
open class AuthorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Until a view is read, it is not looked up, so unused ones cost nothing.
     */
    val authorContainer: View by lazy { itemView.findViewById<View>(R.id.author_bio_ll_author_name_location) }
    val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.author_bio_tv_author_name) }
    val bioView: TextView by lazy { itemView.findViewById<TextView>(R.id.author_bio_tv_author_bio) }
    val avatarView: SimpleDraweeView by lazy { itemView.findViewById<SimpleDraweeView>(R.id.author_bio_profile_image_view) }
    val placeholderView: View by lazy { itemView.findViewById<View>(R.id.photo_story_photo_placeholder) }
    val twitterView: TextView by lazy { itemView.findViewById<TextView>(R.id.author_bio_twitter_follow_tv) }
    /**
     * Built when the holder is made from the preference stored then, so a CDN name saved later
     * applies only to holders created after it.
     */
    val cdnImage: CdnImageUrlBuilder =
            CdnImageUrlBuilder(LocalPreferenceManager.getInstance(itemView.context).getPreference("SP_CDN_IMAGE_NAME")).apply {
                prepare()
                // Enabled only after prepare() has run.
                setEnabled(true)
            }
}
