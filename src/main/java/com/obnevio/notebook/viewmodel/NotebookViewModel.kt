/*
 * Keeps a title as LiveData that starts as an empty string, not null.
 */
package com.obnevio.notebook.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotebookViewModel : ViewModel() {
    private var titleData = MutableLiveData<String>()

    init {
        titleData.value = ""
    }
}
