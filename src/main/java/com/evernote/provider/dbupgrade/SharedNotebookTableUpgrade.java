/*
 * Keeps the shared_nb table, which pairs a notebook guid with a user reference. Its schema changes
 * by version: 86 uses (linked_notebook_guid, user_id), 90 uses (linked_notebook_guid,
 * user_row_id), and 103 and 137 use (notebook_guid, user_row_id). Each schema has a composite
 * primary key and an index on the guid column. upgrade creates the table at 86, rebuilds it
 * through a "_new" table at 90 and 103, and at 101 deletes the current account's rows.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;

public class SharedNotebookTableUpgrade {

    protected static final Logger2 LOGGER = Logger2.getLogger(SharedNotebookTableUpgrade.class);

    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "shared_nb", 137);
    }

    /**
     * Each branch creates the table and then an index on its guid column. Index names are global
     * to the database, and IF NOT EXISTS skips creating an index whose name already exists. Any
     * unlisted version throws a RuntimeException.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int version) throws SQLException {
        if (version == 137) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("user_row_id").append(" TEXT,")
                    .append(new StringBuilder().append("PRIMARY KEY (")
                            .append("notebook_guid").append(",")
                            .append("user_row_id").append("));").toString())
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS shared_nb_notebook_guid ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");")
                    .toString());
        } else if (version == 86) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("linked_notebook_guid").append(" VARCHAR(36),")
                    .append("user_id").append(" TEXT,").append("PRIMARY KEY (")
                    .append("linked_notebook_guid").append(",")
                    .append("user_id").append("));").toString());
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS shared_nb_linked_notebook_guid ON ")
                    .append(tableName).append(" (").append("linked_notebook_guid").append(");")
                    .toString());
        } else if (version == 90) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("linked_notebook_guid").append(" VARCHAR(36),")
                    .append("user_row_id").append(" TEXT,").append("PRIMARY KEY (")
                    .append("linked_notebook_guid").append(",")
                    .append("user_row_id").append("));").toString());
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS shared_nb_linked_notebook_guid ON ")
                    .append(tableName).append(" (").append("linked_notebook_guid").append(");")
                    .toString());
        } else if (version == 103) {
            db.execSQL(new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("user_row_id").append(" TEXT,")
                    .append(new StringBuilder().append("PRIMARY KEY (")
                            .append("notebook_guid").append(",")
                            .append("user_row_id").append("));").toString())
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS shared_nb_notebook_guid ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");")
                    .toString());
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }

    public static void upgrade(SQLiteDatabase db, int version) throws SQLException {

        String tableName = "shared_nb";
        String tempTableName = tableName + "_new";

        switch (version) {
            case 86:
                // The table is created in place. IF NOT EXISTS leaves an existing shared_nb
                // unchanged.
                createTable(db, tableName, version);
                break;
            case 90:
                createTable(db, tempTableName, version);
                // This empties a leftover temp table so the copy starts from no rows.
                db.execSQL("DELETE FROM " + tempTableName + ";");
                // This copy must run before the DROP that follows, because it reads from the old
                // shared_nb.
                migrateRows(db, tempTableName, version);
                db.execSQL("DROP TABLE " + tableName);
                db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + tableName);
                break;
            case 101:
                // The rowid is looked up before the user_info row is deleted, because shared_nb
                // refers to users by that rowid.
                Account account = AppGlobals.accountManager().getCurrentAccount();
                LOGGER.debug("accountInfo not null, removing rows from SharedNotebookTable with current user's rowId", null);
                long accountInfoRowId = account.userInfo().getRowId(db, account.getUserId());
                // A result of -1 means no matching row was found, and then nothing is deleted.
                if (accountInfoRowId != -1) {
                    // user_row_id is a TEXT column, so the rowid is passed as its decimal string,
                    // for example 42 becomes "42".
                    db.delete(tableName, "user_row_id = ?",
                            new String[]{String.valueOf(accountInfoRowId)});
                    db.delete("user_info", "user_id = ?",
                            new String[]{String.valueOf(account.getUserId())});
                }
                break;
            case 103:
                createTable(db, tempTableName, version);
                db.execSQL("DELETE FROM " + tempTableName + ";");
                migrateRows(db, tempTableName, version);
                db.execSQL("DROP TABLE " + tableName);
                db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + tableName);
                break;
        }
    }

    /**
     * For version 90, this turns user_id into the user_info rowid through an inner join. Old rows
     * whose user_id has no user_info row are left out. For version 103, SELECT * copies by
     * position, so the old linked_notebook_guid lands in the new notebook_guid column. Any other
     * version throws.
     */
    private static void migrateRows(SQLiteDatabase db, String tableName, int version) {

        if (version == 90) {
            db.execSQL("INSERT INTO " + tableName +
                    " SELECT snb.linked_notebook_guid, ui.rowid" +
                    " FROM " + "shared_nb" + " snb" +
                    " INNER JOIN " + "user_info" + " ui" +
                    " ON snb.user_id=ui.user_id");
        } else if (version == 103) {
            db.execSQL("INSERT INTO " + tableName + " SELECT " + " * FROM " + "shared_nb");
        } else {
            throw new RuntimeException(
                    new StringBuilder().append("Please write the upgrade routine for version:").append(version).toString());
        }
    }
}
