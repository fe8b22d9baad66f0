/*
 * Click handler for a notice item: it sets the item's local read flag, then asks MessageViewModel
 * to apply NoticeOperate.MARK_READ to the notice's guid.
 */
package com.obnevio.verse.message.compose

import com.obnevio.microservice.verse.meta.NoticeOperate
import com.obnevio.verse.message.viewmodel.MessageViewModel
import model.VerseMessage

internal class MarkNoticeReadAction(
    private val messageViewModel: MessageViewModel
) : Function2<VerseMessage, Int, Unit> {

    override fun invoke(noticeItem: VerseMessage, index: Int) {
        noticeItem.isRead.value = true; // think message is read when one single message item clicked
        // Notices with status 3 get only the local flag, with no view-model call.
        if (noticeItem.notice.status != 3) {
            messageViewModel.operateNotice(noticeItem.notice.guid, NoticeOperate.MARK_READ);
        }
    }
}
