/*
 * Creates the task_note table, which links a task guid to a note guid together with the note's
 * share id, title and state. Any version from 131 up gets the same schema, and a lower version
 * throws. upgrade sends every version to createTable.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.shared.base.core.logging.Logger2;

public class TaskNoteTableUpgrade {

    /**
     * This is the lowest version createTable accepts, and it is also the case label in upgrade.
     */
    private static final int FIRST_CREATED_VERSION = 131;

    static final Logger2 LOGGER = Logger2.getLogger(TaskNoteTableUpgrade.class);

    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "task_note", 137);
    }

    /**
     * IF NOT EXISTS leaves an existing table unchanged. The primary key (task_guid, note_guid)
     * allows one row per task and note pair, and note_state defaults to 1.
     */
    public static void createTable(SQLiteDatabase db,
            String tableName,
            int version) throws SQLException {
        if (version >= FIRST_CREATED_VERSION) {
            LOGGER.info("Create task note table.", null);
            db.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName)
                    .append(" (")
                    .append("task_guid")
                    .append(" VARCHAR (36) NOT NULL,")
                    .append("note_guid")
                    .append(" VARCHAR (36) NOT NULL,")
                    .append("note_share_id")
                    .append(" VARCHAR (36),")
                    .append("note_title")
                    .append(" VARCHAR (255) NOT NULL,")
                    .append("note_state")
                    .append(" INTEGER NOT NULL DEFAULT (1),PRIMARY KEY (")
                    .append("task_guid")
                    .append(", ")
                    .append("note_guid")
                    .append("));")
                    .toString());
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + version);
        }
    }

    public static void upgrade(SQLiteDatabase db, int newDbVersion) throws SQLException {
        // The case label and default share one body, so every version calls createTable, and
        // versions below 131 throw there.
        switch (newDbVersion) {
            case FIRST_CREATED_VERSION:
            default:
                createTable(db, "task_note", newDbVersion);
                break;
        }
    }

}
