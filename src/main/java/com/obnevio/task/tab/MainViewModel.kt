/*
 * Holds the selected tab as LiveData, created on first access with TAB_TOMATO as its initial
 * value; saveAndPostTab stores the tab's value in a preference, then posts it.
 */
package com.obnevio.task.tab

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.evernote.Pref

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val tabLiveDataLazy: Lazy<MutableLiveData<TabType>> = lazy {
        MutableLiveData(TabType.TAB_TOMATO)
    }

    val tabLiveData get() = tabLiveDataLazy.value

    fun saveAndPostTab(type: TabType) {
        Pref.PREF_LAST_CHECK_TAB.setValue(type.value)
        tabLiveData.postValue(type)
    }

}
