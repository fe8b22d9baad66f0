/*
 * Copies a page in the directory tree by chaining repository calls and stopping at the first one
 * that fails. It makes two new guids, an index guid and a slot guid. It then looks up the source
 * note's parent. When that parent is not the root, it reads the source's hard-link display info
 * and adds a matching hard link to the right of the source. It then gets a read session key and
 * asks checkDuplicateVersion to copy the content. loadingState is set to true at the start and
 * back to false on each exit, except the editor success path, which hands off to
 * checkCreatePageCopyResult.
 */
package com.obnevio.verse.main.viewmodel

import android.util.Log
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.req.AddHardLinkInNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.GenGuidAsyncReq
import com.obnevio.verse.datalayer.model.req.GetHardLinkInNoteAsyncReq
import com.obnevio.verse.datalayer.model.req.GetParentGuidAsyncReq
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu
import com.obnevio.verse.main.repository.VerseNoteRepository
import logging.Logger

/**
 * 创建页面副本-协程流程
 */
private suspend fun DirectoryTreeViewModel.CreatePageCopyCoroutine(node: DirectoryTreeNoteMenu) {
    val spaceGuid = node.spaceGuid
    val oldIndexGuid = node.noteGuid
    if (Logger.isLoggable(Log.DEBUG)) {
        Logger.d("createPageCopy sourceNote=$oldIndexGuid")
    }
    // The spinner turns on before any repository call. Each early return below must emit false
    // again, or the loading state stays on.
    loadingState.emit(true)
    //1.生成新的指针guid
    val newGenGuidRes = noteRepository.genGuid(GenGuidAsyncReq())
    // Null if the response, its result or content is missing, or if the status is not SUCCESS. All
    // of these count as one failure.
    val newIndexGuid = newGenGuidRes?.result
        ?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }
        ?.content?.str
    if (newIndexGuid == null) {
        Logger.e("createPageCopy gen newGuid fail")
        loadingState.emit(false)
        ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
        return
    }
    //2.生成新的槽guid
    val newGenSlotGuidRes = noteRepository.genGuid(GenGuidAsyncReq())
    val newSlotGuid = newGenSlotGuidRes?.result
        ?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }
        ?.content?.str
    if (newSlotGuid == null) {
        Logger.e("createPageCopy gen newSlotGuid fail")
        loadingState.emit(false)
        ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
        return
    }
    //3.调用getParentGuid获取sourceParent token
    val getParentGuidRes = noteRepository.getParentGuid(
        GetParentGuidAsyncReq(
            param = GetParentGuidAsyncReq.Param(
                spaceGuid = spaceGuid,
                guid = oldIndexGuid
            )
        )
    )
    // The content holds the parent's guid and an isRoot flag. The guid is used as the parent in
    // steps 4 to 6, and the flag decides whether the hard-link steps run.
    val oldParentToken = getParentGuidRes?.result
        ?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }
        ?.content

    if (oldParentToken == null) {
        Logger.e("createPageCopy getParentGuid fail")
        loadingState.emit(false)
        ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
        return
    }
    // For a root parent, steps 4 and 5 are skipped and the flow goes straight to the session key
    // and the duplicate call.
    if (!oldParentToken.isRoot) {
        //4.调用getHardLinkInNote获取副本的样式信息 by sourceParent + oldIndexGuid
        val getHardLinkInNoteRes = noteRepository.getHardLinkInNote(
            GetHardLinkInNoteAsyncReq(
                param = GetHardLinkInNoteAsyncReq.Param(
                    spaceGuid = spaceGuid,
                    parentNoteGuid = oldParentToken.guid,
                    noteGuid = oldIndexGuid
                )
            )
        )
        // The style fields read here are passed unchanged into the new hard link, so the copy
        // shows the same view type, colours and card.
        val info = getHardLinkInNoteRes?.result
            ?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }
            ?.content
        if (info == null) {
            Logger.e("createPageCopy getHardLinkInNote fail")
            loadingState.emit(false)
            ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
            return
        }
        //5.调用 addHardLinkInNote 创建副本
        val addHardLinkInNote = noteRepository.addHardLinkInNote(
            AddHardLinkInNoteAsyncReq(
                param = AddHardLinkInNoteAsyncReq.Param(
                    spaceGuid = spaceGuid,
                    parentNoteGuid = oldParentToken.guid,
                    addedNoteInfo = AddHardLinkInNoteAsyncReq.AddedNoteInfo(
                        addedNoteGuid = newIndexGuid,
                        addedSlotGuid = newSlotGuid,
                        anchor = AddHardLinkInNoteAsyncReq.Anchor(
                            mode = "right",
                            anchorNoteGuid = oldIndexGuid
                        ),
                        viewType = info.viewType,
                        style = info.style,
                        bgId = info.bgId,
                        href = info.href,
                        hash = info.hash,
                        color = info.color,
                        bgColor = info.bgColor,
                        dupSourceGuid = oldIndexGuid,
                        cardId = info.cardId
                    )
                )
            )
        )
        // Only the status is checked here; any content in the result is ignored.
        val addHardLinkInNoteResult = addHardLinkInNote?.result
            ?.takeIf { it.status == DataLayerResponseStatus.SUCCESS }
        if (addHardLinkInNoteResult == null) {
            Logger.e("createPageCopy addHardLinkInNoteResult fail")
            loadingState.emit(false)
            ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
            return
        }
    }
    // Asks for a RESOURCE_READ key for the source note in this space. A null result ends the flow.
    val sessionKeyWithSessionType = noteRepository.fetchSessionKeyWithSessionType(
        spaceGuid = spaceGuid,
        noteGuid = oldIndexGuid,
        type = SessionKeyParameterAsyncReq.SessionType.RESOURCE_READ
    )
    if (sessionKeyWithSessionType == null) {
        Logger.e("createPageCopy fetchSessionKeyWithSessionType fail")
        loadingState.emit(false)
        ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
        return
    }
    //6.调用duplicateNote复制内容到新的页面
    // In order: source space, source token, source parent token, anchor version, replica mode,
    // anchor space, anchor page and session key.
    val duplicateNote = VerseNoteRepository.checkDuplicateVersion(
        spaceGuid,
        newSlotGuid + newIndexGuid,
        oldParentToken.guid,
        oldIndexGuid,
        "right",
        spaceGuid,
        oldIndexGuid,
        sessionKeyWithSessionType
    )
    if (!duplicateNote) {
        Logger.e("createPageCopy duplicateNote fail")
        loadingState.emit(false)
        ToastUtils.showToast(R.string.directory_tree_create_page_copy_fail, 1)
        // Unlike the earlier failures, this path also clears the selected node.
        clearSelectedNode()
        return
    }
    Logger.i("createPageCopy duplicateNote success newGuid=$newIndexGuid")
    // When the copy was started from the editor, checkCreatePageCopyResult gets the source and new
    // guids, and this branch emits no loading or toast change itself.
    if (node.fromEditor) {
        checkCreatePageCopyResult(node.spaceGuid, node.noteGuid, newIndexGuid)
    } else {
        Logger.d("createPageCopy isFromEditor=false not auto go SuperNoteFragment")
        loadingState.emit(false)
        ToastUtils.showToast(R.string.directory_tree_create_page_copy_success, 1)
        clearSelectedNode()
    }
}
