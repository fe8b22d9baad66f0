package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep
import com.obnevio.login.AppGlobals

/**
 * Defaults fill every field except rte, user, enabledApps and defaultApp, which each caller must
 * supply. theme, focus and logLevel are var, so they can change after construction while the rest
 * stay fixed. logLevel is chosen when the object is built: "info" when AppGlobals.isProdBuild is
 * true, "error" otherwise. realtime defaults to a RealTimeConfig instance, while templates and
 * note default to null.
 */
data class CommonEditorSetup(
        val debug: Boolean = false,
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
        val templates: CommonEditorTemplateSettings? = null,
        val user: CommonEditorUserSettings,
        val note: CommonEditorNoteSettings? = null,
        val darkmode: Boolean = false,
        val preferredEditor: String? = null,
        val lockEditor: String? = null,
        val enabledApps : List<String>,
        val defaultApp: String,
        val platform: CommonEditorPlatformSettings = CommonEditorPlatformSettings(),
        val lockDefaultApp :Boolean = true,
        val preview :Boolean = false,
        val keyboard: CommonEditorKeyboardSettings = CommonEditorKeyboardSettings(),
        val clipboard: CommonEditorClipboardSettings = CommonEditorClipboardSettings(),
        val stayInEditMode: Boolean = false,
        val outlineModeEnabled: Boolean = false,
        val find: Map<String, String> = mapOf(),
        val accentuate :CommonEditoraccentuateSettings = CommonEditoraccentuateSettings(),
        val realtime :RealTimeConfig? = RealTimeConfig(),
        var theme: String = "light",
        var focus : Boolean = false ,
        var logLevel: String = if (AppGlobals.isProdBuild) "info" else "error"
)

@Keep
const val ANDROID_SOURCE = "mobile.android"
