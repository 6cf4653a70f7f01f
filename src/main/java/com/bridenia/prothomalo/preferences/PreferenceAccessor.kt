package com.bridenia.prothomalo.preferences

interface PreferenceAccessor {
     /**
      * A missing key gives an empty string (LocalPreferenceManager), which callers check with isEmpty.
      */
     fun getPreference(mSharedPreferenceKey: String): String
     fun putPreference(mSharedPreferenceKey: String, mSharedPreferenceValue: String)

}
