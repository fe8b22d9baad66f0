/*
 * Wraps one attachment as a suspend function that, given a CeCommandDispatcher, sends it to
 * updateAttachments as a one-element list.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import attachment.model.Attachment

internal class AttachmentSaveCoroutine(
    private val attachment: Attachment,
) : suspend (CeCommandDispatcher) -> Unit {

    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        dispatcher.updateAttachments(listOf(attachment))
    }
}
