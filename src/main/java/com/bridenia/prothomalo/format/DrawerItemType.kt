package com.bridenia.prothomalo.format

/**
 * Every item that can appear in the app's navigation drawer.
 */
enum class DrawerItemType {
    /**
     * The order of these entries decides their ordinal values.
     */
    USER_PROFILE,
    MY_SUBSCRIPTION,
    BOOKMARK,
    MY_COMMENT,
    RECOMMENDED_NEWS,
    MANAGE_NEWSLETTER,
    APP_SETTING,
    PRIVACY_POLICY,
    ABOUT_US,
    LOGOUT,
    BORDER,
    RESIZE_FONT_SIZE,
    RATE_THIS_APP,
    CONTACT_US,
    TERMS_OF_USE,
    APP_VERSION
}
