/*
 * Exposes two shared-preference file names through companion getters, so callers can read the
 * names but never change them.
 */
package com.bridenia.prothomalo.format

class CookieConstants {

    companion object {

        private var cookiePreferencesName: String = "cookie_preferences"
        private var loggedInCookiePreferencesName: String = "logged_in_cookie_preferences"

        fun getLoggedInCookiePreferencesName(): String {
            return loggedInCookiePreferencesName
        }

        fun getCookiePreferencesName(): String {
            return cookiePreferencesName
        }

    }

}
