/*
 * Stops observing permission changes for the top note of the stack. The helper is reset on every
 * call, but the updating flag gates everything after it. A second call after the flag is cleared
 * therefore returns early and sends no further unobserve request.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import com.obnevio.verse.datalayer.model.req.UnobservePermissionSyncReq
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.model.DirectoryTreeType
import logging.Logger

/**
 * 取消观察笔记权限变更；仅 [isUpdating] 为 true 时执行解绑。
 */
internal suspend fun SuperNoteViewModel.disposeObserveNotePermissionChanged(
    topNote: NoteStackItem
) {
    // The level check comes first so the message string is only built when that level is loggable.
    if (Logger.isLoggable(3, null)) {
        Logger.log(3, "disposeObserveNotePermissionChanged $topNote", null)
    }
    utilsHelper.reset()
    if (!isUpdating()) return
    setUpdating(false)
    // Only notes in the default share tree that have a share source guid get an unobserve request;
    // with a null shareFromGuid nothing is sent.
    if (topNote.noteInDirectoryTreeType == DirectoryTreeType.DEFAULT_SHARE
        && topNote.shareFromGuid != null
    ) {
        spaceRepository.unobserveSpaceOrNotePermissionChanged(
            UnobservePermissionSyncReq(
                PermissionShareMode.NOTE,
                topNote.spaceGuid,
                topNote.shareFromGuid
            )
        )
    }
}
