/*
 * Holds one TomatoUiState LiveData, created lazily on first access and starting at
 * TOMATO_FOCUS_NOT_START, so new observers receive that state first.
 */
package com.obnevio.task.tomato.restructure

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obnevio.task.tomato.TomatoUiState

class TomatoViewModel : ViewModel() {
    private val stateLazy = lazy { MutableLiveData<TomatoUiState>(TomatoUiState.TOMATO_FOCUS_NOT_START) }

    fun getStateLiveData(): MutableLiveData<TomatoUiState> = stateLazy.value
}
