/*
 * Runs duplicateNote with the values stored in the parent runnable.
 */
package com.evernote.ui.note

class DeferredSaveDispatch(private val parent: DeferredSaveRunnable) : Runnable {
    override fun run() {
        with(parent) {
            fragment.duplicateNote(content, flag, first, second, third)
        }
    }
}
