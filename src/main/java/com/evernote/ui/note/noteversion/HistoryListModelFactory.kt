/*
 * Supplies the note GUID to HistoryListViewModel's constructor; create ignores modelClass, so use
 * it only for that class.
 */
package com.evernote.ui.note.noteversion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HistoryListModelFactory(private val guid: String) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HistoryListViewModel(guid) as T
    }

}
