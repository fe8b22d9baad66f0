/*
 * Menu option that asks the command dispatcher to unlink and does nothing when no dispatcher is
 * given.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.R

object UnlinkNoteMenuItem : DialogOption(R.string.unlink_related_note, { _, commandDispatcher, _, _ ->
    commandDispatcher?.unlink()
})
