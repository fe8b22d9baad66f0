/*
 * Groups every setting for one editor setup into a single value, with booleans and strings at the
 * top level and nested settings objects for areas such as logging, real-time editing, templates,
 * user and note.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class CommonEditorSetup(            
    val debug: Boolean,
    val async: Boolean = true,
    val id: String = "en-note",
    val logging: CommonEditorLogging = CommonEditorLogging(),
    val multirange: Boolean = false,
    val noNormalize: Boolean = false,
    val lookup: Int = 1,
    val tasks: Boolean = false,
    val analytics: Boolean = true,
    val rte: CommonEditorRealTimeEditSettings,
    val peso: CommonEditorPesoSettings = CommonEditorPesoSettings(),
    val env: CommonEditorEnvironment = CommonEditorEnvironment(),
    val templates: CommonEditorTemplateSettings,
    val user: CommonEditorUserSettings,
    val note: CommonEditorNoteSettings,
    val darkmode: Boolean = false,
    val preferredEditor: String? = null,
    val lockEditor: String? = null,
    val enabledApps: List<String>,    
    val defaultApp: String,    
    val platform: CommonEditorPlatformSettings = CommonEditorPlatformSettings(),
    val lockDefaultApp: Boolean = true,
    val preview: Boolean = false,
    val keyboard: CommonEditorKeyboardSettings = CommonEditorKeyboardSettings(),
    val clipboard: CommonEditorClipboardSettings = CommonEditorClipboardSettings(),
    val stayInEditMode: Boolean = false,
    val outlineModeEnabled: Boolean = false,
    val find: Map<String, String> = mapOf(),
    val accentuate: CommonEditoraccentuateSettings = CommonEditoraccentuateSettings(),
    val realtime: RealTimeConfig? = RealTimeConfig(),
    var theme: String = "light"
)
