/*
 * Fetches one page of an author's stories on an IO thread and pushes the result or the error into
 * the LiveData held by BaseViewModel. The nested factory passes the author id in, because
 * ViewModelProvider cannot supply constructor arguments itself.
 */
package com.bridenia.prothomalo.data

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridenia.oxygen.models.collection.AuthorProfileResponse
import com.bridenia.oxygen.services.AuthorProfileService
import com.bridenia.prothomalo.MainApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AuthorProfileViewModel(private val mAuthorId: String, application: Application = MainApplication.getInstance()) : BaseViewModel<AuthorProfileResponse>(application) {
    private var authorProfileService = AuthorProfileService.getInstance()
    @SuppressLint("CheckResult")
    fun loadPage(page: Int) {
        // The service receives page * 20 and 20, so page 2 passes 40 and 20. retry(3) resubscribes
        // up to three times, which makes four attempts in all.
        disposables.add(authorProfileService.getAuthorProfileStories(mAuthorId, page * 20, 20)?.subscribeOn(Schedulers.io())?.retry(3)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ data -> postData(data) }, { t: Throwable ->
            postError(t)
        })!!)
    }

    class AuthorProfileViewModelFactory(private val mAuthorId: String) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AuthorProfileViewModel(mAuthorId) as T
        }

    }
}
