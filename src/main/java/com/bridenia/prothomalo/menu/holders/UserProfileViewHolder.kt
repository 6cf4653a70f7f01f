/*
 * Shows the signed-in member's avatar, name and email in the menu's profile row, or a sign-in
 * button when no session exists. Session state is read from AuthApp at construction and again on
 * each refresh call, so the row stays as it is until refresh runs. The show-more text and the
 * sign-in button share one click handler, and both lead to the login screen.
 */
package com.bridenia.prothomalo.menu.holders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthApp
import app.member.Member
import app.member.MemberResponseModel
import app.common.ui.SessionStore
import com.facebook.drawee.view.SimpleDraweeView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.threading.ThreadUtils
import com.bridenia.prothomalo.format.ScreenHost
import com.bridenia.qtauth.activities.LoginActivity

class UserProfileViewHolder(itemView: View, screenHost: ScreenHost?) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {
    private var infoLayout : LinearLayoutCompat? = itemView.findViewById(R.id.user_profile_element_holder_ll_user_info)
    private var signInButton : AppCompatButton? = itemView.findViewById(R.id.user_profile_element_holder_btn_sign_in)
    private var avatarView : SimpleDraweeView? = itemView.findViewById(R.id.user_profile_element_holder_iv_avatar)
    private var nameView : TextView? = itemView.findViewById(R.id.user_profile_element_holder_tv_name)
    private var emailView : TextView? = itemView.findViewById(R.id.user_profile_element_holder_tv_email)
    private var showMoreView : TextView? = itemView.findViewById(R.id.user_profile_element_holder_tv_show_more)

    /**
     * Replaced by every updateViews call; a null value selects the signed-out layout.
     */
    private var userSession: MemberResponseModel? = null

    init {
        updateViews()
    }

    private fun updateViews() {
        userSession = AuthApp.getUserInfo()
        when {
            userSession != null -> {
                infoLayout?.visibility = View.VISIBLE
                signInButton?.visibility = View.GONE
                // The member field wins over the user field; if both are null, the info layout is
                // shown but the avatar, name and email keep their previous contents.
                val user: Member? = userSession?.member ?: userSession?.user
                user?.let {
                    // Prefer a full avatar URL, then a CDN key, then the placeholder
                    if (it.avatarUrl != null) {
                        avatarView?.setImageURI(it.avatarUrl)
                    } else if(it.avatarS3Key != null) {
                        avatarView?.setImageURI(SessionStore.cdnImageName + it.avatarS3Key)
                    } else {
                        avatarView?.setActualImageResource(R.drawable.placeholder)
                    }
                    nameView?.text = it.name
                    emailView?.text = it.email
                }

                // The click listener is attached here only when signed in; the sign-in button gets
                // the same handler in the other branch.
                showMoreView?.setOnClickListener(this)
            }
            else -> {
                infoLayout?.visibility = View.GONE
                signInButton?.visibility = View.VISIBLE
                signInButton?.setOnClickListener(this)
            }
        }
    }

    fun refresh() {
        updateViews()
    }

    override fun onClick(view: View?) {
        ThreadUtils.postDelayed(Runnable {
            // The view id is checked inside the posted runnable; both ids start the login screen
            // with request code 500, and any other id is ignored.
            if (view?.id == R.id.user_profile_element_holder_tv_show_more ||
                view?.id == R.id.user_profile_element_holder_btn_sign_in) {
                (view?.context as Activity).startActivityForResult(Intent(itemView.context, LoginActivity::class.java), 500)
            }
        })
    }
}
