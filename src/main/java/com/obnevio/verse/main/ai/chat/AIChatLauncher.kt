/*
 * Opens the AI chat screen for a note attachment from three entry points: an attachment object, a
 * note-menu event, or explicit resource fields. All of them end in launchAIChatInternal, which
 * maps the extension to a file type, stores the export handler in the static
 * PdfAiChatActivity.chatCallback and starts PdfAiChatActivity with an AIParseInfoModel under
 * "resource_info". The callback is stored before startActivity so the chat screen can find it.
 * Uploading resources only get a toast.
 */
package com.obnevio.verse.main.ai.chat

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import attachment.model.Attachment
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.editor.utils.MimeTypeUtils
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.chat.model.AIParseInfoModel
import logging.Logger

object AIChatLauncher {

    /**
     * Builds the resource fields from the attachment itself, so the owner id is the attachment's
     * userId and a missing fileSize becomes 0.
     */
    fun launchAIChatByAttachment(fragment: SuperNoteFragment, attachment: Attachment) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "EVER_AI:AIChatLauncher launchAIChatByAttachment attachment=$attachment",
                null
            )
        }

        // A resource still uploading cannot be parsed yet, so the user gets the not-ready toast
        // and no chat opens.
        if (attachment.isUploading) {
            ToastUtils.showToast(R.string.txt_tip_resource_not_ready, Toast.LENGTH_LONG)
            return
        }
        // The resource name is the file name without its extension
        var fileName = attachment.fileName ?: ""
        // Cuts at the last dot, so "report.v2.pdf" becomes "report.v2", and a missing name stays
        // empty.
        val i = fileName.lastIndexOf('.')
        if (i != -1) {
            fileName = fileName.substring(0, i)
        }
        // A detached fragment has no activity, so nothing launches, though the upload toast above
        // may already have shown.
        val activity = fragment.activity ?: return

        launchAIChatInternal(
            activity,
            MimeTypeUtils.getExtensionForMimeType(attachment.mime),
            attachment.noteGuid,
            fileName,
            attachment.hash,
            attachment.fileSize ?: 0,
            attachment.userId.toString(),
            fragment.aiChatView
        )

    }

    /**
     * Entry point for callers that hold no attachment, so the owner id is always passed as an
     * empty string.
     */
    fun launchAIChat(
        activity: FragmentActivity,
        extension: String,
        resId: String,
        resName: String,
        hash: String,
        fileSize: Long,
        exportHandler: AINoteExportHandler
    ) {
        launchAIChatInternal(
            activity, extension, resId, resName, hash, fileSize, "", exportHandler
        )
    }

    /**
     * Only "uploaded" and "uploading" states act; any other state is ignored without feedback.
     */
    fun launchAIChatFromNoteMenu(noteFragment: SuperNoteFragment, ceEvent: OpenAttachmentMenuEvent) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                "EVER_AI:AIChatLauncher launchAIChatFromNoteMenu e=$ceEvent",
                null
            )
        }

        when (ceEvent.uploadstate) {
            "uploaded" -> {
                // The lookup answers through a callback. A found attachment takes the attachment
                // path, which strips the extension. A null result falls back to the event's
                // fields, keeping the filename unchanged and using an empty note guid when the
                // fragment has none.
                noteFragment.findTopNoteAttachmentByHash(ceEvent.hash) { attachment ->
                    if (attachment == null) {
                        val activity = noteFragment.activity ?: return@findTopNoteAttachmentByHash
                        launchAIChat(
                            activity,
                            MimeTypeUtils.getExtensionForMimeType(ceEvent.mime),
                            noteFragment.getNoteGuidOrNull() ?: "",
                            ceEvent.filename,
                            ceEvent.hash,
                            ceEvent.filesize ?: 0,
                            noteFragment.aiChatView
                        )
                    } else {
                        launchAIChatByAttachment(noteFragment, attachment)
                    }
                }
            }
            "uploading" -> {
                ToastUtils.showToast(R.string.txt_tip_resource_not_ready, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Logs all inputs, then picks fileType 1 when isPdfMimeType accepts the extension and 2 when
     * isWordMimeType does. Any other extension returns before launch.
     */
    private fun launchAIChatInternal(
        activity: FragmentActivity,
        extension: String,
        resId: String,
        resName: String,
        hash: String,
        fileSize: Long,
        resOwnerId: String,
        exportHandler: AINoteExportHandler
    ) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                buildString {
                    append("EVER_AI:").append("AIChatLauncher")
                        .append(" launchAIChatInternal extension=").append(extension)
                        .append(", resId=").append(resId)
                        .append(", resName=").append(resName)
                        .append(", hash=").append(hash)
                        .append(", fileSize=").append(fileSize)
                        .append(", resOwnerId=").append(resOwnerId)
                },
                null
            )
        }

        // Only PDF and Word files can be opened in the AI chat
        val fileType = when {
            MimeTypeUtils.isPdfMimeType(extension) -> 1
            MimeTypeUtils.isWordMimeType(extension) -> 2
            else ->  return
        }

        // Everything in this block runs only when launchWithAiCheck invokes it. The transition
        // override after startActivity suppresses the opening animation.
        AiEntryHelper.launchWithAiCheck(activity, 1) {
            PdfAiChatActivity.chatCallback = exportHandler
            val parseInfoModel = AIParseInfoModel(
                resId,
                resName,
                hash,
                fileSize,
                fileType,
                0,
                resOwnerId
            )

            val intent = Intent(activity, PdfAiChatActivity::class.java)
            intent.putExtra("resource_info", parseInfoModel)

            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }

    }
}
