package com.evernote.ui.helper

import com.evernote.client.Account
import com.evernote.sharing.profile.ProfileSharingPresenter

/** The share state of an item for an account. */
object SharingHelper {

    class SharingInfo(val isRevoked: Boolean, val isPending: Boolean)

    /** Revoked when the account no longer holds a valid privilege on the note; nothing is known to be pending. */
    @JvmStatic
    fun getSharingInfo(account: Account, guid: String?): SharingInfo =
        SharingInfo(isRevoked = !ProfileSharingPresenter.isValidPrivilege(guid.orEmpty(), account), isPending = false)
}
