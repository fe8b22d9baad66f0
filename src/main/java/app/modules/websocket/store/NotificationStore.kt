/*
 * Stores and reads socket notices in SQLite. Each public method is synchronized on the object and
 * reaches the database through db(), which first runs CREATE TABLE IF NOT EXISTS, so no setup call
 * has to come first. save writes a notice's sixteen columns and replaces any row with the same id.
 * loadAll maps each row back through read, and the mark methods set is_read.
 */
package app.modules.websocket.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.modules.websocket.db.WebSocketTableUpgrade
import com.obnevio.login.AppGlobals
import com.obnevio.websocket.bean.WebSocketReceiveBean

/**
 * The notices received over the notice socket, kept on the device in the signed-in account's
 * database ("websocket" table); the my-messages list reads them, newest first.
 */
object NotificationStore {
    private const val TABLE = "websocket"

    private fun db(): SQLiteDatabase {
        val db = AppGlobals.accountManager().account.databaseHelper.writableDatabase
        // The table is created on every access, so the first save or load on a new account
        // database does not fail. Repeating the statement leaves existing rows untouched.
        WebSocketTableUpgrade.upgrade(db, TABLE, 128)
        return db
    }

    /** Stores the notice, replacing an earlier one with the same id. */
    @JvmStatic
    @Synchronized
    fun save(bean: WebSocketReceiveBean) {
        val d = bean.data
        val values = ContentValues().apply {
            put("id", bean.id)
            put("type", bean.type)
            put("msg_type", d.msgType)
            put("client_action_type", d.clientActionType)
            put("receiver_id", d.receiverId)
            put("title", d.title)
            put("content", d.content)
            put("time", d.time)
            put("agree", d.agree)
            put("guid", d.guid)
            // SQLite has no boolean column, so the read state is stored as 0 or 1; read maps any
            // non-zero value back to true.
            put("is_read", if (d.isRead) 1 else 0)
            put("sender_id", d.senderId)
            put("shard", d.shard)
            // sub_type may be null and has no default; read uses isNull to keep null apart from 0.
            put("sub_type", d.subType)
            put("url", d.url)
            put("custom_data", d.customData)
        }
        // CONFLICT_REPLACE removes the row with the same id before inserting, so a resent notice
        // overwrites every column, is_read included.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Every stored notice, newest first. */
    @JvmStatic
    @Synchronized
    fun loadAll(): ArrayList<WebSocketReceiveBean> =
        db().query(TABLE, null, null, null, null, null, "CAST(time AS INTEGER) DESC").use { c ->
            val list = ArrayList<WebSocketReceiveBean>()
            // Rows arrive sorted by time read as a number: "12000" comes before "999", which a
            // text sort would reverse. use closes the cursor after the loop.
            while (c.moveToNext()) list.add(read(c))
            list
        }

    /** Marks one notice read; false when no notice has that id. */
    @JvmStatic
    @Synchronized
    fun markRead(id: String): Boolean =
        db().update(TABLE, ContentValues().apply { put("is_read", 1) }, "id=?", arrayOf(id)) > 0

    /** Marks every notice read; returns how many were unread. */
    @JvmStatic
    @Synchronized
    fun markAllRead(): Int =
        db().update(TABLE, ContentValues().apply { put("is_read", 1) }, "is_read=0", null)

    /**
     * Null text columns come back as empty strings, while sub_type stays null.
     * getColumnIndexOrThrow throws when the table lacks a column.
     */
    private fun read(c: Cursor): WebSocketReceiveBean {
        fun s(name: String) = c.getString(c.getColumnIndexOrThrow(name)) ?: ""
        return WebSocketReceiveBean().apply {
            id = s("id")
            type = s("type")
            data.msgType = s("msg_type")
            data.clientActionType = c.getInt(c.getColumnIndexOrThrow("client_action_type"))
            data.receiverId = s("receiver_id")
            data.title = s("title")
            data.content = s("content")
            data.time = s("time")
            data.agree = s("agree")
            data.guid = s("guid")
            data.isRead = c.getInt(c.getColumnIndexOrThrow("is_read")) != 0
            data.senderId = s("sender_id")
            data.shard = s("shard")
            val sub = c.getColumnIndexOrThrow("sub_type")
            data.subType = if (c.isNull(sub)) null else c.getInt(sub)
            data.url = s("url")
            data.customData = s("custom_data")
        }
    }
}
