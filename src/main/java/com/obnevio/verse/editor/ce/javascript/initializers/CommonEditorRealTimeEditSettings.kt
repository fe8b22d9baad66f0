/*
 * Groups editor settings in one data class, so copy() makes changed variants and equality compares
 * every constructor field. Only the three track lists must be passed in; every other field has a
 * default.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.obnevio.verse.main.ai.model.AIDirectoryData

@Keep
data class CommonEditorRealTimeEditSettings constructor(
    val smartEditMode: Boolean = true,
    val smartEnd: Boolean = true,
    val smartEndSelector: String = "div\u002Een-note-container",
    val enml: String? = null,
    val resources: JsonElement? = null,
    val active: Boolean? = null,
    val imageConfig: CommonEditorImageConfig? = null,
    val showNoteHeader: Boolean = false,
    val trackStateChanges: List<String>,
    val trackValueChanges: List<String>,
    val trackEnabledChanges: List<String>,
    val typebehind: CommonEditorTypebehindConfig = CommonEditorTypebehindConfig(),
    val smartScroll: Boolean = true,
    val smartHeight: Boolean = true,
    val mutationObserver: Boolean = false,
    val cryptLegacy: Boolean = false,
    val cryptReadOnly: Boolean = false,
    val locale: String = "zh_CN",
    val richLinks: Boolean = true,
    val richLinkCaching: Boolean = true,
    val paywallInfo: SupernotePaywallInfo? = null,
    val mode: String? = null,
    val aiConfig: AIDirectoryData? = null,
    var aiFileEnabled: Boolean = false,
    val aiRequestInfo: AiRequestInfo? = null,
    val aiMode: Boolean? = false,
    val aiWriteMode: Boolean? = false,
)
