/*
 * Predicate that accepts a directory tree item only if it is a NoteTreeNode and its type is
 * DEFAULT_SHARE; anything else gives false.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode

internal object DefaultSharePageFilter : (DirectoryTreeItem) -> Boolean {
    override fun invoke(item: DirectoryTreeItem) = item is NoteTreeNode && item.type == DirectoryTreeType.DEFAULT_SHARE
}
