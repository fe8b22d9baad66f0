package com.obnevio.share.dialog

import com.obnevio.profile.bean.GetPublicLink
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Answer of the note's share info for the share dialog opened directly: a note with a public link
 * may be published to the homepage (the homepage check runs), any other answer hides the entry.
 */
class PublishStateCallback(private val guid: String) : SingleObserver<GetPublicLink> {

    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(info: GetPublicLink) {
        update(info.code != 200 || info.publicLink.isNullOrEmpty())
    }

    override fun onError(e: Throwable) {
        update(true)
    }

    private fun update(hide: Boolean) {
        // The dialog may have been closed while the request ran.
        if (ShareNoteDialog.instance != null) {
            ShareNoteDialog.updateHomepageVisibility(guid, hide)
        }
    }
}
