/*
 * Defines the shared_notes table, whose rows are keyed by note guid and recipient identity, and
 * rebuilds it on upgrade. upgrade always goes through a "_new" table: it creates it, empties it,
 * calls migrateRows, drops the old table and renames. migrateRows copies nothing, so the rebuilt
 * table ends up empty. Only versions 97 and 137 have a schema, and any other version throws.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class SharedNotesTableUpgrade {

    private static final String TABLE_NAME = "shared_notes";

    /**
     * The body is empty, so no rows move from the old shared_notes into the rebuilt table.
     */
    private static void migrateRows(SQLiteDatabase db, String tableName, int version) {
    }

    /**
     * There is no version check here. createTable throws for an unsupported version before the old
     * table is dropped, so shared_notes is left intact in that case. For 97 or 137, the result is
     * an empty table with that schema.
     */
    public static void upgrade(SQLiteDatabase db, int version) throws SQLException {
        String tempTableName = "shared_notes" + "_new";
        createTable(db, tempTableName, version);
        db.execSQL("DELETE FROM " + tempTableName + ";");
        migrateRows(db, tempTableName, version);
        db.execSQL("DROP TABLE " + "shared_notes");
        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + "shared_notes");
    }

    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "shared_notes", 137);
    }

    /**
     * Builds the schema for the given version on the real table name, not a temp copy.
     */
    public static void createTable(SQLiteDatabase db, int version) throws SQLException {
        createTable(db, "shared_notes", version);
    }

    /**
     * Both branches issue the same SQL. user_id is not part of the primary key, so one note has at
     * most one row per recipient_identity.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int version) throws SQLException {
        if (version == 137) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("note_guid").append("  VARCHAR(36) NOT NULL,")
                    .append("user_id").append(" INTEGER NOT NULL,")
                    .append("recipient_identity").append(" INTEGER NOT NULL,")
                    .append("privilege").append(" INTEGER NOT NULL,")
                    .append(new StringBuilder().append("PRIMARY KEY (")
                            .append("note_guid").append(",")
                            .append("recipient_identity").append("));").toString())
                    .toString());
            String recipientIdentityIndexName = "shared_notes_recipient_identity";
            // The index name is global to the database and may still belong to the old shared_nots
            // table. Dropping it lets CREATE INDEX attach it to tableName. Without the drop, IF
            // NOT EXISTS would skip the index and it would then vanish along with the dropped old
            // table.
            db.execSQL("DROP INDEX IF EXISTS " + recipientIdentityIndexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(recipientIdentityIndexName)
                    .append(" ON ").append(tableName).append(" (").append("recipient_identity")
                    .append(");").toString());
        } else if (version == 97) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("note_guid").append("  VARCHAR(36) NOT NULL,")
                    .append("user_id").append(" INTEGER NOT NULL,")
                    .append("recipient_identity").append(" INTEGER NOT NULL,")
                    .append("privilege").append(" INTEGER NOT NULL,")
                    .append(new StringBuilder().append("PRIMARY KEY (")
                            .append("note_guid").append(",")
                            .append("recipient_identity").append("));").toString())
                    .toString());
            String recipientIdentityIndexName = "shared_notes_recipient_identity";
            db.execSQL("DROP INDEX IF EXISTS " + recipientIdentityIndexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(recipientIdentityIndexName)
                    .append(" ON ").append(tableName).append(" (").append("recipient_identity")
                    .append(");").toString());
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

}
