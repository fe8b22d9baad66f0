/*
 * Predicate that is true only for a NoteTreeNode whose type is DEFAULT_SHARE; any other item kind
 * returns false even when it carries that type.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode

internal object DefaultShareFolderFilter : (DirectoryTreeItem) -> Boolean {
    override fun invoke(item: DirectoryTreeItem): Boolean =
        item is NoteTreeNode && item.type == DirectoryTreeType.DEFAULT_SHARE
}
