package com.evernote.client

import com.evernote.edam.messagestore.MessageAttachment

/** What this account's messages need to know about its notes. */
class MessageStore(private val account: Account) {

    /** Fills in where the note lives (shard, owner, note store) for a message that carries it. */
    fun fillAttachment(attachment: MessageAttachment, noteGuid: String?) {
        val info = account.info()
        attachment.setGuid(noteGuid)
        attachment.setShardId(info.getShardId())
        attachment.setUserId(account.userId)
    }
}
