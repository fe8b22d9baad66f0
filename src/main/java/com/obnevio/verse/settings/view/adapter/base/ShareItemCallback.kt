package com.obnevio.verse.settings.view.adapter.base

import android.view.View

/**
 * Binds one kind of [BaseItem] to its row view.
 */
interface ShareItemCallback<T : BaseItem> {
    fun onCreate()

    fun bind(viewRoot: View, item: T)

    fun bindPayloads(viewRoot: View, item: T, payloads: List<Any>)

    fun onDetached(items: List<T>)
}
