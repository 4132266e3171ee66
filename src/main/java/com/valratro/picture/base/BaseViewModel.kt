/*
 * Base view model that is its own coroutine scope on Dispatchers.IO with a supervisor job.
 * Uncaught failures go through the handler to onJobError, which posts a message and clears loading
 * through LiveData. Clearing the view model cancels the job.
 */
package com.valratro.picture.base

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import java.net.SocketTimeoutException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class BaseViewModel : ViewModel(), CoroutineScope {

    /**
     * A SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     */
    private val job: CompletableJob by lazy {
        SupervisorJob()
    }

    /**
     * A SocketTimeoutException maps to a fixed timeout text; any other error posts its message,
     * which becomes "null" when the message is null.
     */
    val handler = CoroutineExceptionHandler { _, throwable ->
        Log.e("appdev", throwable.toString())
        if (throwable is SocketTimeoutException) {
            onJobError("网络超时")
        } else {
            onJobError(throwable.message.toString())
        }
    } + Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job + handler

    // 消息管道
    val messageLiveData by lazy {
        MutableLiveData<String>()
    }

    // 加载框管道
    val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    // Cancels the coroutines still running, so none outlives this view model or posts to it.
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * job error
     * @param msg
     */
    open fun onJobError(msg: String) {
        // postValue is used because coroutines here run on IO threads, where setValue would throw.
        messageLiveData.postValue(msg)
        loadingLiveData.postValue(false)
    }
}
