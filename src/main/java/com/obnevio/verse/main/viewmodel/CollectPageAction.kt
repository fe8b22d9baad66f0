/*
 * Adds a note to favorites: it shows loading through viewModel.loadingState, sends a
 * FavoriteNoteParameterAsyncReq built from the menu and the current account's userId, then shows a
 * toast with the outcome.
 */
package com.obnevio.verse.main.viewmodel

import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.req.FavoriteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import logging.Logger

suspend fun collectPageAction(viewModel: DirectoryTreeViewModel, menu: DirectoryTreeNoteMenu) {
    if (Logger.isLoggable(3, null)) {
        Logger.log(3, "collectPage guid: ${menu.noteGuid}", null)
    }
    viewModel.loadingState.emit(true)
    // The request's guid is the menu's slotGuid, which is separate from its noteGuid.
    val param = FavoriteNoteParameterAsyncReq(
        FavoriteNoteParameterAsyncReq.Param(
            spaceGuid = menu.spaceGuid,
            userId = AppGlobals.accountManager.account.userId,
            guid = menu.slotGuid,
            noteGuid = menu.noteGuid
        )
    )
    val result = viewModel.noteRepository.favoriteNote(param)?.result
    // Loading is turned off before the result is checked, so it ends on success and failure alike.
    viewModel.loadingState.emit(false)
    // Only SUCCESS counts; a null response or a null result falls to the failure branch.
    if (result?.status == DataLayerResponseStatus.SUCCESS) {
        ToastUtils.show(R.string.directory_tree_collect_page_success, 1)
        // The selected node is cleared only after a successful favorite.
        viewModel.clearSelectedNode()
    } else {
        if (Logger.isLoggable(6, null)) {
            Logger.log(6, "collectPage failed result status is ${result?.status}", null)
        }
        ToastUtils.show(R.string.directory_tree_collect_page_fail, 1)
    }
}
