/*
 * Fetches a page of most-commented stories for an account and posts the entity or the error to
 * BaseViewModel's LiveData, without retrying a failed request. Its factory creates it with the
 * default application.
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

class MostCommentedRow2ViewModel(mApplication: Application = MainApplication.getInstance()) : BaseViewModel<MostCommentsEntity>(mApplication) {
    private var service = MostCommentedService.getInstance()
    fun loadMostCommented(accountId: String, page: Int) {

        // A null data value is skipped, so the LiveData keeps its previous value. The !! requires
        // the service instance to be non-null.
        disposables.add(service?.getMostCommentedStories(accountId = accountId, page = page)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ data ->
            if (data != null) {
                postData(data)
            }
        }, { error ->
            postError(error)
        })!!)
    }

    class MostCommentedRow2ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MostCommentedRow2ViewModel() as T
        }

    }
}
