/*
 * Loads the latest breaking news, five items from page 0, and publishes them or the failure
 * through BaseViewModel's LiveData. The factory builds it with no arguments.
 */
package com.bridenia.prothomalo.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.oxygen.models.latest.home.CollectionResponse
import com.bridenia.oxygen.services.BreakingNewsService
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BreakingNewsViewModel : BaseViewModel<CollectionResponse>(MainApplication.getInstance()) {
    fun loadBreakingNews() {

        // retry(3) allows up to four attempts before the error path runs, and only the final error
        // is logged and posted.
        disposables.add(BreakingNewsService.getInstance("id,slug,headline").getBreakingNews(page = 0, count = 5).subscribeOn(Schedulers.io()).retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe({ response -> postData(response) }, { error ->
            logdExt("breaking news Error == $error")

            postError(error)
        })!!)
    }

    class BreakingNewsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory must only be asked for BreakingNewsViewModel.
            return BreakingNewsViewModel() as T
        }

    }

}
