package com.evernote.android.ce.binding

/**
 * The editor app a CE page runs as: the note editor itself or the template manager.
 */
enum class CeApp {
    CE,
    TEMPLATE_MANAGER
}
