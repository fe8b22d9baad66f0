/*
 * Rebuilds the favorite section of the directory tree from a new node list, but only when the set
 * of top-level favorite guids has changed. When it has, the favorite page header's visibility is
 * updated, the favorite nodes in rawList are replaced just after the header, and
 * favoriteRelatedMap is refilled.
 */
package com.obnevio.verse.main.utils

import androidx.collection.ArraySet
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import logging.Logger

suspend fun DirectoryTreeListHelper.refreshFavoriteListSuspend(list: List<NoteTreeNode>) {
    Logger.d("refreshFavoriteList")
    // Only level-1 favorite nodes are collected, and sets ignore order, so a reorder such as [a,
    // b] to [b, a] still skips the refresh.
    val old = ArraySet<String?>()
    rawList.forEach {
        if (it is NoteTreeNode && it.type == DirectoryTreeType.FAVORITE && it.level == 1) {
            old.add(it.note.noteGuid)
        }
    }
    // The new guids are collected into their own set; the refresh is skipped only when both sets
    // hold the same guids.
    val current = ArraySet<String?>()
    list.forEach { node ->
        current.add(node.note.noteGuid)
    }
    if (old == current) {
        Logger.d("refreshFavoriteList same list ignore refresh")
        return
    }

    Logger.d("refreshFavoriteList list changed need refresh")

    val favoritePageIndex =
        rawList.indexOfFirst { it is DirectoryTreePage && it.type == DirectoryTreeType.FAVORITE }
    if (favoritePageIndex == -1) {
        Logger.d("refreshFavoriteList favorite page not found")
        return
    }

    val page = rawList[favoritePageIndex] as DirectoryTreePage
    // An empty new list hides the favorite header.
    page.visible = list.isNotEmpty()
    page.refresh()

    // This removes favorite nodes at every level, not only the level-1 ones compared above.
    rawList.removeAll {
        it is NoteTreeNode && it.type == DirectoryTreeType.FAVORITE
    }
    rawList.addAll(favoritePageIndex + 1, list)

    favoriteRelatedMap.clear()
    list.forEach {
        addFavoriteNode(it)
    }
}
