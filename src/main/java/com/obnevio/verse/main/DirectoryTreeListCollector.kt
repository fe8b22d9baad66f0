/*
 * A collector for the directory tree list state that only logs each emitted value and changes
 * nothing else.
 */
package com.obnevio.verse.main

import com.obnevio.verse.main.model.FavoriteListState
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal object DirectoryTreeListCollector : FlowCollector<FavoriteListState> {

    override suspend fun emit(value: FavoriteListState) {
        Logger.d("directoryTreeListUiStateFlow: $value")
    }
}
