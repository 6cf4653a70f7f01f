/*
 * Loads one page of most-commented stories for the given account and hands the result or the error
 * to the shared LiveData in BaseViewModel. A failed request is not retried, and the factory takes
 * no arguments.
 */
package com.bridenia.prothomalo.data

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.oxygen.models.mostcomments.MostCommentsEntity
import com.bridenia.oxygen.services.mostcommented.MostCommentedService
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MostCommentedViewModel(mApplication: Application = MainApplication.getInstance()) : BaseViewModel<MostCommentsEntity>(mApplication) {
    private var service = MostCommentedService.getInstance()
    fun loadMostCommented(accountId: String, page: Int) {
        // Each call adds a new subscription without clearing older ones, so overlapping page loads
        // each post in whatever order they finish. Null data is ignored.
        disposables.add(service?.getMostCommentedStories(accountId = accountId, page = page)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ data -> if (data != null) postData(data) }, { error ->
            postError(error)
        })!!)
    }

    class MostCommentedViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MostCommentedViewModel() as T
        }

    }
}
