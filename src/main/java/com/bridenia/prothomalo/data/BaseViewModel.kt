/*
 * Base class for the screen ViewModels. Subclasses subscribe to Rx streams, add each subscription
 * to disposables, and deliver each outcome through postData or postError into one MutableLiveData
 * of LiveDataWrapper.
 */
package com.bridenia.prothomalo.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bridenia.oxygen.utils.widgets.logdExt
import com.bridenia.oxygen.utils.widgets.logeExt
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel<T>(mApplication: Application) : AndroidViewModel(mApplication) {
    private var liveData = MutableLiveData<LiveDataWrapper<T>>()

    fun getLiveData(): MutableLiveData<LiveDataWrapper<T>> {
        return liveData
    }

    val disposables = CompositeDisposable()
    protected fun postData(data: T) {
        logdExt("Data Notified :$data")

        // Setting value must happen on the main thread, so subclasses call observeOn with the main
        // scheduler before they subscribe.
        liveData.value = LiveDataWrapper(data = data)
    }

    protected fun postError(err: Throwable) {
        logeExt("Error notified :$err")
        liveData.value = LiveDataWrapper(error = err)
    }

    override fun onCleared() {
        logeExt("Call onCleared of BaseViewModel")
        disposables.clear()
        // After dispose, any later add disposes the new subscription at once.
        disposables.dispose()
        super.onCleared()
    }
}
