package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.preferences.LocalPreferenceManager
import com.bridenia.prothomalo.utils.widgets.CdnImageUrlBuilder

/**
 * Base of the story headers: the author block (name line, bio, avatar, placeholder) and the CDN
 * image builder the header images are loaded through.
 */
open class AuthorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val authorContainer: View = itemView.findViewById(R.id.author_bio_ll_author_name_location)
    val nameView: TextView = itemView.findViewById(R.id.author_bio_tv_author_name)
    val bioView: TextView = itemView.findViewById(R.id.author_bio_tv_author_bio)
    val avatarView: SimpleDraweeView = itemView.findViewById(R.id.author_bio_profile_image_view)
    val placeholderView: View = itemView.findViewById(R.id.photo_story_photo_placeholder)
    val cdnImage: CdnImageUrlBuilder =
            CdnImageUrlBuilder(LocalPreferenceManager.getInstance(itemView.context).getPreference("SP_CDN_IMAGE_NAME")).apply {
                prepare()
                setEnabled(true)
            }
}
