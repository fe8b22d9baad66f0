package com.evernote.shared.engine.presence.viewers

import com.evernote.ui.avatar.AvatarContact

/** The people viewing a note, by user id. */
class ViewersResult(@JvmField val avatars: Map<Int, AvatarContact>)
