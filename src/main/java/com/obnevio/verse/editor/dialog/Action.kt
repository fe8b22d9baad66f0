package com.obnevio.verse.editor.dialog

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/** What a block-menu entry does: the note screen and the editor's dispatcher may be gone by then. */
typealias Action = (
    fragment: SuperNoteFragment?,
    dispatcher: CeCommandDispatcher?,
    ceEvent: CeEvent,
    trackerCallback: (String) -> Unit
) -> Unit
