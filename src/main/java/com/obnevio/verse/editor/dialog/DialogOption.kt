package com.obnevio.verse.editor.dialog

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * One menu entry: a string resource for its label and the action run when it is chosen; the
 * fragment may be null.
 */
open class DialogOption(
    val labelRes: Int,
    val optionClick: (
        fragment: SuperNoteFragment?,
        dispatcher: CeCommandDispatcher,
        ceEvent: CeEvent,
        trackerCallback: (String) -> Unit
    ) -> Unit
) {
    /** Set for entries whose label is text from the editor rather than a resource. */
    var title: String? = null
        private set

    constructor(
        title: String,
        optionHandler: (SuperNoteFragment?, CeCommandDispatcher, CeEvent, (String) -> Unit) -> Unit
    ) : this(0, optionHandler) {
        this.title = title
    }
}
