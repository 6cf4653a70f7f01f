package com.bridenia.prothomalo.nativead

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R

/**
 * The author card: name, bio, avatar and the twitter follow link.
 */
open class AuthorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.author_bio_tv_author_name)
    val bioView: TextView = itemView.findViewById(R.id.author_bio_tv_author_bio)
    val avatarView: SimpleDraweeView = itemView.findViewById(R.id.author_bio_profile_image_view)
    val twitterView: TextView = itemView.findViewById(R.id.author_bio_twitter_follow_tv)
}
