/*
 * Binds one dialog's context so that choosing any option runs the option's action with that
 * context and then closes the bottom dialog. The context is the fragment, dispatcher, event and
 * tracker callback.
 */
package com.obnevio.verse.editor.dialog

import android.app.Dialog
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

class OptionSelectHandler(
    private val fragment: SuperNoteFragment?,
    private val dispatcher: CeCommandDispatcher?,
    private val ceEvent: CeEvent,
    private val trackerCallback: (String) -> Unit,
    private val bottomDialog: Dialog
) : (DialogOption) -> Unit {

    override fun invoke(option: DialogOption) {
        option.optionClick.invoke(fragment, dispatcher, ceEvent, trackerCallback)
        // Dismissal comes after the action, so an action that throws leaves the dialog open.
        bottomDialog.dismiss()
    }
}
