package com.evernote.android.permission.sharing

import com.evernote.android.arch.common.mime.MimeTypeFinder
import dagger.Lazy

/** Gives the sharing providers the helpers they look files up with. */
class SharingProviderComponent {
    fun inject(provider: SharingContentProvider) {
        provider.mimeTypeFinder = Lazy { MimeTypeFinder() }
        provider.fileSharingAppAdapter = Lazy { FileSharingAppAdapter() }
    }
}
