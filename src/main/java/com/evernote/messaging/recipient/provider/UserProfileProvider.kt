package com.evernote.messaging.recipient.provider

import android.os.Handler
import android.os.Looper
import com.evernote.api.type.ContactType
import com.evernote.client.Account
import com.evernote.messaging.recipient.BusinessChatCallback
import com.evernote.messaging.recipient.RecipientItem
import com.evernote.messaging.ui.RecipientField
import com.evernote.publicinterface.NotesContract

/**
 * The recipients found among the users' profiles ([RecipientProviderType.UserProfiles]); also
 * tells whether a user can take part in the account's business chats.
 */
object UserProfileProvider : RecipientProvider {

    override fun getName(): String = RecipientProviderType.UserProfiles.name

    override fun isDisabled(item: RecipientItem): Boolean = false

    override fun onItemSelected(item: RecipientItem, listener: RecipientField.ActivityListener): Boolean = false

    /**
     * Looks up on a worker thread whether the user [userId] (an Evernote contact id) is in the
     * account's business, as the identities table records it, and tells [callback] on the main thread.
     */
    fun checkBusinessChat(account: Account, userId: String?, callback: BusinessChatCallback) {
        Thread {
            val recipient = RecipientItem(this, null, userId, ContactType.EVERNOTE)
            recipient.mUserId = userId?.toIntOrNull() ?: 0
            var sameBusiness = false
            if (recipient.mUserId != 0) {
                account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("same_business"), "user_id=?",
                    arrayOf(recipient.mUserId.toString()), null)?.use { cursor ->
                    sameBusiness = cursor.moveToFirst() && cursor.getInt(0) != 0
                }
            }
            val hasBusinessChat = sameBusiness
            Handler(Looper.getMainLooper()).post { callback.onResult(recipient, hasBusinessChat) }
        }.start()
    }
}
