/*
 * Opens the clicked result in a coroutine and closes the dialog.
 */
package com.obnevio.verse.search.view

import androidx.lifecycle.lifecycleScope
import com.obnevio.verse.search.data.bean.SearchResultData
import kotlinx.coroutines.launch

internal class SearchResultClickHandler(private val fragment: VerseSearchDialogFragment) :
    Function1<SearchResultData, Unit> {
    override fun invoke(result: SearchResultData) {
        fragment.lifecycleScope.launch {
            fragment.showSuperNote(result)
        }
        // Dismissal does not wait for showSuperNote to finish; it is requested right after the
        // coroutine is launched.
        fragment.dismissAllowingStateLoss()
    }
}
