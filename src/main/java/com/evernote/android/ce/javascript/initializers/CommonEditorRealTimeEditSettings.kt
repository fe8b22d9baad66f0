/*
 * Holds one immutable set of real-time edit settings for the common editor. Every field has a
 * default except the three track lists, which each caller must supply. Resources are kept as a raw
 * Gson JSON tree.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class CommonEditorRealTimeEditSettings(
        val smartEditMode: Boolean = true,
        val smartEnd: Boolean = true,
        val smartEndSelector: String = "div.en-note-container",
        val enml: String? = null,
        val resources: JsonObject? = null,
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

        val mode: String? = null
)
