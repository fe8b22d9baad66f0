/*
 * Builds the outbound_messages table as of version 105 in an in-memory database and stores one
 * queued row. It then runs the upgrade step for 107 and reads the row back to confirm that its
 * body, event_id and fail_type survive.
 */
package com.evernote.provider.dbupgrade

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.obnevio.verse.AndroidHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidHost::class)
@Config(application = Application::class)
class OutboundMessagesTableUpgradeTest {
    @Test
    fun aQueuedMessageKeepsItsEventIdAndFailTypeAfterUpgrade() {
        // create(null) gives an in-memory database that is discarded when closed.
        val db = SQLiteDatabase.create(null)
        OutboundMessagesTableUpgrade.createTable(db, 105)
        db.execSQL("INSERT INTO outbound_messages (id, message_body, sent_at, send_attempt_count, last_send_attempt, event_id, fail_type)" +
            " VALUES (?, ?, ?, ?, ?, ?, ?)", arrayOf(1, "hello", 100, 1, 100, 5, 2))
        OutboundMessagesTableUpgrade.upgrade(db, 107)
        db.rawQuery("SELECT message_body, event_id, fail_type FROM outbound_messages WHERE id = ?", arrayOf("1")).use {
            it.moveToFirst()
            assertEquals("hello", it.getString(0))
            assertEquals(5, it.getInt(1))
            assertEquals(2, it.getInt(2))
        }
    }
}
