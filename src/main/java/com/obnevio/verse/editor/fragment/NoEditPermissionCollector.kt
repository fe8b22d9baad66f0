/*
 * Reacts to each no-edit-permission signal by hiding the keyboard, then showing an alert that can
 * be closed only through its single button.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.R
import com.obnevio.verse.widget.VerseAlertDialog
import kotlinx.coroutines.flow.FlowCollector

internal class NoEditPermissionCollector(private val fragment: SuperNoteFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.editorToolbar?.hideSoftKeyboard()
        VerseAlertDialog.AlertBuilder().apply {
            setMessage(R.string.ce_no_edit_permission_alert_content)
            // Neither a back press nor a tap outside the dialog can close it.
            disableCancelable()
            disableCanceledOnTouchOutside()
            setSingleButton(listener = NoOpAction)
        }.show(fragment.childFragmentManager)
    }
}
