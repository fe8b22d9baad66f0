package com.obnevio.verse.editor.widget

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class VerseShareNoticeDialogParaProvider : PreviewParameterProvider<VerseNoteShareNoticeDialog.Params> {
    override val values: Sequence<VerseNoteShareNoticeDialog.Params>
        get() = sequenceOf()
}
