/*
 * Handles a chosen search result by launching showSuperNote in the dialog's lifecycleScope and
 * then dismissing the dialog. dismissAllowingStateLoss avoids an exception when this runs after
 * the fragment's state is saved.
 */
package com.obnevio.verse.tag.view

import androidx.lifecycle.lifecycleScope
import com.obnevio.verse.search.data.bean.SearchResultData
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.launch

internal class SearchResultHandler(
    private val fragment: VerseTagDialogFragment,
) : Function1<SearchResultData, Unit> {

    override operator fun invoke(param: SearchResultData) {
        fragment.lifecycleScope.launch { showSuperNote(fragment, param) }

        // close dialog
        fragment.dismissAllowingStateLoss()
    }
}
