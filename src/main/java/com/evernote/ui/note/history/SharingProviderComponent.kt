package com.evernote.ui.note.history

import io.reactivex.functions.Consumer

/** Keeps the uploaded byte count the note store reported, for the upload limit checks. */
internal class SharingProviderComponent(private val fragment: VersionDetailFragment) : Consumer<Long> {

    override fun accept(uploaded: Long) {
        fragment.account.info().setUploadedSize(uploaded)
    }
}
