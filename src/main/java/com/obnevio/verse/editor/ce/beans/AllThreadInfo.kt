/*
 * Holds three optional thread lists and merges them on request.
 */
package com.obnevio.verse.editor.ce.beans

data class AllThreadInfo(
    val unresolved: List<CommentThread>?,
    val undeleted: List<CommentThread>?,
    val all: List<CommentThread>?,
) {
    /**
     * Appends unresolved, then undeleted, then all into a new list, skipping null lists and
     * keeping duplicates.
     */
    fun allThreads(): MutableList<CommentThread> {
        val list = mutableListOf<CommentThread>()
        unresolved?.let { list.addAll(it) }
        undeleted?.let { list.addAll(it) }
        all?.let { list.addAll(it) }
        return list
    }
}
