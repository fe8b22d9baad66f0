/*
 * Passes one attachment and its insert event straight to the CE dispatcher and suspends until it
 * returns; no view model state is touched.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import attachment.model.Attachment

/** 在协程内调用 CE 插入单附件接口的薄封装。 */
internal suspend fun SuperNoteViewModel.insertAttachmentToCe(
    dispatcher: CeCommandDispatcher,
    attachment: Attachment,
    insertAttachmentEvent: InsertAttachmentEvent
) {
    dispatcher.insertAttachment(attachment, insertAttachmentEvent)
}
