/*
 * Applies a batch of space sync entries in two passes: every structure change in the list first,
 * then every info change. Structure changes go to the given space object when its guid matches the
 * event's guid, and are routed by guid otherwise. Each info change takes one branch: title, icon
 * or privacy first, then the enable flag, then audit status.
 */
package com.obnevio.verse.main.utils

import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

suspend fun DirectoryTreeListHelper.handleSpaceChangeSuspend(
    infoList: List<SpaceTransactionSyncReqEvent.Info>,
    space: VerseSpace,
    eventSpaceGuid: String
) {
    // All structure changes in the batch finish before the second loop starts, so info changes are
    // applied after every structural edit.
    infoList.forEach {
        val structureChangeList = it.structureChange ?: return@forEach
        Logger.d("structureChange $structureChangeList")

        if (space.guid == eventSpaceGuid) {
            handleSpaceStructureChange(
                space,
                structureChangeList
            )
        } else {
            handleSpaceStructureChangeByGuid(
                eventSpaceGuid,
                structureChangeList
            )
        }
    }

    infoList.forEach {
        val infoChangeList = it.infoChange ?: return@forEach
        infoChangeList.forEach {
            // A non-null title, icon or privacy flag takes this branch, so enable and audit status
            // on the same entry are then ignored.
            if (it.title != null || it.icon != null || it.isPrivate != null) {
                updateNoteTitle(it.noteGuid, it.title, it.icon, it.isPrivate)
                viewModel.handleSpaceInfoChange(it)

            } else {
                val enabled = it.enable
                if (enabled != null) {
                    if (enabled) {
                        viewModel.emitNoteIdChange(it.noteGuid)
                    } else {
                        viewModel.emitTitleChange(it.noteGuid)
                    }
                    // The tree handler runs on the main dispatcher, and the favorite updates below
                    // wait until it returns.
                    withContext(Dispatchers.Main) {
                        handleEnabledChange(it.noteGuid, it.parentGuid, enabled)
                    }

                    updateFavoriteNodeEnable(it.noteGuid)
                    viewModel.refreshFavoriteList()
                } else {
                    // An entry with none of title, icon, privacy, enable or audit status is
                    // skipped.
                    val status = it.auditStatus ?: return@forEach
                    withContext(Dispatchers.Main) {
                        handleAuditStatusChange(it.noteGuid, it.parentGuid, status)
                    }

                    updateFavoriteNodeEnable(it.noteGuid)
                    viewModel.refreshFavoriteList()
                }
            }
        }
    }
}
