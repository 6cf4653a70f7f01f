package com.bridenia.prothomalo.preferences

interface PreferenceAccessor {
     /**
      * Implementations may return null for a missing key; LocalPreferenceManager returns an empty
      * string instead.
      */
     fun getPreference(mSharedPreferenceKey: String): String?
     fun putPreference(mSharedPreferenceKey: String, mSharedPreferenceValue: String)

}
