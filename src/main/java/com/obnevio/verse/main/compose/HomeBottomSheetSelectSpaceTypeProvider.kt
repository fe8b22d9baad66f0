package com.obnevio.verse.main.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.obnevio.verse.main.model.VerseEmptyState

class HomeBottomSheetSelectSpaceTypeProvider : PreviewParameterProvider<VerseEmptyState> {

    override val values: Sequence<VerseEmptyState>
        get() = sequenceOf()

}
