/*
 * Forwards an attachment unchanged to the dispatcher's updateAttachment, adding no checks.
 */
package com.obnevio.verse.editor.comment.viewmodel

import attachment.model.Attachment
import com.obnevio.verse.editor.ce.CeCommandDispatcher

private fun CeCommandDispatcher.updateAttachmentToCe(attachment: Attachment) {
    this.updateAttachment(attachment)
}
