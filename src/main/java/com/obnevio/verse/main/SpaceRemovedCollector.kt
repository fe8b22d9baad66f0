/*
 * Each emission means the current space was removed; it is logged when enabled, and the fragment's
 * onSpaceRemoved handles the rest.
 */
package com.obnevio.verse.main

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * 笔记空间已被移除，收集器
 */
internal class SpaceRemovedCollector(
        private val fragment: DirectoryTreeFragment
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "spaceHasBeenRemovedFlow", null)
        }
        fragment.onSpaceRemoved()
    }

}
