/*
 * Creates and migrates the SQLite table of linked notebooks. The table is named linked_notebooks
 * in the older layouts and remote_notebooks from layout 122 on. The public createTable builds the
 * newest layout, 137, and then adds its triggers and indices. upgrade applies one schema step: it
 * builds a table named after the destination plus _new with the layout for the given number,
 * copies the rows with migrateRows, drops the source, renames the new table and restores triggers
 * and indices. Both private helpers choose their layout and copy from the same integer, and throw
 * for any number they have no branch for.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps no state of its own: every method works only on the database handle passed in and on SQL
 * text built from fixed column names. All the column lists in this class must agree with one
 * another, because the copies in migrateRows match values to columns by position.
 */
public final class RemoteNotebooksTableUpgrade {
    /**
     * Table name that the public createTable creates. upgrade writes into it for step 122 and
     * reads from and writes into it for every step above 122.
     */
    public static final String TABLE_NAME_VERSION_8_0 = "remote_notebooks";
    /**
     * Table name that upgrade reads from for every step up to and including 122. For steps below
     * 122 it is also the destination, so the rebuilt table takes this name again.
     */
    public static final String TABLE_NAME_VERSION_PRE_8_0 = "linked_notebooks";

    /**
     * Installs an insert trigger and an update trigger that keep four derived sort columns
     * (name_string_group, name_num_val, stack_string_group, stack_num_val) in step with share_name
     * and stack. Both triggers share one body, built once in sbTrigger. Nothing happens for
     * numbers below 118, whose layouts lack these columns. For 118 and above each trigger is
     * dropped before it is created, so a second call for the same table leaves one copy of each
     * instead of failing on a name that already exists.
     */
    private static void addTriggers(SQLiteDatabase db, int version, String tableName) {
        if (version >= 118) {
            StringBuilder sbTrigger = new StringBuilder();
            // The body runs six UPDATE statements, each limited to the row whose guid equals
            // NEW.guid. In order: name group from string_grouping_lookup by the first character of
            // share_name, then the upper-cased first character where that left NULL, then
            // name_num_val, then stack_num_val, then the same two group steps for stack. The
            // lookup must come before its fallback: it writes the subquery result, which is NULL
            // when no lookup row matches, so run second it would erase the fallback. A NULL
            // share_name leaves both name columns NULL.
            sbTrigger.append(" UPDATE ").append(tableName).append(" SET ").append("name_string_group")
                    .append("=( SELECT ").append("group_char").append(" FROM ")
                    .append("string_grouping_lookup").append(" WHERE ")
                    .append("start_char").append("=substr(NEW.")
                    .append("share_name").append(", 1, 1)) WHERE ").append(tableName).append(".")
                    .append("guid").append(" = NEW.").append("guid")
                    .append("; UPDATE ").append(tableName).append(" SET ")
                    .append("name_string_group").append("=UPPER(substr(NEW.")
                    .append("share_name").append(", 1, 1)) WHERE ").append(tableName)
                    .append(".").append("guid").append(" = NEW.").append("guid")
                    .append(" AND ").append("name_string_group").append(" IS NULL; UPDATE ")
                    .append(tableName).append(" SET ").append("name_num_val").append("=NEW.")
                    .append("share_name").append(" * 1 WHERE ").append(tableName).append(".")
                    .append("guid").append(" = NEW.").append("guid")
                    .append("; UPDATE ").append(tableName).append(" SET ").append("stack_num_val")
                    .append("=NEW.").append("stack").append(" * 1 WHERE ").append(tableName)
                    .append(".").append("guid").append(" = NEW.").append("guid")
                    .append("; UPDATE ").append(tableName).append(" SET ")
                    .append("stack_string_group").append("=( SELECT ")
                    .append("group_char").append(" FROM ")
                    .append("string_grouping_lookup").append(" WHERE ")
                    .append("start_char").append("=substr(NEW.")
                    .append("stack").append(", 1, 1)) WHERE ").append(tableName).append(".")
                    .append("guid").append(" = NEW.").append("guid")
                    .append("; UPDATE ").append(tableName).append(" SET ")
                    .append("stack_string_group").append("=UPPER(substr(NEW.")
                    .append("stack").append(", 1, 1)) WHERE ").append(tableName).append(".")
                    .append("guid").append(" = NEW.").append("guid")
                    .append(" AND ").append("stack_string_group").append(" IS NULL;");
            // Trigger names are built from the table name, for example
            // remote_notebooks_insert_name_string_group. The triggers of linked_notebooks and
            // remote_notebooks therefore get different names.
            String triggerInsert = new StringBuilder().append(tableName).append("_insert_").append("name_string_group").toString();
            // Dropping first lets the CREATE below run without error when a trigger of that name
            // already exists, for example on a second call for the same table.
            db.execSQL("DROP TRIGGER IF EXISTS " + triggerInsert);
            // AFTER INSERT is needed because the body finds the row by guid with UPDATE. In a
            // BEFORE trigger the row is not yet stored, so the UPDATE statements would match
            // nothing and the derived columns would keep their inserted values.
            String sqlInsert = new StringBuilder()
                    .append("CREATE TRIGGER ").append(triggerInsert).append(" AFTER INSERT ON ").append(tableName)
                    .append(" FOR EACH ROW BEGIN ").append(sbTrigger).append(" END;").toString();
            db.execSQL(sqlInsert);
            // The update trigger follows the same naming pattern with _update_ and is likewise
            // dropped before it is created.
            String triggerUpdate = new StringBuilder().append(tableName).append("_update_").append("name_string_group").toString();
            db.execSQL("DROP TRIGGER IF EXISTS " + triggerUpdate);
            // This trigger fires when share_name or stack appears in the SET list of an UPDATE,
            // even if its value did not change, and recomputes both the name and the stack
            // columns. The body never assigns share_name or stack, so its own statements do not
            // fire it again.
            db.execSQL("CREATE TRIGGER " + triggerUpdate + " AFTER UPDATE OF " + "share_name, stack"
                    + " ON " + tableName + " FOR EACH ROW BEGIN " + sbTrigger + " END;");
        }
    }

    /**
     * Builds two indices for layouts 118 and up: one on notebook_guid, and one composite sort
     * index over the derived name columns. Each is dropped and created again, so an index of the
     * same name left from an earlier call is replaced by the definition below. Without the drop,
     * CREATE INDEX IF NOT EXISTS would keep the old definition.
     */
    private static void createIndices(SQLiteDatabase db, int version, String tableName) {
        if (version >= 118) {
            // For remote_notebooks this yields remote_notebooks_notebook_guid. The createTable
            // branches for layouts 89 to 112 build an index with the same pattern, but from the
            // table name they are given.
            String linkedNotebookGuidIndex = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + linkedNotebookGuidIndex);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(linkedNotebookGuidIndex).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
            String shareNameIndex = tableName + "_" + "share_name";
            db.execSQL("DROP INDEX IF EXISTS " + shareNameIndex);
            // Sorts by group, then by numeric value, then by name under the LOCALIZED collation,
            // and last under UNICODE to order names that LOCALIZED ranks equal. Both are
            // collations that Android's SQLite registers. A query can sort through this index only
            // if its ORDER BY names these columns with the same collations in this order. Example:
            // '9 Notes' and '90 Notes' start with the same character and so share a group;
            // name_num_val 9 and 90 then put the first ahead, although text order alone would
            // compare character by character.
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(shareNameIndex).append(" ON ")
                    .append(tableName).append(" (").append("name_string_group")
                    .append(" COLLATE LOCALIZED ASC, ").append("name_num_val")
                    .append(" ASC, ").append("share_name")
                    .append(" COLLATE LOCALIZED ASC, ").append("share_name")
                    .append(" COLLATE UNICODE ASC);").toString());
        }
    }

    /**
     * Builds remote_notebooks with the newest layout, 137, and then its triggers and indices.
     * Because the statement is CREATE TABLE IF NOT EXISTS, a table that already exists keeps its
     * own columns and rows, while its triggers and indices are still dropped and created again.
     * The triggers must come after the table, since CREATE TRIGGER fails on a table that does not
     * exist.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, TABLE_NAME_VERSION_8_0, 137);
        addTriggers(db, 137, TABLE_NAME_VERSION_8_0);
        createIndices(db, 137, TABLE_NAME_VERSION_8_0);
    }

    /**
     * Copies every row of sourceTableName into destinationTableName for the step numbered
     * sourceVersion. Each branch uses INSERT INTO ... SELECT without a column list, so values go
     * to columns by position. The SELECT list must name the earlier layout's columns in the order
     * that createTable uses for sourceVersion, followed by one expression for each column that
     * layout adds. Moving or dropping one entry shifts every later value into the wrong column,
     * and a count that differs from the table's makes the insert fail.
     */
    private static void migrateRows(SQLiteDatabase db, String destinationTableName, String sourceTableName, int sourceVersion) {
        StringBuilder sbVersion;
        if (sourceVersion == 86) {
            // Step 86 copies the first twenty columns unchanged and appends needs_catch_up as 0
            // for every row.
            sbVersion = new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id")
                    .append(", 0 AS ").append("needs_catch_up").append(" FROM ").append(sourceTableName);
            db.execSQL(sbVersion.toString());
        } else if (sourceVersion == 89) {
            // The note count subquery is correlated with the rows of the source table.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", (SELECT COUNT(*) FROM ")
                    .append("linked_notes").append(" WHERE ")
                    .append("linked_notes").append(".").append("notebook_guid")
                    .append("=").append(sourceTableName).append(".")
                    .append("notebook_guid").append(" AND ")
                    .append("linked_notes").append(".").append("is_active")
                    .append("=1) ").append(" AS ").append("note_count").append(",")
                    .append("0 AS ").append("nb_order").append(" FROM ").append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 91) {
            // Step 91 moves the old usn value into the new linked_update_count column and restarts
            // usn at 0, which also satisfies its NOT NULL constraint. Example: a row with usn 57
            // comes out with usn 0 and linked_update_count 57. The alias on the first item only
            // labels the constant; the last item is the one that reads the source usn.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", 0 AS ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("usn").append(" AS ").append("linked_update_count")
                    .append(" FROM ").append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 92) {
            // Step 92 appends contact as NULL. The column is TEXT with no default, so this is the
            // value a later insert that leaves contact out would also store.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count")
                    .append(", NULL AS ").append("contact")
                    .append(" FROM ").append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 94) {
            // Step 94 appends user_last_updated as 0, the same value the 94 layout declares as
            // that column's default.
            sbVersion = new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", 0 AS ")
                    .append("user_last_updated").append(" FROM ").append(sourceTableName);
            db.execSQL(sbVersion.toString());
        } else if (sourceVersion == 95) {
            // Step 95 appends published_to_business as 0 and copies all earlier columns unchanged.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", ")
                    .append("user_last_updated").append(", 0 AS ")
                    .append("published_to_business").append(" FROM ").append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 110) {
            // Step 110 appends share_name_dirty and stack_dirty, both as 0, and copies all earlier
            // columns unchanged.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", ")
                    .append("user_last_updated").append(", ")
                    .append("published_to_business").append(", 0 AS ")
                    .append("share_name_dirty").append(", 0 AS ")
                    .append("stack_dirty").append(" FROM ")
                    .append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 112) {
            // Step 112 appends downloaded as 0 and copies all earlier columns unchanged.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", ")
                    .append("user_last_updated").append(", ")
                    .append("published_to_business").append(", ")
                    .append("share_name_dirty").append(", ")
                    .append("stack_dirty")
                    .append(", 0 AS ").append("downloaded").append(" FROM ")
                    .append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 118) {
            // Step 118 first inserts placeholders for the four derived sort columns, NULL for the
            // groups and 0 for the numbers. The UPDATE statements below then compute them over the
            // whole table. They apply the same rules as the trigger body in addTriggers, but
            // without a guid filter: the freshly created table has no triggers while rows are
            // copied, because upgrade adds them only after the rename.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", ")
                    .append("user_last_updated").append(", ")
                    .append("published_to_business").append(", ")
                    .append("share_name_dirty").append(", ")
                    .append("stack_dirty").append(", ")
                    .append("downloaded")
                    .append(",  NULL AS ").append("name_string_group")
                    .append(",  0 AS ").append("name_num_val")
                    .append(",  NULL AS ").append("stack_string_group")
                    .append(",  0 AS ").append("stack_num_val")
                    .append(" FROM ").append(sourceTableName)
                    .toString());
            sbVersion = new StringBuilder();
            // This must run before the fallback below. It sets the group of every row to the
            // subquery result, and that result is NULL when string_grouping_lookup has no row for
            // the first character, so run second it would wipe out the fallback values.
            sbVersion.append("UPDATE ").append(destinationTableName).append(" SET ").append("name_string_group")
                    .append("=")
                    .append(" ( SELECT group_char FROM string_grouping_lookup WHERE start_char=substr(share_name, 1, 1) )");
            db.execSQL(sbVersion.toString());
            // Only rows that the lookup left NULL get the upper-cased first character. For
            // example, 'work' becomes 'W' when no lookup row matches 'w'. A NULL share_name stays
            // NULL, and an empty one yields an empty string.
            sbVersion = new StringBuilder()
                    .append("UPDATE ").append(destinationTableName).append(" SET ")
                    .append("name_string_group").append("=UPPER(substr(")
                    .append("share_name").append(", 1, 1)) WHERE ")
                    .append("name_string_group").append(" IS NULL ");
            db.execSQL(sbVersion.toString());
            // Multiplying by 1 makes SQLite read a leading number from the text: '42 Recipes'
            // gives 42 and 'Recipes' gives 0. A NULL share_name gives NULL rather than the column
            // default of 0.
            db.execSQL(new StringBuilder()
                    .append(" UPDATE ").append(destinationTableName).append(" SET ").append("name_num_val")
                    .append("=").append("share_name")
                    .append(" * 1").toString());
            // The stack columns repeat the same steps for the stack text, with the lookup again
            // running before its fallback.
            db.execSQL(new StringBuilder()
                    .append("UPDATE ").append(destinationTableName).append(" SET ").append("stack_string_group")
                    .append("=")
                    .append(" ( SELECT group_char FROM string_grouping_lookup WHERE start_char=substr(stack, 1, 1) )")
                    .toString());
            sbVersion = new StringBuilder();
            sbVersion.append("UPDATE ").append(destinationTableName).append(" SET ").append("stack_string_group")
                    .append("=UPPER(substr(")
                    .append("stack").append(", 1, 1)) WHERE ")
                    .append("stack_string_group").append(" IS NULL ");
            db.execSQL(sbVersion.toString());
            // stack_num_val follows the same rule, so a notebook whose stack is NULL ends with
            // NULL here rather than 0.
            db.execSQL(new StringBuilder()
                    .append(" UPDATE ").append(destinationTableName).append(" SET ").append("stack_num_val")
                    .append("=")
                    .append("stack")
                    .append(" * 1").toString());
        } else if (sourceVersion == 122) {
            // Step 122 copies linked_notebooks into remote_notebooks_new and appends four columns
            // as 0. In the 122 layout, remote_source is INTEGER NOT NULL with no default, so this
            // constant is what fills it. A NULL in that position would make the insert fail the
            // constraint.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ").append("usn")
                    .append(", ").append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", ")
                    .append("user_last_updated").append(", ")
                    .append("published_to_business").append(", ")
                    .append("share_name_dirty").append(", ")
                    .append("stack_dirty").append(", ")
                    .append("downloaded").append(", ")
                    .append("name_string_group").append(", ")
                    .append("name_num_val").append(", ")
                    .append("stack_string_group").append(", ")
                    .append("stack_num_val")
                    .append(",  0 AS ").append("remote_source")
                    .append(",  0 AS ").append("notebook_usn")
                    .append(",  0 AS ").append("service_created")
                    .append(",  0 AS ")
                    .append("service_updated")
                    .append(" FROM ").append(sourceTableName)
                    .toString());
        } else if (sourceVersion == 123) {
            // Step 123 reads from and writes to remote_notebooks and appends
            // workspace_association_dirty as 0.
            db.execSQL(new StringBuilder()
                    .append("INSERT INTO ").append(destinationTableName).append(" SELECT ")
                    .append("guid").append(", ")
                    .append("usn").append(", ")
                    .append("share_name").append(", ")
                    .append("user_name").append(", ")
                    .append("shard_id").append(", ")
                    .append("share_key").append(", ")
                    .append("uri").append(", ")
                    .append("uploaded").append(", ")
                    .append("sync_mode").append(", ")
                    .append("notebook_guid").append(", ")
                    .append("notestore_url").append(", ")
                    .append("web_prefix_url").append(", ")
                    .append("stack").append(", ")
                    .append("dirty").append(", ")
                    .append("permissions").append(", ")
                    .append("business_id").append(", ")
                    .append("subscription_settings").append(", ")
                    .append("are_subscription_settings_dirty").append(", ")
                    .append("share_id").append(", ")
                    .append("user_id").append(", ")
                    .append("needs_catch_up").append(", ")
                    .append("note_count").append(", ")
                    .append("nb_order").append(", ")
                    .append("linked_update_count").append(", ")
                    .append("contact").append(", ")
                    .append("user_last_updated").append(", ")
                    .append("published_to_business").append(", ")
                    .append("share_name_dirty").append(", ")
                    .append("stack_dirty").append(", ")
                    .append("downloaded").append(", ")
                    .append("name_string_group").append(", ")
                    .append("name_num_val").append(", ")
                    .append("stack_string_group").append(", ")
                    .append("stack_num_val").append(", ")
                    .append("remote_source").append(", ")
                    .append("notebook_usn").append(", ")
                    .append("service_created").append(", ")
                    .append("service_updated")
                    .append(", 0 AS ").append("workspace_association_dirty")
                    .append(" FROM ").append(sourceTableName)
                    .toString());
        } else {
            // Reached for any step number without a branch, including 137, which createTable does
            // accept. By then upgrade has already created and emptied the _new table but has not
            // yet dropped or renamed anything.
            throw new RuntimeException(new StringBuilder()
                    .append("Please write the upgrade routine for version:")
                    .append(sourceVersion).toString());
        }
    }

    /**
     * Runs one schema step on the notebook table. Steps below 122 rebuild linked_notebooks in
     * place, step 122 moves the rows from linked_notebooks into remote_notebooks, and steps above
     * 122 rebuild remote_notebooks in place. The order of calls matters: the new table must exist
     * before rows are copied, the source must be dropped before the rename when both share a name,
     * and triggers and indices come last because dropping the source removes its own.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) throws SQLException {
        String sourceTable;
        String destinationTable;
        if (oldVersion == 122) {
            sourceTable = TABLE_NAME_VERSION_PRE_8_0;
            destinationTable = TABLE_NAME_VERSION_8_0;
        } else if (oldVersion < 122) {
            sourceTable = TABLE_NAME_VERSION_PRE_8_0;
            destinationTable = TABLE_NAME_VERSION_PRE_8_0;
        } else {
            sourceTable = TABLE_NAME_VERSION_8_0;
            destinationTable = TABLE_NAME_VERSION_8_0;
        }
        // The working name is the destination plus _new, for example remote_notebooks_new for step
        // 122 and for every step above it.
        String tempTableName = new StringBuilder().append(destinationTable).append("_new").toString();
        // For a number that createTable has no layout for, it throws here, before any table is
        // created or changed. For layouts 89 to 112 this call also creates a notebook_guid index
        // named after the _new table.
        createTable(db, tempTableName, oldVersion);
        // createTable uses IF NOT EXISTS, so a _new table that is already present is reused.
        // Emptying it first keeps any rows it already holds from clashing with copied guids on the
        // PRIMARY KEY.
        db.execSQL(new StringBuilder().append("DELETE FROM ").append(tempTableName).append(";").toString());
        migrateRows(db, tempTableName, sourceTable, oldVersion);
        // The source is removed before the rename because, for every step except 122, source and
        // destination have the same name, and RENAME TO fails while that name is taken. In SQLite,
        // dropping the table also removes its triggers and indices.
        db.execSQL("DROP TABLE " + sourceTable);
        // After the rename the copied rows sit under the destination name. SQLite keeps the
        // indices attached to the renamed table under their existing names.
        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + destinationTable);
        // These two calls add something only for numbers 118 and above. They use the destination
        // name, so trigger and index names follow the final table rather than the _new one.
        addTriggers(db, oldVersion, destinationTable);
        createIndices(db, oldVersion, destinationTable);
    }

    /**
     * Creates tableName with the column layout for version, using CREATE TABLE IF NOT EXISTS, so
     * an existing table of that name is left as it is. Each branch repeats the previous layout's
     * columns in the same order and appends the columns its step adds; migrateRows depends on that
     * order. Branches 89 to 112 also create a notebook_guid index, while from 118 on createIndices
     * builds the indices. Any other number throws before any statement runs.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int version) throws SQLException {
        StringBuilder sbVersionInternal;
        // Layout 137 is the newest and matches layout 123 column for column, ending with
        // workspace_association_dirty.
        if (version == 137) {
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0,")
                    .append("share_name_dirty").append(" INTEGER DEFAULT 0,")
                    .append("stack_dirty").append(" INTEGER DEFAULT 0,")
                    .append("downloaded").append(" INTEGER DEFAULT 0,")
                    .append("name_string_group").append(" TEXT,")
                    .append("name_num_val").append(" INTEGER DEFAULT 0,")
                    .append("stack_string_group").append(" TEXT, ")
                    .append("stack_num_val").append(" INTEGER DEFAULT 0, ")
                    .append("remote_source").append(" INTEGER NOT NULL, ")
                    .append("notebook_usn").append(" INTEGER DEFAULT 0, ")
                    .append("service_created").append(" INTEGER DEFAULT 0, ")
                    .append("service_updated").append(" INTEGER DEFAULT 0, ")
                    .append("workspace_association_dirty").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
        } else if (version == 86) {
            // Layout 86 has twenty-one columns ending with needs_catch_up. usn, uploaded and
            // sync_mode are NOT NULL here and in every later layout, so no copy may supply NULL
            // for them.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
        } else if (version == 89) {
            // Layout 89 appends note_count and nb_order. migrateRows fills note_count by counting
            // linked_notes rows with the same notebook_guid and is_active equal to 1. A notebook
            // with three active notes and one inactive note gets 3, and one with a NULL
            // notebook_guid gets 0, since NULL never compares equal. nb_order starts at 0.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
            // The index name comes from the tableName argument, so during upgrade it becomes
            // linked_notebooks_new_notebook_guid. It is dropped first so that the CREATE below
            // builds it fresh instead of keeping an index with that name that is already there.
            String indexName = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + indexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ").append(tableName)
                    .append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 91) {
            // Layout 91 appends linked_update_count and builds the same notebook_guid index as
            // layout 89.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
            String linkedNotebookGuidIndex = new StringBuilder().append(tableName).append("_")
                    .append("notebook_guid").toString();
            db.execSQL("DROP INDEX IF EXISTS " + linkedNotebookGuidIndex);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(linkedNotebookGuidIndex).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 92) {
            // Layout 92 appends contact as TEXT without a default.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT);");
            db.execSQL(sbVersionInternal.toString());
            String indexName = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + indexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 94) {
            // Layout 94 appends user_last_updated.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
            String indexName = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + indexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 95) {
            // Layout 95 appends published_to_business.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
            String indexName = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + indexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 110) {
            // Layout 110 appends share_name_dirty and stack_dirty.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0,")
                    .append("share_name_dirty").append(" INTEGER DEFAULT 0,")
                    .append("stack_dirty").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
            String indexName = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + indexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 112) {
            // Layout 112 appends downloaded. It is the last layout that builds its notebook_guid
            // index inside this method.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0,")
                    .append("share_name_dirty").append(" INTEGER DEFAULT 0,")
                    .append("stack_dirty").append(" INTEGER DEFAULT 0,")
                    .append("downloaded").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
            String indexName = tableName + "_" + "notebook_guid";
            db.execSQL("DROP INDEX IF EXISTS " + indexName);
            db.execSQL(new StringBuilder()
                    .append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                    .append(tableName).append(" (").append("notebook_guid").append(");").toString());
        } else if (version == 118) {
            // Layout 118 appends the four derived sort columns that the triggers maintain. No
            // index is built in this branch; upgrade calls createIndices for 118 and above once
            // the table has its final name.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0,")
                    .append("share_name_dirty").append(" INTEGER DEFAULT 0,")
                    .append("stack_dirty").append(" INTEGER DEFAULT 0,")
                    .append("downloaded").append(" INTEGER DEFAULT 0,")
                    .append("name_string_group").append(" TEXT,")
                    .append("name_num_val").append(" INTEGER DEFAULT 0,")
                    .append("stack_string_group").append(" TEXT, ")
                    .append("stack_num_val").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
        } else if (version == 122) {
            // Layout 122 appends notebook_usn, service_created and service_updated, plus
            // remote_source, the only column added after layout 86 that is NOT NULL without a
            // default.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0,")
                    .append("share_name_dirty").append(" INTEGER DEFAULT 0,")
                    .append("stack_dirty").append(" INTEGER DEFAULT 0,")
                    .append("downloaded").append(" INTEGER DEFAULT 0,")
                    .append("name_string_group").append(" TEXT,")
                    .append("name_num_val").append(" INTEGER DEFAULT 0,")
                    .append("stack_string_group").append(" TEXT, ")
                    .append("stack_num_val").append(" INTEGER DEFAULT 0, ")
                    .append("remote_source").append(" INTEGER NOT NULL, ")
                    .append("notebook_usn").append(" INTEGER DEFAULT 0, ")
                    .append("service_created").append(" INTEGER DEFAULT 0, ")
                    .append("service_updated").append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
        } else if (version == 123) {
            // Layout 123 appends workspace_association_dirty, which gives it the same columns as
            // layout 137.
            sbVersionInternal = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36) PRIMARY KEY,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("share_name").append(" TEXT,")
                    .append("user_name").append(" TEXT,")
                    .append("shard_id").append(" TEXT,")
                    .append("share_key").append(" TEXT,")
                    .append("uri").append(" TEXT,")
                    .append("uploaded").append(" INTEGER NOT NULL,")
                    .append("sync_mode").append(" INTEGER NOT NULL,")
                    .append("notebook_guid").append(" VARCHAR(36),")
                    .append("notestore_url").append(" TEXT,")
                    .append("web_prefix_url").append(" TEXT,")
                    .append("stack").append(" VARCHAR(100),")
                    .append("dirty").append(" INTEGER,")
                    .append("permissions").append(" INTEGER,")
                    .append("business_id").append(" INTEGER,")
                    .append("subscription_settings").append(" INTEGER DEFAULT 0,")
                    .append("are_subscription_settings_dirty")
                    .append(" INTEGER DEFAULT 0,")
                    .append("share_id").append(" INTEGER,")
                    .append("user_id").append(" INTEGER DEFAULT 0,")
                    .append("needs_catch_up").append(" INTEGER DEFAULT 0,")
                    .append("note_count").append(" INTEGER DEFAULT 0,")
                    .append("nb_order").append(" INTEGER DEFAULT 0,")
                    .append("linked_update_count").append(" INTEGER DEFAULT 0,")
                    .append("contact").append(" TEXT,")
                    .append("user_last_updated").append(" INTEGER DEFAULT 0,")
                    .append("published_to_business").append(" INTEGER DEFAULT 0,")
                    .append("share_name_dirty").append(" INTEGER DEFAULT 0,")
                    .append("stack_dirty").append(" INTEGER DEFAULT 0,")
                    .append("downloaded").append(" INTEGER DEFAULT 0,")
                    .append("name_string_group").append(" TEXT,")
                    .append("name_num_val").append(" INTEGER DEFAULT 0,")
                    .append("stack_string_group").append(" TEXT, ")
                    .append("stack_num_val").append(" INTEGER DEFAULT 0, ")
                    .append("remote_source").append(" INTEGER NOT NULL, ")
                    .append("notebook_usn").append(" INTEGER DEFAULT 0, ")
                    .append("service_created").append(" INTEGER DEFAULT 0, ")
                    .append("service_updated").append(" INTEGER DEFAULT 0, ")
                    .append("workspace_association_dirty")
                    .append(" INTEGER DEFAULT 0);");
            db.execSQL(sbVersionInternal.toString());
        } else {
            // Any other number ends here, including numbers that fall between listed layouts, such
            // as 100, and no statement has run when it does.
            throw new RuntimeException(new StringBuilder()
                    .append("Please write the upgrade routine for version:")
                    .append(version).toString());
        }
    }
}
