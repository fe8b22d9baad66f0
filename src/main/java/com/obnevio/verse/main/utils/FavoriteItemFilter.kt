/*
 * Predicate true for any directory tree item, node or page, whose type is FAVORITE.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreeType

internal object FavoriteItemFilter : (DirectoryTreeItem) -> Boolean {
    override fun invoke(item: DirectoryTreeItem) = item.type == DirectoryTreeType.FAVORITE
}
