package com.evernote.messaging

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import com.evernote.Evernote
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.evernote.thrift.types.ContactType
import com.obnevio.verse.R
import org.json.JSONArray
import java.util.HashMap

/**
 * The people the account chats with, as its identities table knows them: their names, who is
 * blocked (and since when), and the blocked-state changes still to be sent by the message sync.
 */
class MessagingUsers(private val account: Account) {

    val context: Context = Evernote.getAppContext()

    private val blocked = HashMap<Int, Long>()

    /** What a name is looked up by: a contact id and its type. */
    class Query {
        @JvmField var id: String? = null
        @JvmField var type: ContactType? = null
    }

    /** How much of each participant [buildParticipantInfo] fills in. */
    enum class Detail { NAME, FULL }

    /** The participants of a thread by user id, and who of them is blocked. */
    class ParticipantInfo(@JvmField val users: HashMap<Int, Participant>, @JvmField val blockedIds: Set<Int>)

    /** Reads the identities once more; names and blocked states then come from the table. */
    fun load() {
        loadBlockedUsers()
    }

    @Synchronized
    fun loadBlockedUsers() {
        blocked.clear()
        account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("user_id", "blocked_timestamp"),
            "blocked=?", arrayOf("1"), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                blocked[cursor.getInt(0)] = cursor.getLong(1)
            }
        }
    }

    @Synchronized
    fun isBlocked(userId: Int): Boolean = userId != 0 && blocked.containsKey(userId)

    /** When [userId] was blocked; messages sent after it are hidden. */
    @Synchronized
    fun getBlockedTime(userId: Int): Long = blocked[userId] ?: Long.MAX_VALUE

    fun setBlocked(userId: Int, isBlocked: Boolean) {
        setBlockedStates(listOf(userId), listOf(isBlocked))
    }

    /** Stores each user's new state and queues it for the message sync to send. */
    fun setBlockedStates(userIds: List<Int>, states: List<Boolean>) {
        val now = System.currentTimeMillis()
        val prefs = context.getSharedPreferences(PREFS_NAME + account.userId, Context.MODE_PRIVATE)
        val pending = try {
            JSONArray(prefs.getString(KEY_PENDING, "[]"))
        } catch (e: Exception) {
            JSONArray()
        }
        for (i in userIds.indices) {
            val userId = userIds[i]
            val state = states[i]
            val values = ContentValues()
            values.put("blocked", state)
            values.put("blocked_timestamp", now)
            account.provider().update(NotesContract.Identities.CONTENT_URI, values, "user_id=?", arrayOf(userId.toString()))
            synchronized(this) {
                if (state) blocked[userId] = now else blocked.remove(userId)
            }
            pending.put(userId)
        }
        prefs.edit().putString(KEY_PENDING, pending.toString()).apply()
    }

    /** The name the identities table has for the contact, else [defaultName]. */
    fun getName(query: Query, defaultName: String): String {
        val id = query.id
        val type = query.type
        if (TextUtils.isEmpty(id) || type == null) {
            return defaultName
        }
        account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("name"), "contact_id=? AND contact_type=?",
            arrayOf(id, type.value.toString()), null)?.use { cursor ->
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0)
            }
        }
        return defaultName
    }

    /** True when the contact is the signed-in user: their user id, or an identity of theirs. */
    fun isCurrentUser(contactId: String?, type: ContactType?): Boolean {
        if (contactId == null || type == null) {
            return false
        }
        if (type == ContactType.EVERNOTE) {
            return contactId == account.userId.toString()
        }
        account.provider().query(NotesContract.Identities.CONTENT_URI, arrayOf("user_id"), "contact_id=? AND contact_type=?",
            arrayOf(contactId, type.value.toString()), null)?.use { cursor ->
            return cursor.moveToFirst() && cursor.getInt(0) == account.userId
        }
        return false
    }

    /** The participants by user id; names missing from the contacts are filled in for [Detail.FULL]. */
    fun buildParticipantInfo(participants: List<Participant>, detail: Detail, includeBlocked: Boolean): ParticipantInfo {
        val users = HashMap<Int, Participant>()
        val blockedIds = HashSet<Int>()
        for (participant in participants) {
            if (participant.userId == 0) {
                continue
            }
            if (detail == Detail.FULL && TextUtils.isEmpty(participant.contact.name)) {
                val query = Query()
                query.id = participant.contact.id
                query.type = participant.contact.type
                participant.contact.setName(getName(query, context.getString(R.string.unknown_evernote_user)))
            }
            if (isBlocked(participant.userId)) {
                blockedIds.add(participant.userId)
                if (!includeBlocked) {
                    continue
                }
            }
            users[participant.userId] = participant
        }
        return ParticipantInfo(users, blockedIds)
    }

    companion object {
        private const val PREFS_NAME = "messaging_users_"
        private const val KEY_PENDING = "blocked_user_ids"
        private val byAccount = HashMap<Int, MessagingUsers>()

        /** One instance per account, so the blocked users loaded once are seen by every caller. */
        @JvmStatic
        fun forAccount(account: Account): MessagingUsers = synchronized(byAccount) {
            byAccount.getOrPut(account.userId) { MessagingUsers(account) }
        }

        /** The names as one list for a sentence: "a", "a and b", "a, b and c". */
        @JvmStatic
        fun formatNames(context: Context, names: List<String>): String {
            if (names.size <= 1) {
                return names.firstOrNull() ?: ""
            }
            return TextUtils.join(", ", names.subList(0, names.size - 1)) + " " +
                context.getString(R.string.and).lowercase() + " " + names[names.size - 1]
        }
    }
}

/** The account's messaging users (until Account has a member of that name). */
fun Account.messagingUsers(): MessagingUsers = MessagingUsers.forAccount(this)
