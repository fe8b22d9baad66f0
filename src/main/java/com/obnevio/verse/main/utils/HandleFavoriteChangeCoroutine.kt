/*
 * Applies a favorite or unfavorite event to the favorites section of the helper's rawList. It
 * needs the FAVORITE page to be present, otherwise logs at level 6 and stops, and then looks for a
 * level-1 favorite node of the note. Favoriting adds the note through collectNodeFromList only
 * when no such node exists, and unfavoriting removes it by index only when one does, so a repeated
 * event changes nothing.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.datalayer.model.event.FavoriteChangeSyncReqEvent
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.CoroutineScope
import logging.Logger

internal class HandleFavoriteChangeCoroutine(
    private val helper: DirectoryTreeListHelper,
    private val info: FavoriteChangeSyncReqEvent.Info,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "handleFavoriteChange $info", null)
        }
        // 获取收藏页面
        val favoritePage = helper.rawList.find { it is DirectoryTreePage && it.type == DirectoryTreeType.FAVORITE } as? DirectoryTreePage
        if (favoritePage == null) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "handleFavoriteChange favorite page not found", null)
            }
            return
        }
        // Only level-1 FAVORITE nodes count, so a copy of the note nested deeper or outside
        // favorites neither blocks adding nor gets removed.
        val index = helper.rawList.indexOfFirst { it is NoteTreeNode && it.type == DirectoryTreeType.FAVORITE && it.level == 1 && it.note.isCurrentNote(null, info.noteGuid) }
        if (info.isFavorite) {
            // 收藏
            if (index == -1) {
                helper.collectNodeFromList(favoritePage, info.noteGuid)
            }
        } else {
            // 取消收藏
            if (index != -1) {
                // The index found above is passed straight on, so rawList must not change between
                // the lookup and this call.
                helper.cancelCollectNodeFromList(index)
            }
        }
    }
}
