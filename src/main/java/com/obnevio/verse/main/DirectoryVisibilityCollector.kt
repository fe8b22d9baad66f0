/*
 * A true emission hides the space controller unless the directory is already hidden; the
 * fragment's visibility is refreshed either way.
 */
package com.obnevio.verse.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * 目录显隐状态的收集器
 */
internal class DirectoryVisibilityCollector(
        private val fragment: DirectoryTreeFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value && !fragment.isDirectoryHidden()) {
            fragment.spaceController.hide()
        }
        fragment.updateVisibility()
    }
}
