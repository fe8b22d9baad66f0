/*
 * Base of every directory tree entry; it gives each instance a unique id and a Compose counter
 * that triggers recomposition.
 */
package com.obnevio.verse.main.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

sealed class DirectoryTreeItem(
    val name: String,
    var role: Int
) {
    companion object {
        private var idCounter = 0L
    }

    /**
     * The counter is incremented under a lock on the companion, so concurrent constructions never
     * share an id; the first instance gets "1".
     */
    val id: String = synchronized(DirectoryTreeItem) {
        idCounter += 1
        idCounter.toString()
    }

    lateinit var type: DirectoryTreeType

    val refreshState: MutableState<Int> = mutableStateOf(0)

    fun refresh() {
        refreshState.value = refreshState.value + 1
    }
}
