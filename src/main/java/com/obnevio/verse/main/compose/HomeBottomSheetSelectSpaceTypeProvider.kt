/*
 * Gives Compose previews a parameter source of Empty values, currently yielding none.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.obnevio.verse.main.model.Empty

class HomeBottomSheetSelectSpaceTypeProvider : PreviewParameterProvider<Empty> {

    /**
     * The getter returns a new empty sequence on each read.
     */
    override val values: Sequence<Empty>
        get() = sequenceOf()

}
