/*
 * ViewModel factory that builds a NotificationViewModel, which takes no arguments.
 */
package com.bridenia.prothomalo.latest.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.prothomalo.latest.viewmodel.NotificationViewModel

@Suppress("UNCHECKED_CAST")
class NotificationViewModelFactory() : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only a request for NotificationViewModel or one of its supertypes gets an instance, and
        // any other class reaches the exception below.
        if (modelClass.isAssignableFrom(NotificationViewModel::class.java)) {
            return NotificationViewModel() as T
        }
        throw IllegalArgumentException("Unknown Viewmodel class")
    }
}
