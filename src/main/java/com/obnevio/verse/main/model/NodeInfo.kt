/*
 * Holds a tree node together with guid and name lists that start empty.
 */
package com.obnevio.verse.main.model

internal class NodeInfo(
    val node: NoteTreeNode,
) {
    val guids = ArrayList<String>()
    val names = ArrayList<String>()
}
