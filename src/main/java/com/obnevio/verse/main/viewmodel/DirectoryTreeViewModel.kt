package com.obnevio.verse.main.viewmodel

import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.ContentType
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.datalayer.model.req.GetPathNotesAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.model.TableViewNode
import logging.Logger

private suspend fun DirectoryTreeViewModel.addNoteAndEmit(item: DirectoryTreeItem) {
    val note = when (item) {
        is DirectoryTreePage -> createNote(
            item.name,
            parentGuid = null,
            isTeamPrivate = (item.type == DirectoryTreeType.TEAM_PRIVATE),
            null
        )

        is NoteTreeNode -> createNote(
            item.name,
            parentGuid = item.note.noteGuid,
            isTeamPrivate = (item.rootNode.type == DirectoryTreeType.TEAM_PRIVATE),
            null
        )

        is TableViewNode -> return
    } ?: run {
        ToastUtils.a(R.string.directory_tree_add_note_fail, 1)
        return
    }

    val newNoteNode = if (item is NoteTreeNode) {
        NoteTreeNode(
            note = note,
            level = item.level + 1,
            name = item.name,
            role = item.role,
            parentNode = item
        ).also {
            it.type = item.type
            it.rootNode = item.rootNode
        }
    } else {
        NoteTreeNode(
            note = note,
            level = 1,
            name = item.name,
            role = item.role,
            parentNode = null
        ).also {
            it.type = item.type
            it.rootNode = it
        }
    }

    if (item is NoteTreeNode && !item.isExpanded) {
        toggleItemExpanded(item)
    }

    addedItemEvents.emit(newNoteNode)
}

private suspend fun DirectoryTreeViewModel.canOpenNoteCheck(item: NoteTreeNode): Boolean {
    Logger.d { "canOpenNote guid: ${item.note.noteGuid}" }
    if (item.type != DirectoryTreeType.DEFAULT_SHARE) {
        return true
    }
    loadingState.emit(true)
    val listSharedResponse = spaceRepository.listShared(ContentType.NOTE) ?: run {
        Logger.e { "canOpenNote listSharedResponse is null" }
        loadingState.emit(false)
        return true
    }
    val sharedNotesList = listSharedResponse.data.sharedNotesList
    val targetSharedNote =
        sharedNotesList.find { it.noteGuid == item.rootNode.note.noteGuid } ?: run {
            Logger.e { "canOpenNote sharedNotesList not found target note in sharedNotesList" }
            loadingState.emit(false)
            return false
        }
    val param = GetPathNotesAsyncReq.Param(
        item.name,
        item.note.noteGuid ?: "",
        item.rootNode.note.noteGuid
    )
    val getPathNotesResponse = noteRepository.getPathNotes(
        param
    )
    val result = getPathNotesResponse?.result
    if (result == null || result.status != DataLayerResponseStatus.SUCCESS) {
        Logger.e { "canOpenNote getPathNotes failed result status is ${result?.status}" }
        loadingState.emit(false)
        return true
    }
    val path = result.content.notes
    val findResult = path.find { it.noteGuid == item.note.noteGuid }
    if (findResult == null) {
        Logger.e { "canOpenNote sharedNotesList not found target note in getPathNotes" }
        loadingState.emit(false)
        return false
    }
    // every note on the path must be enabled and have passed audit
    path.forEach { pathNote ->
        if (pathNote.enabled != true) {
            Logger.d { "canOpenNote false pathGuid: ${pathNote.noteGuid} enabled: ${pathNote.enabled}" }
            loadingState.emit(false)
            return false
        }
        if (pathNote.auditStatus != NoteAuditStatus.PASSED) {
            Logger.d { "canOpenNote false pathGuid: ${pathNote.noteGuid} auditStatus: ${pathNote.auditStatus}" }
            loadingState.emit(false)
            return false
        }
    }
    Logger.d { "canOpenNote true" }
    loadingState.emit(false)
    return true
}

private suspend fun DirectoryTreeViewModel.emitNoteTitleInfoChange(updateInfo: SpaceTransactionSyncReqEvent.InfoChange) {
    if (updateInfo.title != null) {
        refreshEvents.emit(updateInfo)
    }
}
