/*
 * Supplies the item content of a lazy list: called with a LazyListScope, it emits one row per
 * loaded space and gives each row the selected guid so it can mark selection.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.main.model.SpacesState

/**
 * Fills the space list with one [VerseSpaceItem] per loaded space, keyed by the space guid.
 */
internal class LazyColumnContent(
    private val uiState: SpacesState,
    private val onItemClicked: (VerseSpace) -> Unit,
    private val onManagerSpaceClicked: (VerseSpace) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        // Precondition: uiState must be SpacesLoaded, because any other state makes this cast
        // throw ClassCastException.
        val spaces = (uiState as SpacesState.SpacesLoaded).spaces
        // Keys must be unique, so two spaces with the same guid make the lazy list throw, and the
        // empty contentType lambda gives every row the same type.
        lazyListScope.itemsIndexed(
            items = spaces,
            key = { _, space -> space.guid },
            contentType = { _, _ -> },
        ) { _, verseSpace ->
            VerseSpaceItem(
                space = verseSpace,
                currentSelectedSpaceGuid = uiState.currentSelectedSpaceGuid,
                onItemClicked = { onItemClicked(it) },
                onManagerSpaceClicked = { onManagerSpaceClicked(it) }
            )
        }
    }
}
