/*
 * Holds state for the focus screen's observers: LiveData for the state, the task and the loading
 * flag, each created lazily on first access. It also keeps a disturbance flag and a retry counter.
 */
package com.obnevio.task.tomato.focus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evernote.task.model.Task
import com.obnevio.task.tomato.bean.TomatoState

class TomatoClockViewModel : ViewModel() {
    private val stateLazy = lazy { MutableLiveData<TomatoState>(null) }

    private val taskLazy = lazy { MutableLiveData<Task>(null) }

    private val loadingLazy = lazy { MutableLiveData<Boolean>(false) }

    // 本轮专注是否被打断
    var isDisturbed = false

    // 打断后重试的次数
    var retryTimes = 0
        /**
         * retryTimes only grows, through countRetryTimes, and nothing here resets it.
         */
        private set

    fun countRetryTimes() {
        retryTimes++
    }

    /**
     * postValue may be called off the main thread; if several posts land before delivery,
     * observers see only the last one.
     */
    fun setLoading(isLoading: Boolean) = loadingLazy.value.postValue(isLoading)

    fun postState(state: TomatoState) = stateLazy.value.postValue(state)

    fun getStateLiveData(): MutableLiveData<TomatoState> = stateLazy.value

    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLazy.value

    fun getTaskLiveData(): MutableLiveData<Task> = taskLazy.value
}
