/*
 * Dispatches each parsed event to the first handler in a fixed list that accepts it. That handler
 * is remembered per message id, so later events of the same type skip the search. Every handler
 * receives the shared CeEventContext, and exceptions from canHandle or handle are logged and
 * swallowed.
 */
package com.obnevio.verse.editor.ce.event

import com.obnevio.verse.main.ai.chat.AIParseCeEventHandler
import logging.Logger

class CeEventRouter(val eventContext: CeEventContext) {

    /**
     * 按顺序尝试的事件处理器
     */
    private val mHandlers = arrayListOf(
        ActivateAppCeEventHandler(),
        ContentChangedCeEventHandler(),
        ContentReadyEventHandler(),
        FormDialogRequestEventHandler(),
        FormDialogResponseEventHandler(),
        ActionNotificationRequestEventHandler(),
        ActionDeniedCeEventHandler(),
        CommonEventHandler,
        GetAudioWaveDataCeEventHandler(),
        SuperNoteEventHandler(),
        OpenTaskEventHandler(),
        ShowFullscreenBackgroundEventHandler(),
        HideFullscreenBackgroundEventHandler(),
        EditTableColumnTitleEventHandler(),
        ShowLanguageSelectMenuEventHandler(),
        OpenAttachmentMenuEventHandler(),
        SelectTimeEventHandler(),
        CreateTaskSuccessEventHandler(),
        ShowBlockMenuEventHandler(),
        LinkMenuEventHandler(),
        MindMapEventHandler(),
        InsertAttachmentEventHandler(),
        InsertVideoEventHandler(),
        SuperNoteBlockPaywallEventHandler(),
        BookmarkEventHandler(),
        CopyEventHandler(),
        CutEventHandler(),
        AwarenessChangeEventHandler(),
        FetchResourceStateEventHandler(),
        DownloadResourceEventHandler(),
        ActiveThreadEventHandler(),
        DeActiveThreadEventHandler(),
        NoteBannerChangedHandler(),
        NoteMetaChangedHandler(),
        NeedDuplicateHandler(),
        EditorMobileMenuVisibleHandler(),
        EditorLogHandler(),
        AIMoreButtonEventHandler(),
        AIButtonClickHandler(),
        AIWriteButtonEventHandler(),
        AiClientDisabledHandler(),
        AIParseCeEventHandler()
    )

    /**
     * messageId 到已处理过该消息的处理器的缓存
     */
    private val mCache = mutableMapOf<String, CeEventHandler>()

    fun route(ceEvent: CeEvent) {
        // This call is outside both try blocks, so an unregistered class throws straight to the
        // caller.
        val messageId = ceEvent::class.java.messageId()
        Logger.d { "CeEventRouter route messageId is: $messageId $ceEvent" }
        val handler = mCache[messageId]
        if (handler == null) {
            // List order decides which handler wins when several accept an event. Because the try
            // is inside the loop, a handler that throws lets the search continue to the next one.
            for (ceEventHandler in mHandlers) {
                try {
                    if (ceEventHandler.canHandle(ceEvent)) {
                        ceEventHandler.handle(ceEvent, eventContext)
                        // The handler is cached only after handle returns normally. If no handler
                        // accepts, nothing is cached, the event is silently dropped, and the full
                        // scan repeats next time.
                        mCache[messageId] = ceEventHandler
                        break
                    }
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        } else {
            try {
                // canHandle is not checked again for a cached handler, which relies on each
                // message id belonging to one event class. A failure here is logged but leaves the
                // cache entry in place.
                handler.handle(ceEvent, eventContext)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }
}
