/*
 * ViewModel factory that builds a CollectionViewModel bound to the collection slug given at
 * construction.
 */
package com.bridenia.prothomalo.latest.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.prothomalo.latest.viewmodel.CollectionViewModel

@Suppress("UNCHECKED_CAST")
class CollectionViewModelFactory(private val collectionSlug: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes for CollectionViewModel or any supertype of it, and every other
        // requested class throws.
        if (modelClass.isAssignableFrom(CollectionViewModel::class.java)) {
            return CollectionViewModel(collectionSlug) as T
        }
        throw IllegalArgumentException("Unknown Viewmodel class")
    }
}
