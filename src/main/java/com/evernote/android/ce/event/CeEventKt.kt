/*
 * Maps each event class to the message id string it is known by, and exposes that lookup as an
 * extension on Class. The map is the single registry: CeEvent.subClasses is its key set, and
 * messageId throws for any class not listed. @file:JvmName fixes the Java facade class name as
 * CeEventKt.
 */
@file:JvmName("CeEventKt")

package com.evernote.android.ce.event

/**
 * mapOf keeps insertion order, so iteration follows this listing; a class repeated as a key would
 * silently keep only its later id. Several ids differ from the class name, for example
 * ShowEditTaskNameDialogEvent maps to "createTask" and CreateSummaryCeEvent to "summary", so ids
 * must be read from here rather than derived from names. Adding an event class means adding an
 * entry here, or messageId fails for it.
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
    ApplyRteDoneEvent::class.java to "applyrtedone"

)

/**
 * Looks up the receiver class exactly, with no fallback to a superclass.
 * ApplyRteDoneEvent::class.java returns "applyrtedone", while an unmapped CeEvent subclass throws
 * NotImplementedError.
 */
fun <T : CeEvent> Class<T>.messageId(): String =
        messageMapping[this]
            ?: throw NotImplementedError()
