package app.modules.websocket.db

import android.database.sqlite.SQLiteDatabase

/** Creates the table that keeps the notices received over the notice socket (one row a notice). */
object WebSocketTableUpgrade {

    @JvmStatic
    fun upgrade(db: SQLiteDatabase, tableName: String, version: Int) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "id VARCHAR(64) NOT NULL PRIMARY KEY, type VARCHAR(8), msg_type VARCHAR(8), " +
                "client_action_type INTEGER DEFAULT 0, receiver_id VARCHAR(36), title TEXT, content TEXT, " +
                "time VARCHAR(20), agree VARCHAR(8), guid VARCHAR(36), is_read INTEGER DEFAULT 0, " +
                "sender_id VARCHAR(36), shard VARCHAR(16), sub_type INTEGER, url TEXT, custom_data TEXT)"
        )
    }
}
