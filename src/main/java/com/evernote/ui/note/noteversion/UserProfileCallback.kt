package com.evernote.ui.note.noteversion

import callback.RequestCallback
import org.json.JSONObject

/** Takes a fetched public profile: its avatar goes to the adapter's user of the same ID. */
class UserProfileCallback(private val adapter: ItemHistoryPortraitAdapter) : RequestCallback {

    override fun onFailure(code: Int, msg: String?) {
    }

    override fun onSuccess(response: String?) {
        val profile = JSONObject(response ?: return).optJSONObject("data") ?: return
        val userId = profile.optString("userId")
        val avatarUrl = profile.optString("avatarUrl").takeIf { it.isNotEmpty() } ?: return
        adapter.users.forEachIndexed { position, user ->
            if (user.userID == userId) {
                user.avatarUrl = avatarUrl
                adapter.notifyItemChanged(position)
            }
        }
    }
}
