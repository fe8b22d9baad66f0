/*
 * Each emission shows an alert on the activity's fragment manager saying that editing is not
 * permitted in the space, with a single button whose listener does nothing.
 */
package com.obnevio.verse.main

import com.obnevio.verse.R
import com.obnevio.verse.widget.VerseAlertDialog
import kotlinx.coroutines.flow.FlowCollector

internal class NoEditPermissionCollector(private val activity: MainActivity) :
    FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        VerseAlertDialog.AlertBuilder()
            .apply {
                setTitle(R.string.space_no_edit_permission_title)
                setMessage(R.string.space_no_edit_permission_content)
                setSingleButton(listener = NoEditPermissionDismissAction)
            }.show(manager = activity.supportFragmentManager)
    }
}
