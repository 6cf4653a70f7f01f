/*
 * Holder with no binding logic; it only wraps the given view.
 */
package com.bridenia.prothomalo.storyholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
