/*
 * Predicate that is true only for a NoteTreeNode of type DEFAULT_SHARE, so a page or other item
 * kind with that type is rejected.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode

internal object DefaultShareNodeFilter : (DirectoryTreeItem) -> Boolean {
    override fun invoke(item: DirectoryTreeItem) =
        item is NoteTreeNode && item.type == DirectoryTreeType.DEFAULT_SHARE
}
