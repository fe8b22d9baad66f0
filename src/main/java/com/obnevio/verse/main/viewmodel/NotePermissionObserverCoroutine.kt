/*
 * Watches the data layer's command flow for permission-change events and, when one matches the
 * open menu's space or note guid, clears the selected node and tells the view model. The two
 * menu-opening coroutines in this package start it after they publish a menu state.
 */
package com.obnevio.verse.main.viewmodel

import com.obnevio.verse.datalayer.DataLayerManager
import com.obnevio.verse.datalayer.model.event.WebSpaceOrNotePermissionChangedSyncReqEvent
import logging.Logger

/**
 * 监听笔记权限变化的同步事件，如果变化的是当前菜单对应的空间或笔记，需要关掉分享工具菜单
 */
internal class NotePermissionObserverCoroutine(
    private val viewModel: DirectoryTreeViewModel,
    private val spaceGuid: String,
    private val noteGuid: String,
) {
    suspend operator fun invoke() {
        // Both menu-opening paths send this observer through the view model's shared
        // singleEventHelper.
        viewModel.singleEventHelper.cancelPreviousThenRun {
            // collect keeps suspending until the flow completes or the coroutine is cancelled.
            DataLayerManager.getCommandFlow().collect {
                if (arrayOf(WebSpaceOrNotePermissionChangedSyncReqEvent::class.java).any { clazz -> clazz.isInstance(it) }) {
                    if (it is WebSpaceOrNotePermissionChangedSyncReqEvent) {
                        // A match on either guid is enough, so a space-level change also closes a
                        // note menu in that space.
                        if (it.spaceGuid == spaceGuid || it.noteGuid == noteGuid) {
                            Logger.w("Oops!!! Note permissions are changed in DirectoryTreeViewModel, try hiding share menu in BottomSheet")
                            viewModel.clearSelectedNode()
                            viewModel.onNotePermissionChanged()
                        }
                    }
                }
            }
        }
    }
}
