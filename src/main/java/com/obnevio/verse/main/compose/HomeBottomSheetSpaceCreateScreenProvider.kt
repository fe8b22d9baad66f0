/*
 * Preview parameter provider for the space creation screen.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.obnevio.verse.main.model.SpaceState

class HomeBottomSheetSpaceCreateScreenProvider : PreviewParameterProvider<SpaceState> {
    override val values: Sequence<SpaceState>
        get() {
             // Builds a new empty sequence on every access, so any preview using this provider
             // gets no values.
             return sequenceOf<SpaceState.SpaceLoaded>()
        }
}
