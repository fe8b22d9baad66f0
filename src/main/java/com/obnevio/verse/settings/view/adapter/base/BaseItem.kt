package com.obnevio.verse.settings.view.adapter.base

/**
 * An item of a settings list; [type] names the binder registered for it.
 */
interface BaseItem {
    fun type(): String
}
