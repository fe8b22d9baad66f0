/*
 * Preview parameter provider that yields one loaded space list with ten unnamed spaces.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.main.model.SpacesState

class HomeBottomSheetSpaceListProvider: PreviewParameterProvider<SpacesState> {
    /**
     * Shared by the first space and currentSelectedSpaceGuid so that the two match.
     */
    private val defaultGuid = ""
    /**
     * The getter rebuilds the list on each access, so the later guids change from call to call.
     */
    override val values: Sequence<SpacesState>
        get() = sequenceOf(
            SpacesState.SpacesLoaded(
                spaces = mutableListOf<VerseSpace>().apply {
                    // Index 0 takes defaultGuid. Any other index is prefixed to the current
                    // millis, so i=3 with millis 5000 gives "35000".
                    for (i in 0 until 10) {
                        add(
                            VerseSpace.newBuilder()
                                .setName("")
                                .setAvatar("")
                                .setGuid(if (i == 0) defaultGuid else "$i${System.currentTimeMillis()}")
                                .build()
                        )
                    }
                },
                currentSelectedSpaceGuid = defaultGuid,
                accountName = "",
                avatarUrl = ""
            )
        )
}
