/*
 * Maps a block-menu event to a BlockMenuType, copies that type's options, drops the comment items
 * the event disallows and hands the list with the event to showBlockMenu.
 */
package com.obnevio.verse.editor.ce.event

import android.text.TextUtils
import notecontent.NoteBlockType as BlockType
import com.obnevio.verse.editor.dialog.BlockMenuType
import com.obnevio.verse.editor.dialog.CommentOptionsMenuItem
import com.obnevio.verse.editor.dialog.CommentViewMenuItem

internal class ShowBlockMenuEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean =ceEvent is ShowBlockMenuEvent

    override fun handle(
        ceEvent: CeEvent,
        context: CeEventContext
    ) {
        // Without a fragment the event is dropped and no menu is requested.
        val editNoteFragment = context.editNoteFragment ?: return

        (ceEvent as? ShowBlockMenuEvent)?.let { showBlockMenuEvent ->
            val blockType = showBlockMenuEvent.blockType
            val data = showBlockMenuEvent.data
            // Bookmarks whose URL holds the marker string get a dedicated type; other types match
            // by typeName, else UNKNOWN.
            val blockMenuType =
                if (showBlockMenuEvent.blockType == BlockType.BOOKMARK.type && data?.url?.contains("examplenotes") == true) {
                    BlockMenuType.BOOK_MARK_OBNEVIO
                } else {
                    BlockMenuType.values().firstOrNull {
                        TextUtils.equals(
                            blockType,
                            it.typeName
                        )
                    } ?: BlockMenuType.UNKNOWN
                }
            // Copied so the removals below do not touch the enum's shared options.
            val list = blockMenuType.options.toMutableList()
            // A null canAddThread counts as false and removes the add-comment item.
            if (showBlockMenuEvent.canAddThread != true){
                list.remove(CommentOptionsMenuItem)
            }
            if (showBlockMenuEvent.threadList.isNullOrEmpty()){
                list.remove(CommentViewMenuItem)
            }
            editNoteFragment.showBlockMenu(options = list,ceEvent = showBlockMenuEvent)
        }
    }
}
