package com.evernote.shared.engine.sync.conflict

import com.evernote.client.Account
import com.evernote.ui.avatar.Viewer

/** Others working on the same notes at the same time. */
object ConflictListener {

    /** The viewers other than the account's own user, as avatars by place; null when nobody else views. */
    @JvmStatic
    fun toAvatarMap(viewerNames: List<String>?, account: Account): HashMap<Int, Viewer>? {
        val self = account.info().getUsername()
        val others = viewerNames.orEmpty().filter { it != self }
        if (others.isEmpty()) {
            return null
        }
        val avatars = HashMap<Int, Viewer>()
        others.forEachIndexed { index, name -> avatars[index] = Viewer(name, null) }
        return avatars
    }
}
