/*
 * Wraps the app's default SharedPreferences as a lazily created singleton PreferenceAccessor that
 * stores plain strings.
 */
package com.bridenia.prothomalo.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Stores and reads simple string values in the default shared preferences.
 */
class LocalPreferenceManager(context: Context) : PreferenceAccessor {

    private val prefs: SharedPreferences

    override fun getPreference(key: String): String {
        // The "" default gives missing keys an empty string rather than null.
        return prefs.getString(key, "")!!
    }

    override fun putPreference(key: String, value: String) {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply()
    }

    init {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    companion object Provider {

        private var instance: LocalPreferenceManager? = null

        /**
         * Only the first caller's context builds the instance; later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): PreferenceAccessor {
            if (instance == null) {
                instance = LocalPreferenceManager(context)
            }
            return instance as LocalPreferenceManager
        }
    }
}
