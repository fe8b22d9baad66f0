/*
 * Pairs each event class with the message type string the webview uses, and both directions of
 * lookup come from this one map. CeJavascriptEventParser inverts it with associate to turn an
 * incoming name into a class, and messageId goes from class to name. A class left out here cannot
 * be parsed, and calling messageId on it throws. If two classes shared a value, associate would
 * keep only the later class for that name. Adding an event therefore means adding a pair here and
 * a handler to CeEventRouter's list.
 */
@file:JvmName("CeEventKt")

package com.obnevio.verse.editor.ce.event

/**
 *
 * webview 和 native的消息通讯的路由表
 * key: 具体的event类
 * value： 对应webview 那里定义的messageType
 */
internal val messageMapping = mapOf(
    ActivateAppCeEvent::class.java to "activateapp",
    ContentChangedCeEvent::class.java to "contentChanged",
    SetupDoneCeEvent::class.java to "setupDone",
    ContentLoadedCeEvent::class.java to "contentLoaded",
    FormDialogRequest::class.java to "showFormDialog",
    CreateTemplateCeEvent::class.java to "createtemplate",
    CreateSummaryCeEvent::class.java to "summary",
    FormDialogResponse::class.java to "resolveFormDialog",
    ActionNotificationRequest::class.java to "showActionNotification",
    ActionNotificationResponse::class.java to "resolveActionNotification",
    ConfirmAlertRequest::class.java to "showConfirmAlert",
    ConfirmAlertResponse::class.java to "resolveConfirmAlert",
    OptionsPopupRequest::class.java to "showOptionsPopup",
    OptionsPopupResponse::class.java to "resolveOptionsPopup",
    ActionDeniedCeEvent::class.java to "actionDenied",
    MindMapModeChangedEvent::class.java to "modeChanged",
    MindMappingAnalyticsEvent::class.java to "mindMappingAnalytics",
    MindMapPayWallEvent::class.java to "paywallIfNeeded",
    MindMapToolbarStatusEvent::class.java to "toolbarStatus",
    EditorModeEvent::class.java to "editorMode",
    SuperNoteEvent::class.java to "supernote",
    Add2LibraryEvent::class.java to "addtolibrary",
    ResourceRenameEvent::class.java to "rename",
    BookmarkEvent::class.java to "bookmark",
    GetAudioWaveDataEvent::class.java to "getAudioWaveData",
    OpenTaskEvent::class.java to "opentask",
    ShowFullscreenBackgroundEvent::class.java to "showFullscreenBackground",
    HideFullscreenBackgroundEvent::class.java to "hideFullscreenBackground",
    EditTableColumnTitleEvent::class.java to "editTableColumnTitle",
    ShowLanguageSelectMenuEvent::class.java to "showLanguageSelectMenu",
    OpenAttachmentMenuEvent::class.java to "attachementMenu",
    LinkMenuEvent::class.java to "linkMenu",
    SelectTimeEvent::class.java to "selectTime",
    ShowEditTaskNameDialogEvent::class.java to "createTask",
    GetTaskInfoEvent::class.java to "taskinfo",
    CreateTaskSuccessEvent::class.java to "createTaskSuccess",
    SuperTemplatePayWallEvent::class.java to "templatePaywall",
    CloseSuperTemplateEvent::class.java to "closeTemplate",
    SuperTemplateAnalytic::class.java to "templateAnalytic",
    OpenSuperTemplateEvent::class.java to "openTemplate",
    ApplyPersonalTemplateEvent::class.java to "applyPersonalTemplate",
    PayWallEvent::class.java to "templatePaywallInfo",
    UpdateTemplateFormDialogEvent::class.java to "updateTemplateFormDialog",
    DeleteTemplateConfirmAlertEvent::class.java to "deleteTemplateConfirmAlert",
    ShowBlockMenuEvent::class.java to "showBlockMenu",
    SmartTableActiveEvent::class.java to "smarttableActive",
    InsertAttachmentEvent::class.java to "insertAttachment",
    StartRecordAudioEvent::class.java to "startrecordaudio",
    InsertVideoEvent::class.java to "insertVideo",
    CopyEvent::class.java to "copy",
    CutEvent::class.java to "cut",
    SuperNoteBlockPaywallEvent::class.java to "superNoteBlockPaywall",
    ConvertRteFinishedEvent::class.java to "rteConvertFinished",
    AwarenessChangeEvent::class.java to "awarenessChange",
    FetchResourceStateEvent::class.java to "fetchResourceState",
    DownloadResourceEvent::class.java to "downloadResource",
    NodeClickEvent::class.java to "nodeClick",
    OpenNodeLinkEvent::class.java to "openNodeLink",
    ApplyRteDoneEvent::class.java to "applyrtedone",
    FontsInfo::class.java to "getFontsInfo",
    LatexMathBlockEvent::class.java to "mathblock",
    MindMapBlockMenuEvent::class.java to "mindmapmodule",
    RemoveBiDirectionalLink::class.java to "removeBiDirectionalLink",
    ActiveThreadsEvent::class.java to "activateThread",
    DeActiveThreadsEvent::class.java to "deactiveThread",
    NoteBannerChangedEvent::class.java to "bannerChanged",
    NoteMetaChangedEvent::class.java to "noteMetaChanged",
    NeedDuplicateEvent::class.java to "needduplicate",
    EditorMobileMenuVisibleChangeEvent::class.java to "editorMobileMenuVisibleChange",
    LogEvent::class.java to "log",
    AIWriteButtonClick::class.java to "aiWriteButtonClick",
    AIButtonClick::class.java to "aiButtonClick",
    AIMoreButtonClick::class.java to "aiMoreButtonClick",
    AiClientDisabledEvent::class.java to "aiClientDisabled",
    AIParseEvent::class.java to "aiFile",
)

/**
 * The lookup uses the exact class given, so a subclass of a registered event is not found; for
 * example, BookmarkEvent::class.java.messageId() returns "bookmark". A missing entry throws
 * NotImplementedError, which is an Error and not an Exception. Blocks that catch only Exception
 * therefore do not stop it, which is why it reaches the caller of CeEventRouter.route.
 */
fun <T : CeEvent> Class<T>.messageId() =
    messageMapping[this] ?: throw NotImplementedError()
