package com.obnevio.verse.editor.fragment

import java.util.concurrent.atomic.AtomicReference

/** Keeps the share notice's "don't show again" box for the confirm action. */
internal class ShareNoticeCheckedCallback(private val checked: AtomicReference<Boolean?>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        checked.set(value)
    }
}
