package com.evernote.ui.note

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Opens the publish preview for a note not yet published; a published one is only reported. */
class PublishNoteObserver(private val fragment: CeNoteFragment) : Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(published: Boolean) {
        if (!fragment.isAttachedToActivity) {
            return
        }
        if (published) {
            ToastUtils.show(R.string.publish_note_has_been_published)
        } else {
            fragment.openPublishPreview()
        }
    }

    override fun onError(e: Throwable) {
        ToastUtils.show(R.string.operation_failed)
    }

    override fun onComplete() {}
}
