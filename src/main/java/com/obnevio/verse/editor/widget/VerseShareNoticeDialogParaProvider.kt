/*
 * Supplies Compose preview parameter sets for the share notice dialog, currently yielding none.
 */
package com.obnevio.verse.editor.widget

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class VerseShareNoticeDialogParaProvider : PreviewParameterProvider<VerseNoteShareNoticeDialog.ShareNoticeDialogParams> {
    /**
     * The getter builds a new empty sequence on each read, so previews using this get zero
     * parameter sets.
     */
    override val values: Sequence<VerseNoteShareNoticeDialog.ShareNoticeDialogParams>
        get() = sequenceOf()
}
