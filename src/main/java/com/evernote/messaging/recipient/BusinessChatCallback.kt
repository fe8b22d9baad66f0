package com.evernote.messaging.recipient

/** Told whether a recipient can take part in business chats. */
interface BusinessChatCallback {
    fun onResult(recipient: RecipientItem, hasBusinessChat: Boolean)
}
