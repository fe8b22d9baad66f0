package com.evernote.client

/** Looks up where an account's notes live. */
class NoteLookup(private val account: Account) {

    /** Fills in the owner's user id and shard of the note [guid]: the account's own. */
    fun fillNoteSpec(spec: MessageSyncService.NoteSpec, guid: String) {
        spec.guid = guid
        spec.userId = account.userId
        spec.shardId = account.info().getShardId()
    }
}
