/*
 * Flushes pending editor changes on a background task, then starts a save only when none is
 * pending. The check and start share the fragment's save lock, so two tasks cannot both start one.
 */
package com.evernote.ui.note

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.ui.NewNoteFragment

class BackgroundSaveTask(private val fragment: CeNoteFragment, private val callback: Runnable?) : NewNoteFragment.BackgroundTask<RichTextComposerCe>(fragment) {
    override fun doInBackground(): Any {
        fragment.flushPendingChanges()
        synchronized(fragment.mSaveLock) {
            if (null == fragment.mPendingSave) {
                fragment.startSave(false)
            }
        }
        return true
    }

    override fun onFinished() {
        if (null != callback) {
            callback.run()
        }
    }
}
