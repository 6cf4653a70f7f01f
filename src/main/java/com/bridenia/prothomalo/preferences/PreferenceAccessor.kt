package com.bridenia.prothomalo.preferences

interface PreferenceAccessor {
     /**
      * A missing key gives an empty string (LocalPreferenceManager), which callers check with isEmpty.
      */
     fun getPreference(key: String): String
     fun putPreference(key: String, value: String)

}
