/*
 * Holds the message panel's state for the UI: a nullable panel state, a red-dot state and a cached
 * paging flow of notices. Most actions launch in viewModelScope on the IO dispatcher, call
 * MessageNoticeRepository, and some write their outcome back into the state flows. A click first
 * goes through onMessageItemClicked. The text it returns is then handed to onNoticeItemClick,
 * which either shows that text as a toast or, when it is empty, opens the notice's link.
 */
package com.obnevio.verse.message.viewmodel

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.NoticeOperate
import com.obnevio.verse.R
import com.obnevio.verse.main.model.VerseMainState
import com.obnevio.verse.main.viewmodel.BaseViewModel
import com.obnevio.verse.message.repository.MessageNoticeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import model.VerseMessage
import reddot.RedDotHidden
import reddot.RedDotShown

class MessageViewModel(private val verseMessageRepository: MessageNoticeRepository) : BaseViewModel() {

    /**
     * Null until changeVerseNoticeListUiState sets a MessagePanelCreate, and null again after
     * resetUiState.
     */
    private val uiState = MutableStateFlow<VerseMainState?>(null)

    internal val uiStateFlow: StateFlow<VerseMainState?> = uiState.asStateFlow()

    /**
     * Null until hasNoticeTips or delNoticeTip first succeeds in setting it; after that it holds
     * RedDotShown or RedDotHidden.
     */
    private val redDotState = MutableStateFlow<Any?>(null)

    internal val redDotStateFlow: StateFlow<Any?> = redDotState.asStateFlow()

    /**
     * 再次进入列表态
     */
    fun changeVerseNoticeListUiState() {
        // Launched on IO even though it only assigns a StateFlow value, which can be done from any
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            uiState.value = VerseMainState.MessagePanelCreate()
        }
    }

    fun delNoticeTip() {
        viewModelScope.launch(Dispatchers.IO) {
            val resp = verseMessageRepository.deleteNoticeTip()
            // Only a status code of exactly 0 hides the dot; a null response or any other code
            // leaves the red dot unchanged.
            val result: Boolean = resp?.status?.code == 0

            if (result) {
                redDotState.value = RedDotHidden
            }
        }
    }

    /**
     * cachedIn keeps loaded pages in viewModelScope so collectors share them; each call builds and
     * caches a fresh flow from the repository.
     */
    fun getPagingDataFlow(): Flow<PagingData<VerseMessage>> =
        verseMessageRepository.messagePagingFlow().flowOn(Dispatchers.IO).cachedIn(viewModelScope)

    /**
     * 提醒红点是否显示
     */
    fun hasNoticeTips() {
        viewModelScope.launch(Dispatchers.IO) {
            val resp = verseMessageRepository.hasNoticeTip()
            // A null response or data counts as false, so the dot is hidden rather than left as it
            // was.
            val showRedDot: Boolean = resp?.data?.hasNoticeTip == true

            if (showRedDot) {
                Logger.d { "hasNoticeTips showRedDot" }
                redDotState.value = RedDotShown
            } else {
                Logger.d { "hasNoticeTips hideRedDot" }
                redDotState.value = RedDotHidden
            }
        }
    }

    /** Reloads the message list from its first page. */
    fun refreshMessages(verseMessages: LazyPagingItems<VerseMessage>) {
        verseMessages.refresh()
    }

    /**
     * 一键已读
     */
    fun markReadNoticeAll(verseMessages: LazyPagingItems<VerseMessage>) {
        viewModelScope.launch(Dispatchers.IO) {
            // The first pass marks every loaded item read on screen before any server call is
            // made.
            for (message in verseMessages.itemSnapshotList) {
                message?.isRead?.value = true
            }
            for (message in verseMessages.itemSnapshotList) {
                // Placeholders and notices whose status is 3 get no MARK_READ call, though the
                // first pass already marked them read on screen.
                if (message == null || message.notice.status == 3) {
                    continue
                }
                Logger.d { "markReadNoticeAll: ${message.notice.guid}" }
                // Calls run one after another in this coroutine; items not yet loaded are missing
                // from the snapshot and get no call.
                verseMessageRepository.operateNotice(message.notice.guid, NoticeOperate.MARK_READ)
            }
        }
    }

    /**
     * 操作消息已读、删除等
     */
    fun operateNotice(noticeGuid: String?, noticeOperate: NoticeOperate) {
        viewModelScope.launch(Dispatchers.IO) {
            verseMessageRepository.operateNotice(noticeGuid, noticeOperate)
        }
    }

    /**
     * A notice telling that the user left a space or a note can't be opened: its title comes back
     * as the text to show instead. Empty when the notice can be opened.
     */
    fun onMessageItemClicked(message: VerseMessage): String {
        // An owner gets an empty string for every notice type, so their notices always open.
        if (message.notice.isOwner) {
            return ""
        }
        // For a non-owner, type 2 returns the space text and type 4 the note text; type 1, for
        // example, returns empty.
        return when (message.notice.noticeType) {
            2 -> AppGlobals.appContext.getString(R.string.message_item_space_del_title)
            4 -> AppGlobals.appContext.getString(R.string.message_item_note_del_title)
            else -> ""
        }
    }

    /**
     * Marks the notice at this index of the paged list read, on screen and on the server.
     */
    fun setReadNotice(message: VerseMessage, index: Int) {
        // The on-screen flag changes at once on the calling thread; the server call runs later on
        // IO.
        message.isRead.value = true
        operateNotice(message.notice.guid, NoticeOperate.MARK_READ)
    }

    /**
     * Shows the text of a notice that can't be opened; else opens the notice's link.
     */
    fun onNoticeItemClick(message: VerseMessage, toastMsg: String) {
        // Non-empty text, as returned by onMessageItemClicked, only shows a toast and never opens
        // the link.
        if (toastMsg.isNotEmpty()) {
            ToastUtils.show(toastMsg, Toast.LENGTH_SHORT)
            return
        }
        val link = message.notice.link
        if (link.isNotEmpty()) {
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A failure, such as no app handling the link, is logged and not rethrown.
            runCatching { AppGlobals.appContext.startActivity(intent) }
                .onFailure { Logger.e("onNoticeItemClick: can't open $link", it) }
        }
    }

    /**
     * 重置uiState
     */
    fun resetUiState() {
        // Unlike the launching methods, this sets the value at once on the calling thread.
        uiState.value = null
    }
}
