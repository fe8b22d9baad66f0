/*
 * Removes the note in the given menu from the current user's favorites, using the menu's space and
 * note ids and the signed-in user's id. The loading flag is raised before the repository call and
 * lowered after it returns, and a toast reports the outcome. The tree's selected node is cleared
 * only on success.
 */
package com.obnevio.verse.main.viewmodel

import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.req.UnfavoriteNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import logging.Logger

class CancelCollectPageAction(
    private val viewModel: DirectoryTreeViewModel,
    private val menu: DirectoryTreeNoteMenu
) {

    suspend operator fun invoke() {
        Logger.d("cancelCollectPage guid: ${menu.noteGuid}")
        viewModel.loadingState.emit(true)

        val req: UnfavoriteNoteParameterAsyncReq = UnfavoriteNoteParameterAsyncReq(
            UnfavoriteNoteParameterAsyncReq.Param(
                menu.spaceGuid,
                AppGlobals.accountManager.account.userId,
                menu.noteGuid
            )
        )

        val remoteData = viewModel.noteRepository.unfavoriteNote(req)
        // A null response or a null result both fall into the failure branch below.
        val rawResponse = remoteData?.result
        viewModel.loadingState.emit(false)
        //取消收藏成功
        if (rawResponse != null && rawResponse.status == DataLayerResponseStatus.SUCCESS) {
            ToastUtils.showToast(R.string.cancel_success, 1)

            // The selection is cleared only after a successful unfavorite, never on failure.
            viewModel.clearSelectedNode()

        } else {
            //取消收藏失败
            Logger.e("cancelCollectPage failed result status is ${rawResponse?.status}")
            ToastUtils.showToast(R.string.directory_tree_cancel_collect_page_fail, 1)
        }
    }
}
