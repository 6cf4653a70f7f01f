/*
 * Adds nothing to SponsoredStoryViewHolder, so it binds exactly the same way under its own type.
 */
package com.bridenia.prothomalo.collection.holder

import android.view.View

class StoryViewHolder(itemView: View) : SponsoredStoryViewHolder(itemView)
