/*
 * Builds the linked_notes SQLite table at its newest schema, or rebuilds it from one of several
 * older schema versions, and installs the triggers and indices that go with it. An upgrade runs a
 * fixed sequence. createTable builds linked_notes_new in the shape that follows the old version,
 * and migrateRows copies every old row into it by column position while filling the newly added
 * columns with literal defaults. The old table is then dropped and the new one renamed, after
 * which addTriggers and createIndices recreate the objects the drop removed. The oldVersion number
 * is the only state passed between these steps; createTable and migrateRows match specific
 * versions and throw for the rest, while addTriggers and createIndices act on thresholds. All SQL
 * is assembled as literal strings and run through execSQL, so a failing statement surfaces as an
 * exception from that call.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import logging.Logger;

/**
 * Creates the linked_notes table and upgrades its schema, triggers and indices
 * from older database versions.
 */
public final class LinkedNotesTableUpgrade {
    /**
     * Shared class logger; within this class only the version-118 branch of migrateRows writes to
     * it, to report how long the string_group and title_num_val backfill took.
     */
    static final Logger LOGGER = Logger.getLogger(LinkedNotesTableUpgrade.class);

    /**
     * Installs the triggers that keep derived linked_notes columns in step with their sources.
     * Each trigger is dropped by name before it is created, so the CREATE TRIGGER statements,
     * which carry no IF NOT EXISTS, do not fail on a database that already holds them. The two
     * thresholds are tested independently: a call with 126 or more installs all four triggers, 118
     * to 125 installs three, and anything below 118 installs none. createTable(db) passes 137 to
     * get the full set, and upgrade calls this only after the rename, because the SQL names
     * linked_notes.
     */
    public static void addTriggers(SQLiteDatabase db, int oldVersion) {
        // Example: oldVersion 126 or 134 enters this block and then the next one as well, while
        // 118 skips it; the table createTable builds for 118 has no was_moved column for this
        // trigger to read.
        if (oldVersion >= 126) {
            // When a clean row has "was_moved" set to 1, reset it back to 0.
            db.execSQL("DROP TRIGGER IF EXISTS " + "linked_notes_update_was_moved");
            StringBuilder trigger3Sql = new StringBuilder();
            // The trigger body matches on guid alone, so the reset reaches every row carrying that
            // guid whatever its linked_notebook_guid, including the row whose update fired it.
            trigger3Sql.append("CREATE TRIGGER ").append("linked_notes_update_was_moved")
                    .append(" AFTER UPDATE ON ").append("linked_notes")
                    .append(" WHEN NEW.").append("dirty").append("=0 AND NEW.").append("was_moved")
                    .append("=1 BEGIN UPDATE ").append("linked_notes").append(" SET ")
                    .append("was_moved").append("=0 WHERE ").append("guid").append("=NEW.").append("guid")
                    .append("; END;");
            // Fires after every UPDATE on the table, not only ones that touch dirty or was_moved,
            // because no column list follows UPDATE. The WHEN test reads only the new row values:
            // a note saved with dirty=0 while its was_moved is still 1 gets was_moved cleared
            // right after that statement.
            db.execSQL(trigger3Sql.toString());
        }

        // Worked example of the trigger body built below: a new title "apple" takes the group_char
        // of the string_grouping_lookup row whose start_char is "a". If no such row exists, the
        // scalar subquery yields NULL and the second UPDATE replaces it with "A". The third UPDATE
        // stores the title times one, which under SQLite's text-to-number conversion gives 42 for
        // "42 apples" and 0 for "apple".
        if (oldVersion >= 118) {
            // add triggers to automatically set the string_group column
            String triggerText = String.format(
                    " UPDATE %s SET string_group=( SELECT group_char FROM " +
                    "string_grouping_lookup WHERE start_char=substr(NEW.title, 1, 1)) " +
                    "WHERE %s.guid = NEW.guid AND linked_notebook_guid = NEW.linked_notebook_guid; " +
                    "UPDATE %s SET string_group=UPPER(substr(NEW.title, 1, 1)) WHERE %s.guid = NEW.guid " +
                    "AND linked_notebook_guid = NEW.linked_notebook_guid AND string_group IS NULL; " +
                    "UPDATE %s SET title_num_val=NEW.title * 1 WHERE %s.guid = NEW.guid " +
                    "AND linked_notebook_guid = NEW.linked_notebook_guid;",
                    (Object[]) new String[] { "linked_notes", "linked_notes", "linked_notes",
                            "linked_notes", "linked_notes", "linked_notes" });
            // The same triggerText body serves both the insert trigger and the title-update
            // trigger, so a change to the grouping rules is made once and the two stay consistent.
            // All six %s placeholders receive linked_notes; the Object[] cast passes the array as
            // the varargs list rather than as one argument.
            db.execSQL("DROP TRIGGER IF EXISTS " + "linked_notes_insert_string_group");
            StringBuilder sb = new StringBuilder();
            // Runs after the insert so that NEW.guid already identifies a stored row. The UPDATEs
            // match rows by the full (guid, linked_notebook_guid) key.
            sb.append("CREATE TRIGGER ").append("linked_notes_insert_string_group")
                    .append(" AFTER INSERT ON ").append("linked_notes").append(" FOR EACH ROW BEGIN ")
                    .append(triggerText).append(" END;");
            // The trigger's own UPDATEs set string_group and title_num_val but never title. For
            // that reason they do not fire the title-only update trigger created next.
            db.execSQL(sb.toString());

            // The update trigger fires only for UPDATE statements whose SET list names title.
            // Saving other columns therefore leaves string_group and title_num_val untouched,
            // while any statement that sets title recomputes all three steps for that row, even
            // when the value is unchanged.
            db.execSQL("DROP TRIGGER IF EXISTS " + "linked_notes_update_string_group");
            sb = new StringBuilder();
            sb.append("CREATE TRIGGER ").append("linked_notes_update_string_group")
                    .append(" AFTER UPDATE OF ").append("title").append(" ON ").append("linked_notes")
                    .append(" FOR EACH ROW BEGIN ")
                    .append(triggerText).append(" END;");
            db.execSQL(sb.toString());

            // The upload-state trigger gives no BEFORE or AFTER keyword, which SQLite treats as
            // BEFORE. It fires when an UPDATE sets dirty on a row whose new value is 1 and
            // note_upload_state already holds a row for that note's guid.
            db.execSQL("DROP TRIGGER IF EXISTS linked_notes_update_upload_state");
            // The lookup and the flag both key on OLD.guid against note_guid only, so
            // linked_notebook_guid plays no part. Because the WHEN clause tests NEW.dirty alone,
            // setting dirty to 1 on a row that was already dirty marks edited_during_upload again.
            db.execSQL("CREATE TRIGGER linked_notes_update_upload_state UPDATE OF dirty ON linked_notes " +
                    "FOR EACH ROW WHEN NEW.dirty=1 AND EXISTS (SELECT s.note_guid FROM note_upload_state s WHERE s.note_guid=OLD.guid) " +
                    "BEGIN UPDATE note_upload_state SET edited_during_upload=1 WHERE note_guid=OLD.guid; END;");
        } else if (oldVersion >= 118) {
            // add triggers to automatically set the string_group column

            String triggerText = String.format(" UPDATE %s SET string_group=( SELECT group_char FROM string_grouping_lookup WHERE start_char=substr(NEW.title, " +
                    "1, 1)) WHERE %s.guid = NEW.guid; UPDATE %s SET string_group=UPPER(substr(NEW.title, 1, 1)) WHERE %s.guid = NEW.guid AND string_group IS NULL; " +
                    "UPDATE %s SET title_num_val=NEW.title * 1 WHERE %s.guid = NEW.guid;", new Object[] { "linked_notes", "linked_notes", "linked_notes", "linked_notes",
                    "linked_notes", "linked_notes" });

            db.execSQL("DROP TRIGGER IF EXISTS " + "linked_notes_insert_string_group");
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TRIGGER ").append("linked_notes_insert_string_group").append(" AFTER INSERT ON ")
                    .append("linked_notes").append(" FOR EACH ROW BEGIN ").append(triggerText).append(" END;");
            db.execSQL(sb.toString());

            db.execSQL("DROP TRIGGER IF EXISTS " + "linked_notes_update_string_group");
            sb = new StringBuilder();
            sb.append("CREATE TRIGGER ").append("linked_notes_update_string_group").append(" AFTER UPDATE OF ")
                    .append("title").append(" ON ").append("linked_notes").append(" FOR EACH ROW BEGIN ")
                    .append(triggerText).append(" END;");
            db.execSQL(sb.toString());
        }
    }

    /**
     * All indices for the linked_notes table, along with instructions to delete
     * indices no longer needed.
     */
    private static void createIndices(SQLiteDatabase db, int oldVersion) {
        // Runs only for 118 and above. For older versions upgrade gets its indices from the
        // per-version branches inside createTable instead, and createTable(db) passes 137 so a
        // fresh table always receives this set.
        if (oldVersion >= 118) {
            // The city, state and country indices are dropped here and not recreated, so after
            // this block none of those index names exists. Index names are global within a SQLite
            // database, so dropping by name removes them from whichever table carries them.
            db.execSQL("DROP INDEX IF EXISTS linked_notes_city");
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_state");
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_country");

            StringBuilder sb = new StringBuilder();
            // Every index in this block is dropped before CREATE INDEX IF NOT EXISTS runs. IF NOT
            // EXISTS alone would keep an existing index of the same name with its older column
            // list, while the drop makes the definition written here the one that ends up in the
            // database.
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_linked_notebook_guid");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            // Single-column index on linked_notebook_guid. It gives lookups by that column their
            // own index even though the primary key already contains it as its second column.
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_linked_notebook_guid")
                    .append(" ON ").append("linked_notes").append(" (")
                    .append("linked_notebook_guid")
                    .append(");");
            db.execSQL(sb.toString());

            // Composite index in title-sort order: the is_active flag first, then string_group
            // under Android's LOCALIZED collation and again under UNICODE, then the numeric title
            // value, then the title under LOCALIZED. A query whose ORDER BY follows these leading
            // columns and collations can read rows in index order.
            db.execSQL("DROP INDEX IF EXISTS linked_notes_title");
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_title").append(" ON ")
                    .append("linked_notes").append(" (")
                    .append("is_active").append(",")
                    .append("string_group").append(" COLLATE LOCALIZED ASC, ")
                    .append("string_group").append(" COLLATE UNICODE ASC, ")
                    .append("title_num_val").append(" ASC, ")
                    .append("title").append(" COLLATE LOCALIZED ASC);");

            db.execSQL(sb.toString());

            sb = new StringBuilder();
            // Same ordering as linked_notes_title with notebook_guid placed in front, so the notes
            // of one notebook can be read in title order. In this definition title_num_val is
            // declared with COLLATE LOCALIZED ASC rather than plain ASC.
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_title_nb_guid");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_title_nb_guid").append(" ON ")
                    .append("linked_notes").append(" (")
                    .append("notebook_guid").append(",")
                    .append("is_active").append(",")
                    .append("string_group").append(" COLLATE LOCALIZED ASC, ")
                    .append("string_group").append(" COLLATE UNICODE ASC, ")
                    .append("title_num_val").append(" COLLATE LOCALIZED ASC,")
                    .append("title").append(" COLLATE LOCALIZED ASC);");
            db.execSQL(sb.toString());

            sb = new StringBuilder();
            // Single-column index on content_class, rebuilt in the same drop-then-create way as
            // the others in this block.
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_content_class");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_content_class")
                    .append(" ON ").append("linked_notes").append(" (")
                    .append("content_class")
                    .append(");");
            db.execSQL(sb.toString());

            // The updated and created indices both lead with is_active and note_restrictions and
            // store the timestamp descending. Equality filters on those two columns followed by a
            // newest-first order on the timestamp match this column order. These names replace the
            // single-column updated and created indices that the 104 table branch builds.
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_updated");
            db.execSQL("CREATE INDEX IF NOT EXISTS " + "linked_notes_updated" + " ON " + "linked_notes" + " (" + "is_active" + "," + "note_restrictions" + "," + "updated" + " DESC);");
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_created");
            // Drop and re-create for the created index, mirroring the updated index above with the
            // created column in the last position.
            db.execSQL("CREATE INDEX IF NOT EXISTS " + "linked_notes_created" + " ON " + "linked_notes" + " (" + "is_active" + "," + "note_restrictions" + "," + "created" + " DESC);");
        }
    }

    /**
     * Creates linked_notes at the newest schema for a database that has none. Passing 137 selects
     * the 134-and-above table branch and makes addTriggers and createIndices pass every threshold,
     * so the table gets the same columns, triggers and indices as an upgrade from 134. Because the
     * table statement uses IF NOT EXISTS, an existing linked_notes keeps its columns, while its
     * triggers and indices are still dropped and rebuilt.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        // Unlike upgrade, the table is created under its final name directly, so no copy, drop or
        // rename follows.
        createTable(db, "linked_notes", 137);
        // Triggers come before indices here, just as in upgrade; neither depends on the other,
        // since the triggers only read and write columns.
        addTriggers(db, 137);
        createIndices(db, 137);
    }

    /**
     * Copies every row of linked_notes into tableName with one INSERT ... SELECT that fills
     * columns by position, not by name. Each SELECT list must therefore name the old table's
     * columns in exactly the order createTable declares for this version, with literal defaults
     * placed where that version adds columns. Only the destination varies, and versions other than
     * 85, 86, 88, 97, 104, 118, 126 and 134 throw.
     */
    private static void migrateRows(SQLiteDatabase db, String tableName, int oldVersion) {
        // each branch copies the rows of linked_notes, filling newly added columns with defaults
        if (oldVersion == 85) {
            // For 85, the first 33 columns are copied and a literal 0 is written into state_mask
            // rather than being read. This gives 34 values for the 34 columns of the table
            // createTable builds for 85.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "0 AS "
                    + "state_mask"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else if (oldVersion == 86) {
            // version 86 added the conflict_guid column, which starts out as NULL
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "NULL AS "
                    + "conflict_guid" + ", "
                    + "state_mask"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else if (oldVersion == 88) {
            // For 88, all 35 columns present since 86 are copied and titleQuality receives -1, the
            // same value as that column's DEFAULT, making 36 values.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "conflict_guid" + ", "
                    + "state_mask" + ","
                    + "-1" + " AS "
                    + "titleQuality"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else if (oldVersion == 97) {
            // For 97, note_restrictions becomes the 37th value and is 0 for every copied note,
            // matching its NOT NULL DEFAULT 0 declaration in the new table.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "conflict_guid" + ", "
                    + "state_mask" + ","
                    + "titleQuality" + ", "
                    + "0" + " AS "
                    + "note_restrictions"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else if (oldVersion == 104) {
            // For 104, last_viewed is appended as 0 after the 37 columns carried from 97, giving
            // 38 values in table order.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "conflict_guid" + ", "
                    + "state_mask" + ","
                    + "titleQuality" + ","
                    + "note_restrictions" + ", "
                    + "0" + " AS "
                    + "last_viewed"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else if (oldVersion == 118) {
            // For 118, string_group starts as NULL and title_num_val as 0, 40 values in all. The
            // new table has no triggers yet, since addTriggers runs only after the rename, so the
            // bulk UPDATEs below compute both columns for the copied rows instead.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "conflict_guid" + ", "
                    + "state_mask" + ","
                    + "titleQuality" + ","
                    + "note_restrictions" + ","
                    + "last_viewed" + ", "
                    + "NULL" + " AS "
                    + "string_group" + ", "
                    + "0" + " AS "
                    + "title_num_val"
                    + " FROM "
                    + "linked_notes"); // always the same name

            // Wall-clock start for the timing logged after the three passes. Each pass rewrites
            // the whole new table, so the elapsed time grows with the number of linked notes.
            long start = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            // First pass: each row gets the group_char whose start_char equals the first character
            // of its title. The statement has no WHERE, so every row is written, and a title whose
            // first character has no lookup row receives NULL.
            sb.append("UPDATE ").append(tableName).append(" SET ")
                    .append("string_group").append("=")
                    .append(" ( SELECT group_char FROM string_grouping_lookup ")
                    .append("WHERE start_char=substr(").append("title").append(", 1, 1) )");

            db.execSQL(sb.toString());
            sb = new StringBuilder();
            // Second pass: only the NULLs left by the first pass are filled, with the upper-cased
            // first character. For example, a title starting with "q" that has no lookup row ends
            // up in group "Q".
            sb.append("UPDATE ").append(tableName).append(" SET ").append("string_group").append("=UPPER(substr(")
                    .append("title").append(", 1, 1)) WHERE ").append("string_group").append(" IS NULL ");

            db.execSQL(sb.toString());
            sb = new StringBuilder();
            // Third pass: title_num_val receives title * 1, so "12 notes" yields 12 and a title
            // with no leading number yields 0. This is the same rule the insert and update
            // triggers later apply to single rows.
            sb.append(" UPDATE ").append(tableName).append(" SET ").append("title_num_val").append("=")
                    .append("title").append(" * 1");
            db.execSQL(sb.toString());
            // Logs the milliseconds spent on the three passes, measured from start.
            LOGGER.log("Time to fill in string group column for linked notes table: " + (System.currentTimeMillis() - start), null);

        } else if (oldVersion == 126) {
            // For 126, the 40 columns present since 118 are copied as they are, including the
            // string_group and title_num_val values computed earlier, and was_moved starts at 0 as
            // the 41st value.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "conflict_guid" + ", "
                    + "state_mask" + ","
                    + "titleQuality" + ","
                    + "note_restrictions" + ","
                    + "last_viewed" + ","
                    + "string_group" + ","
                    + "title_num_val" + ", "
                    + "0" + " AS "
                    + "was_moved"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else if (oldVersion == 134) {
            // For 134, highest_service_level is appended as NULL, matching its DEFAULT NULL, after
            // the 41 columns carried from 126, for 42 values in all.
            db.execSQL(""
                    + "INSERT INTO " + tableName + " SELECT "
                    + "guid" + ", "
                    + "notebook_guid" + ", "
                    + "title" + ", "
                    + "content_length" + ", "
                    + "content_hash" + ", "
                    + "created" + ", "
                    + "updated" + ", "
                    + "deleted" + ", "
                    + "is_active" + ", "
                    + "usn" + ", "
                    + "cached" + ", "
                    + "dirty" + ", "
                    + "city" + ", "
                    + "state" + ", "
                    + "country" + ", "
                    + "subject_date" + ", "
                    + "latitude" + ", "
                    + "longitude" + ", "
                    + "altitude" + ", "
                    + "author" + ", "
                    + "source" + ", "
                    + "source_url" + ", "
                    + "source_app" + ", "
                    + "task_date" + ", "
                    + "task_complete_date" + ", "
                    + "task_due_date" + ", "
                    + "place_name" + ", "
                    + "content_class" + ", "
                    + "note_share_date" + ", "
                    + "note_share_key" + ", "
                    + "linked_notebook_guid" + ", "
                    + "creator_id" + ", "
                    + "last_editor_id" + ", "
                    + "conflict_guid" + ", "
                    + "state_mask" + ","
                    + "titleQuality" + ","
                    + "note_restrictions" + ","
                    + "last_viewed" + ","
                    + "string_group" + ","
                    + "title_num_val" + ","
                    + "was_moved" + ", "
                    + "NULL" + " AS "
                    + "highest_service_level"
                    + " FROM "
                    + "linked_notes"); // always the same name
        } else {
            // Only versions that createTable accepted get here, which leaves values above 134. By
            // then upgrade has already created and emptied linked_notes_new, while linked_notes is
            // still intact because it is dropped only after migrateRows returns.
            throw new RuntimeException("Please write the upgrade routine for version:" + oldVersion);
        }
    }

    /**
     * Upgrades the linked_notes table to the version requested.
     *
     * @param db The actual {@link SQLiteDatabase}
     * @param oldVersion The schema version being upgraded from
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) throws SQLException {

        // Builds the new table under a temporary name in the shape that follows oldVersion.
        // createTable throws for a version it does not list before any data has been touched.
        createTable(db, "linked_notes_new", oldVersion);
        // CREATE TABLE IF NOT EXISTS keeps any linked_notes_new left behind by an earlier run, so
        // its rows are removed here. Without this step, the copy could insert (guid,
        // linked_notebook_guid) keys that already exist there and fail on the primary key.
        db.execSQL("DELETE FROM linked_notes_new;");

        // Copies every existing note, supplying defaults for the columns the new shape adds. It
        // must run before the drop, since linked_notes is its source.
        migrateRows(db, "linked_notes_new", oldVersion);

        // In SQLite, dropping a table also removes the triggers and indices attached to it. That
        // is why both are rebuilt after the rename, and why the copy has to be complete before
        // this line.
        db.execSQL("DROP TABLE linked_notes");

        // After the rename, the new table answers to the name all other SQL in this class uses.
        // Indices created on linked_notes_new inside createTable stay attached to it under their
        // own names.
        db.execSQL("ALTER TABLE linked_notes_new RENAME TO linked_notes");

        // Triggers and indices are installed only now because their SQL names linked_notes, which
        // referred to the old table until the rename. For oldVersion below 118 these two calls add
        // nothing, so the rebuilt table keeps only the indices createTable gave it.
        addTriggers(db, oldVersion);
        createIndices(db, oldVersion);
    }

    /**
     * Creates tableName with the column list that results from upgrading from oldVersion. Each
     * branch repeats the full list and appends the columns labelled for its version, so branch N
     * has as many columns, in the same order, as the SELECT in migrateRows(N). Branches 86 to 104
     * also build their indices here, each dropped by name first; from 118 on, indices are left to
     * createIndices. Unlisted versions such as 87 or 120 throw before anything is created, and IF
     * NOT EXISTS keeps an existing table with its columns.
     */
    private static void createTable(SQLiteDatabase db, String tableName, int oldVersion) throws SQLException {
        if (oldVersion == 85) {
            // The 85 shape has 34 columns ending with state_mask, and linked_notebook_guid is NOT
            // NULL as part of the key.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // version 85 orders the primary key as linked_notebook_guid,guid
                    .append("PRIMARY KEY (").append("linked_notebook_guid").append(",").append("guid").append("));")
            ;
            db.execSQL(sb.toString());


            db.execSQL(""
                    + "CREATE INDEX IF NOT EXISTS "
                    + "linked_notes_linked_notebook_guid"
                    + " ON " + "linked_notes" + " ("
                    + "linked_notebook_guid"
                    + ");");
            db.execSQL(""
                    + "CREATE INDEX IF NOT EXISTS "
                    + "linked_notes_content_class"
                    + " ON " + "linked_notes" + " ("
                    + "content_class" + ");");
        } else if (oldVersion == 86) {
            // The 86 shape is the 85 list plus conflict_guid before state_mask, 35 columns. From
            // here on the primary key lists guid first.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            db.execSQL(sb.toString());


            // Index names are global in a SQLite database. While the old linked_notes still
            // carries an index with this name, CREATE INDEX IF NOT EXISTS on tableName would do
            // nothing, so each name is dropped from the old table first and then built on the new
            // one.
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_linked_notebook_guid");
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_linked_notebook_guid").append(" ON ").append(tableName).append(" (")
                    .append("linked_notebook_guid").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_content_class");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_content_class").append(" ON ").append(tableName).append(" (")
                    .append("content_class").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            // The 86 to 104 shapes index city, state and country individually. createIndices drops
            // these three names without replacing them once a later upgrade runs for 118 or above.
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_city");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_city").append(" ON ").append(tableName).append(" (")
                    .append("city").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_state");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_state").append(" ON ").append(tableName).append(" (")
                    .append("state").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_country");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_country").append(" ON ").append(tableName).append(" (")
                    .append("country").append(");");
            db.execSQL(sb.toString());
        } else if (oldVersion == 88) {
            // The 88 shape adds titleQuality with DEFAULT -1 after state_mask, 36 columns;
            // migrateRows supplies that same -1 explicitly.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // added in version 88
                    .append("titleQuality").append(" INTEGER DEFAULT ").append(-1).append(",")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            db.execSQL(sb.toString());


            // Same five indices as the 86 branch (linked_notebook_guid, content_class, city,
            // state, country), built with the same drop-then-create steps on tableName.
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_linked_notebook_guid");
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_linked_notebook_guid").append(" ON ").append(tableName).append(" (")
                    .append("linked_notebook_guid").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_content_class");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_content_class").append(" ON ").append(tableName).append(" (")
                    .append("content_class").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_city");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_city").append(" ON ").append(tableName).append(" (")
                    .append("city").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_state");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_state").append(" ON ").append(tableName).append(" (")
                    .append("state").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_country");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_country").append(" ON ").append(tableName).append(" (")
                    .append("country").append(");");
            db.execSQL(sb.toString());
        } else if (oldVersion == 97) {
            // The 97 shape adds note_restrictions NOT NULL DEFAULT 0 as the 37th column, after
            // titleQuality.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // added in version 88
                    .append("titleQuality").append(" INTEGER DEFAULT ").append(-1).append(",")
                    // added in version 97
                    .append("note_restrictions").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            db.execSQL(sb.toString());


            // The same five indices again, created on tableName after the existing names are
            // dropped from the old table.
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_linked_notebook_guid");
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_linked_notebook_guid").append(" ON ").append(tableName).append(" (")
                    .append("linked_notebook_guid").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_content_class");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_content_class").append(" ON ").append(tableName).append(" (")
                    .append("content_class").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_city");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_city").append(" ON ").append(tableName).append(" (")
                    .append("city").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_state");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_state").append(" ON ").append(tableName).append(" (")
                    .append("state").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_country");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_country").append(" ON ").append(tableName).append(" (")
                    .append("country").append(");");
            db.execSQL(sb.toString());
        } else if (oldVersion == 104) {
            // The 104 shape adds last_viewed NOT NULL DEFAULT 0 as the 38th column.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // added in version 88
                    .append("titleQuality").append(" INTEGER DEFAULT ").append(-1).append(",")
                    // added in version 97
                    .append("note_restrictions").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 104
                    .append("last_viewed").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            db.execSQL(sb.toString());


            // The five shared indices once more, followed below by two further single-column
            // indices that exist only in this branch.
            db.execSQL("DROP INDEX IF EXISTS " + "linked_notes_linked_notebook_guid");
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_linked_notebook_guid").append(" ON ").append(tableName).append(" (")
                    .append("linked_notebook_guid").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_content_class");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_content_class").append(" ON ").append(tableName).append(" (")
                    .append("content_class").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_city");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_city").append(" ON ").append(tableName).append(" (")
                    .append("city").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_state");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_state").append(" ON ").append(tableName).append(" (")
                    .append("state").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_country");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_country").append(" ON ").append(tableName).append(" (")
                    .append("country").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            // Besides the five shared indices, the 104 shape indexes updated and created on their
            // own. createIndices later reuses these two names for composite definitions when it
            // runs for 118 or above.
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_updated");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_updated").append(" ON ").append(tableName).append(" (")
                    .append("updated").append(");");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("DROP INDEX IF EXISTS ").append("linked_notes_created");
            db.execSQL(sb.toString());
            sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ").append("linked_notes_created").append(" ON ").append(tableName).append(" (")
                    .append("created").append(");");
            db.execSQL(sb.toString());
        } else if (oldVersion == 118) {
            // The 118 shape adds string_group and title_num_val, 40 columns. title_num_val is
            // declared without a type, so SQLite stores whatever value arrives unconverted, such
            // as the integer or real result of title * 1.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // added in version 88
                    .append("titleQuality").append(" INTEGER DEFAULT ").append(-1).append(",")
                    // added in version 97
                    .append("note_restrictions").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 104
                    .append("last_viewed").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 118
                    .append("string_group").append(" TEXT, ")
                    .append("title_num_val").append(" NOT NULL DEFAULT 0, ")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            // No indices here: upgrade builds them through createIndices after the rename, which
            // for 118 and above also drops the older city, state and country names.
            db.execSQL(sb.toString());
        } else if (oldVersion == 126) {
            // The 126 shape adds was_moved NOT NULL DEFAULT 0 after title_num_val, 41 columns. The
            // was_moved trigger in addTriggers reads this column.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // added in version 88
                    .append("titleQuality").append(" INTEGER DEFAULT ").append(-1).append(",")
                    // added in version 97
                    .append("note_restrictions").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 104
                    .append("last_viewed").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 118
                    .append("string_group").append(" TEXT, ")
                    .append("title_num_val").append(" NOT NULL DEFAULT 0, ")
                    // added in version 126
                    .append("was_moved").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            db.execSQL(sb.toString());
        }
        else if (oldVersion >= 134) {
            // Every version from 134 up lands here, including the 137 that createTable(db) passes,
            // so this is the newest shape. It adds highest_service_level with DEFAULT NULL, 42
            // columns.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                    .append("guid").append(" VARCHAR(36),")
                    .append("notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("title").append(" VARCHAR(255) NOT NULL,")
                    .append("content_length").append(" INTEGER NOT NULL,")
                    .append("content_hash").append(" char(16) NOT NULL,")
                    .append("created").append(" INTEGER NOT NULL,")
                    .append("updated").append(" INTEGER NOT NULL,")
                    .append("deleted").append(" INTEGER NOT NULL DEFAULT 0,")
                    .append("is_active").append(" INTEGER NOT NULL,")
                    .append("usn").append(" INTEGER NOT NULL,")
                    .append("cached").append(" INTEGER NOT NULL,")
                    .append("dirty").append(" INTEGER NOT NULL,")
                    .append("city").append(" TEXT,")
                    .append("state").append(" TEXT,")
                    .append("country").append(" TEXT,")
                    .append("subject_date").append(" INTEGER,")
                    .append("latitude").append(" REAL,")
                    .append("longitude").append(" REAL,")
                    .append("altitude").append(" REAL,")
                    .append("author").append(" TEXT,")
                    .append("source").append(" TEXT,")
                    .append("source_url").append(" TEXT,")
                    .append("source_app").append(" TEXT,")
                    .append("task_date").append(" INTEGER,")
                    .append("task_complete_date").append(" INTEGER,")
                    .append("task_due_date").append(" INTEGER,")
                    .append("place_name").append(" TEXT,")
                    .append("content_class").append(" TEXT,")
                    .append("note_share_date").append(" INTEGER, ")
                    .append("note_share_key").append(" TEXT, ")
                    // -- there are no notes without a linked notebook.
                    .append("linked_notebook_guid").append(" VARCHAR(36) NOT NULL,")
                    .append("creator_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    .append("last_editor_id").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 86
                    .append("conflict_guid").append(" TEXT,")
                    .append("state_mask").append(" INTEGER DEFAULT 0, ")
                    // added in version 88
                    .append("titleQuality").append(" INTEGER DEFAULT ").append(-1).append(",")
                    // added in version 97
                    .append("note_restrictions").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 104
                    .append("last_viewed").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 118
                    .append("string_group").append(" TEXT, ")
                    .append("title_num_val").append(" NOT NULL DEFAULT 0, ")
                    // added in version 126
                    .append("was_moved").append(" INTEGER NOT NULL DEFAULT 0, ")
                    // added in version 134
                    .append("highest_service_level").append(" INTEGER DEFAULT NULL, ")
                    .append("PRIMARY KEY (").append("guid").append(",").append("linked_notebook_guid").append("));")
            ;
            db.execSQL(sb.toString());
        } else {
            // Unlisted versions throw before any table is created, so when upgrade receives one,
            // linked_notes is left exactly as it was.
            throw new RuntimeException("Please write the upgrade routine for version:" + oldVersion);
        }
    }
}
