package com.evernote.messaging

import android.content.Context
import android.content.SharedPreferences
import com.evernote.Evernote
import com.evernote.client.Account
import java.util.HashMap

/**
 * The account's chat flags, kept in a preference file of the account: whether the full-name card
 * was shown and when it was last due, whether the user signed up through a chat invite, whether a
 * chat is on screen and whether the user has shared a note or notebook in a chat.
 */
class ChatSettings(account: Account) {

    private val prefs: SharedPreferences =
        Evernote.getAppContext().getSharedPreferences("chat_settings_" + account.userId, Context.MODE_PRIVATE)

    /** One flag or time of the file: its key and the value it has while never set. */
    inner class Setting<T>(private val key: String, private val default: T) {

        @Suppress("UNCHECKED_CAST")
        fun get(): T = when (default) {
            is Boolean -> prefs.getBoolean(key, default) as T
            is Long -> prefs.getLong(key, default) as T
            else -> default
        }

        fun getDefault(): T = default

        fun set(value: T) {
            when (value) {
                is Boolean -> prefs.edit().putBoolean(key, value).apply()
                is Long -> prefs.edit().putLong(key, value).apply()
            }
        }
    }

    @JvmField val nameCardShown = Setting("name_card_shown", false)
    @JvmField val nameCardTime = Setting("name_card_time", 0L)
    @JvmField val registeredViaInvite = Setting("registered_via_invite", false)
    @JvmField val chatVisible = Setting("chat_visible", false)
    @JvmField val sharedAttachment = Setting("shared_attachment", false)

    companion object {
        private val byAccount = HashMap<Int, ChatSettings>()

        @JvmStatic
        fun forAccount(account: Account): ChatSettings = synchronized(byAccount) {
            byAccount.getOrPut(account.userId) { ChatSettings(account) }
        }
    }
}

/** The account's chat settings (until Account has a member of that name). */
fun Account.chatSettings(): ChatSettings = ChatSettings.forAccount(this)
