/*
 * Maps the event names that arrive as strings to a fixed set of editor notifications, and marks
 * some of them as sensitive. Lookup by name uses a map built once from each constant's string, so
 * a caller gets either a constant or null.
 */
package com.obnevio.verse.editor.ce.event

enum class CeNotification(private val jsEventName: String) {
    STYLE_CHANGED("styleChanged"),
    CLICKED("clicked"),
    OPEN_LINK("openLink"),
    CLICK_LINK_NOTE("clickLinkNote"),
    SHOW_OPTIONS("showOptions"),
    PASTE_REQUESTED("pasteRequested"),
    FOCUS_CHANGED("focusChanged"),
    RESOURCES_CHANGED("resourcesChanged"),
    DECRYPT("decrypt"),
    REQUEST_AUTH("requestAuth"),
    SAVE_IN_CACHE("saveInCache"),
    GET_FROM_CACHE("getFromCache"),
    LINK_INSERT_RESULT("linkInsertResult"),
    TEMPLATE_ANALYTICS("analytics"),
    APPLY_SUPER_TEMPLATE("applyTemplate"),
    LOAD_THIRD_PARTY_FONT_VIEW("loadThirdPartyFontView"),
    THIRD_PARTY_FONT_PAY_WALL("thirdPartyFontPaywall"),
    SNAPSHOT_READY("snapshotReady"),
    VOICE_TRANSCRIPTION_UPGRADE("voiceTranscriptionUpgrade"),
    YDOCCHANGED("yDocChanged"),
    LINKNOTEREFRESH("linknoterefresh"),
    NOTE_META_CHANGED("noteMetaChanged"),
    ADD_LINK_NOTE("addLinkNote"),
    DELETE_LINK_NOTE("deleteLinkNote"),
    TAG_CHANGED("tagChanged"),
    TYPE_BEHIND_URL("typeBehindUrl"),
    ADD_TAG("addTag");

    /**
     * True only for the seven constants listed in SENSITIVE_NOTIFICATIONS; every other constant
     * gives false.
     */
    val isSensitive: Boolean
        get() = this in SENSITIVE_NOTIFICATIONS

    companion object {
        private val SENSITIVE_NOTIFICATIONS = setOf(
            SAVE_IN_CACHE,
            GET_FROM_CACHE,
            LINK_INSERT_RESULT,
            OPEN_LINK,
            DECRYPT,
            SHOW_OPTIONS,
            REQUEST_AUTH
        )

        /**
         * The match is exact and case-sensitive, so "openLink" finds OPEN_LINK, while "openlink"
         * or an unknown name returns null.
         */
        fun fromEventName(eventName: String): CeNotification? = lookup[eventName]

        private val lookup = values().associateBy { it.jsEventName }
    }
}
