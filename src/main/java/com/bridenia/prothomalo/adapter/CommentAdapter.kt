/*
 * Shows the user's comments: each row inflates fragment_my_comments into a MyCommentViewHolder
 * holding the host callbacks, and the ArrayRecyclerAdapter base hands each CommentData to
 * bindItem, which binds it only when the holder is a MyCommentViewHolder.
 */
package com.bridenia.prothomalo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.oxygen.models.mycomments.CommentData
import com.bridenia.prothomalo.comments.viewholder.MyCommentViewHolder
import com.bridenia.prothomalo.format.ScreenHost

class CommentAdapter(private val callbacks: ScreenHost?) : ArrayRecyclerAdapter<CommentData, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_my_comments, parent, false)
        return MyCommentViewHolder(view, callbacks)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, data: CommentData, position: Int) {
        if(holder is MyCommentViewHolder){
            holder.bindComment(data)
        }
    }
}
