/*
 * Shares the clock state and a boolean flag between the focus fragments through two LiveData
 * fields created on first use.
 */
package com.obnevio.verse.tomato.focus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obnevio.task.tomato.bean.TomatoClockState

class TomatoClockViewModel : ViewModel() {
    /**
     * Starts out holding null, so observers must handle a null state before the first postState.
     */
    private val stateData: MutableLiveData<TomatoClockState> by lazy {
        MutableLiveData(null)
    }

    private val flagData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    fun getStateLiveData(): MutableLiveData<TomatoClockState> {
        return stateData
    }

    fun getFlagLiveData(): MutableLiveData<Boolean> {
        return flagData
    }

    fun postFlag(flag: Boolean) {
        getFlagLiveData().postValue(flag)
    }

    /**
     * postValue hands the value to the main thread, so if several posts arrive before it runs,
     * only the last is delivered.
     */
    fun postState(state: TomatoClockState) {
        getStateLiveData().postValue(state)
    }
}
