/*
 * Pairs each drawer entry with a layout resource and the ViewHolder class that binds it.
 * createViewHolder inflates this constant's layout into the given parent, then picks the holder by
 * constant. The screen host is passed to most holders and withheld from a few. The order of the
 * constants differs from DrawerItemType, so ordinal values of the two enums do not line up.
 */
package com.bridenia.prothomalo.format

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prothomalo.northamerica.R
import com.bridenia.prothomalo.menu.holders.MyAppOptionViewHolder
import com.bridenia.prothomalo.menu.holders.PlaceholderViewHolder
import com.bridenia.prothomalo.menu.holders.UserProfileViewHolder

/**
 * Maps each drawer item to its layout resource and ViewHolder.
 */
enum class DrawerViewType(private val layoutRes: Int) {
    /**
     * Only USER_PROFILE and MY_SUBSCRIPTION have their own layouts; every other constant, BORDER
     * included, shares the option row layout.
     */
    USER_PROFILE(R.layout.user_profile_element_holder),
    MY_SUBSCRIPTION(R.layout.my_subscription_element_holder),
    BOOKMARK(R.layout.my_app_option_element_holder),
    MY_COMMENT(R.layout.my_app_option_element_holder),
    RECOMMENDED_NEWS(R.layout.my_app_option_element_holder),
    MANAGE_NEWSLETTER(R.layout.my_app_option_element_holder),
    APP_SETTING(R.layout.my_app_option_element_holder),
    PRIVACY_POLICY(R.layout.my_app_option_element_holder),
    ABOUT_US(R.layout.my_app_option_element_holder),
    LOGOUT(R.layout.my_app_option_element_holder),
    TERMS_OF_USE(R.layout.my_app_option_element_holder),
    RESIZE_FONT_SIZE(R.layout.my_app_option_element_holder),
    RATE_THIS_APP(R.layout.my_app_option_element_holder),
    CONTACT_US(R.layout.my_app_option_element_holder),
    APP_VERSION(R.layout.my_app_option_element_holder),
    BORDER(R.layout.my_app_option_element_holder);

    /** Inflates this item's layout and returns the matching ViewHolder. */
    fun createViewHolder(parent: ViewGroup?, mainActivityHost: ScreenHost?): RecyclerView.ViewHolder {
        // The non-null assertion makes a null parent throw NullPointerException instead of
        // returning a holder.
        val view = parent?.inflateLayout(layoutRes)!!
        // This when is an exhaustive expression with no else, so a new constant needs both a
        // layout argument above and a branch here to compile.
        return when (this) {
            // USER_PROFILE gets a null host even when one is supplied.
            USER_PROFILE -> UserProfileViewHolder(view, null)
            // MY_SUBSCRIPTION is the only constant built as a PlaceholderViewHolder.
            MY_SUBSCRIPTION -> PlaceholderViewHolder(view, mainActivityHost)
            BOOKMARK -> MyAppOptionViewHolder(view, mainActivityHost)
            MY_COMMENT -> MyAppOptionViewHolder(view, mainActivityHost)
            RECOMMENDED_NEWS -> MyAppOptionViewHolder(view, mainActivityHost)
            MANAGE_NEWSLETTER -> MyAppOptionViewHolder(view, mainActivityHost)
            APP_SETTING -> MyAppOptionViewHolder(view, mainActivityHost)
            PRIVACY_POLICY -> MyAppOptionViewHolder(view, mainActivityHost)
            ABOUT_US -> MyAppOptionViewHolder(view, mainActivityHost)
            LOGOUT -> MyAppOptionViewHolder(view, mainActivityHost)
            TERMS_OF_USE -> MyAppOptionViewHolder(view, mainActivityHost)
            RESIZE_FONT_SIZE -> MyAppOptionViewHolder(view, mainActivityHost)
            RATE_THIS_APP -> MyAppOptionViewHolder(view, mainActivityHost)
            CONTACT_US -> MyAppOptionViewHolder(view, mainActivityHost)
            APP_VERSION -> MyAppOptionViewHolder(view, mainActivityHost)
            // BORDER reuses the option holder and layout but, like USER_PROFILE, receives no host.
            BORDER -> MyAppOptionViewHolder(view, null)
        }
    }
}
