/*
 * Maps JavaScript event names to notification constants through lookup, and isSensitive marks
 * seven of the constants as sensitive.
 */
package com.evernote.android.ce.event

enum class CeNotification(private val jsEventName: String) {
    STYLE_CHANGED("styleChanged"),
    CLICKED("clicked"),
    OPEN_LINK("openLink"),
    SHOW_OPTIONS("showOptions"),
    PASTE_REQUESTED("pasteRequested"),
    FOCUS_CHANGED("focusChanged"),
    RESOURCES_CHANGED("resourcesChanged"),
    DECRYPT("decrypt"),
    REQUEST_AUTH("requestAuth"),
    SAVE_IN_CACHE("saveInCache"),
    GET_FROM_CACHE("getFromCache"),
    LINK_INSERT_RESULT("linkInsertResult"),
    /**
     * The JavaScript name here differs from the constant's name, as it does for
     * APPLY_SUPER_TEMPLATE, so matching must go through lookup.
     */
    TEMPLATE_ANALYTICS("analytics"),
    APPLY_SUPER_TEMPLATE("applyTemplate"),
    MESSAGE("message"),
    TRACK_EVENT("trackEvent");

    fun isSensitive() = SENSITIVE_NOTIFICATIONS.contains(this)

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
        // Exposed as a static field for Java callers. A name absent from the map yields null.
        @JvmField
        val lookup = values().associateBy { it.jsEventName }
    }
}
