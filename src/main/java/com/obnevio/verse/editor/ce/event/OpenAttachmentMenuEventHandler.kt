/*
 * Builds the menu for an attachment event and hands it to the edit-note fragment. It picks a menu
 * type from the MIME type and copies that type's options. It then removes comment entries the
 * event does not allow and adds or removes the AI parse entry depending on the file kind.
 */
package com.obnevio.verse.editor.ce.event

import com.obnevio.verse.editor.dialog.AiParseMenuItem
import com.obnevio.verse.editor.dialog.BlockMenuType
import com.obnevio.verse.editor.dialog.CommentOptionsMenuItem
import com.obnevio.verse.editor.dialog.CommentViewMenuItem
import com.obnevio.verse.editor.utils.MimeTypeUtils
import com.obnevio.verse.main.ai.AiEntryHelper
import java.util.Locale

class OpenAttachmentMenuEventHandler : CeEventHandler {

  override fun canHandle(ceEvent: CeEvent): Boolean {
    return ceEvent is OpenAttachmentMenuEvent
  }

  override fun handle(ceEvent: CeEvent, context: CeEventContext) {
    if (ceEvent is OpenAttachmentMenuEvent && context.editNoteFragment != null) {
      var blockMenuType = BlockMenuType.ATTACHMENT_IN_NOTE
      // The MIME type is lowercased so prefixes match regardless of case. Only a video/ type
      // switches to the VIDEO menu; all others, audio included, stay on ATTACHMENT_IN_NOTE.
      if (ceEvent.mime.lowercase(Locale.getDefault()).startsWith("audio/")) {
        // audio keeps the default attachment menu
      } else if (ceEvent.mime.lowercase(Locale.getDefault()).startsWith("video/")) {
        blockMenuType = BlockMenuType.VIDEO
      }
      //显示评论
      val listMode = blockMenuType.options.toMutableList()
      // listMode is a fresh mutable copy, so these removals leave blockMenuType.options untouched.
      // A null canAddThread is treated like false, and a null threadList like an empty one.
      if (ceEvent.canAddThread != true) {
        //ceEvent.canAddThread为true时展示【添加评论】项
        listMode.remove(CommentOptionsMenuItem)
      }
      if (ceEvent.threadList.isNullOrEmpty()) {
        //ceEvent.threadList不为空时展示【查看评论】项
        listMode.remove(CommentViewMenuItem)
      }
      //仅pdf和word显示智能识别
      val aiConfig = AiEntryHelper
      // When AI is off, the list keeps whatever the menu type provides. PDF is detected from the
      // MIME type itself, Word from the extension mapped from the MIME type.
      if (aiConfig.isAiEnabled()) {
        val pdfOrWord = MimeTypeUtils.isPdfMimeType(ceEvent.mime) ||
          MimeTypeUtils.isWordMimeType(MimeTypeUtils.getExtensionForMimeType(ceEvent.mime))
        if (pdfOrWord) {
          // The check keeps the entry from being added twice, and index 0 puts it at the top of
          // the menu.
          if (!listMode.contains(AiParseMenuItem)) {
            listMode.add(0, AiParseMenuItem)
          }
        } else if (listMode.contains(AiParseMenuItem)) {
          listMode.remove(AiParseMenuItem)
        }
      }
      context.editNoteFragment.onCeEventBatch(listMode, ceEvent)
    }
  }
}
