/*
 * Follows a boolean loading flag: true shows a dialog only if fragment.loadingDialog is null, and
 * false dismisses and clears it.
 */
package com.obnevio.verse.main

import com.obnevio.verse.widget.VerseLoadingProgressDialog
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingDialogCollector(private val fragment: DirectoryTreeFragment) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            if (fragment.loadingDialog == null) {
                fragment.loadingDialog = VerseLoadingProgressDialog.LoadingBuilder()
                    .show(manager = fragment.childFragmentManager)
            }
        } else {
            fragment.loadingDialog?.dismissAllowingStateLoss()
            // Clearing the field lets the next true show a fresh dialog.
            fragment.loadingDialog = null
        }
    }
}
