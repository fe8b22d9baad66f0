/*
 * Builds and migrates a SQLite notes table for a range of schema versions, where one int picks the
 * column list, the triggers and the indices. A new database goes through createTable, which pins
 * the version at 137 and then lays down the full table, the title-grouping and upload-state
 * triggers, and the sort indices. An upgrade builds a copy named notes_new with the chosen
 * version's columns and copies every row of notes into it through migrateRows. It then drops
 * notes, renames the copy and re-adds triggers and indices, because dropping a table takes its
 * triggers and indices with it. The string_group and title_num_val columns are filled by one-off
 * UPDATEs during the version 118 copy and by triggers on later inserts and title edits. A version
 * that createTable or migrateRows has no branch for makes them throw a RuntimeException.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import logging.Logger;

/**
 * Only static members: apart from the logger the class keeps no state, so every step acts solely
 * on the SQLiteDatabase passed in, and no method here begins or ends a transaction.
 */
public final class NotesTableUpgrade {

  /**
   * Used only by the version 118 branch of migrateRows, to log how many milliseconds the
   * string_group and title_num_val backfill took.
   */
  static final Logger LOGGER = Logger.forClass(NotesTableUpgrade.class);

  /**
   * Entry point for a new database: delegates with the table name notes, so the table, triggers
   * and indices created afterwards all refer to the same table.
   */
  public static void createTable(SQLiteDatabase database) throws SQLException {
    createTable(database, "notes");
  }

  /**
   * Builds the newest schema under tableName, then the triggers and indices. Those two helpers
   * always name the table notes in their SQL, so they attach to tableName only when it is notes,
   * and they need a table named notes to exist.
   */
  public static void createTable(SQLiteDatabase database, String tableName)
      throws android.database.SQLException {
    // The fixed number picks a branch in each helper: 137 falls in the version >= 134 table branch
    // (42 columns, ending with highest_service_level), the version >= 120 trigger branch (three
    // triggers) and the version >= 118 index branch.
    final int SCHEMA_VERSION = 137;
    createTable(database, tableName, SCHEMA_VERSION);
    // Triggers come after the table because CREATE TRIGGER needs its target table to exist.
    addTriggers(database, SCHEMA_VERSION);
    createIndices(database, SCHEMA_VERSION);
  }

  /**
   * Lays down the sorting and lookup indices on notes for any version of 118 or above, and does
   * nothing below that, so lower versions keep the indices their createTable branch made. Each
   * index is dropped by name and recreated. Rerunning it therefore replaces whatever definition an
   * earlier version left under that name, and is harmless on a database that already has the
   * current ones.
   */
  private static void createIndices(SQLiteDatabase database, int version) {
    if (version >= 118) {
      // Remove indices on city, state, and country.
      database.execSQL("DROP INDEX IF EXISTS notes_city");
      database.execSQL("DROP INDEX IF EXISTS notes_state");
      database.execSQL("DROP INDEX IF EXISTS notes_country");

      // Index names are shared across the whole SQLite schema, so the drop matters: CREATE INDEX
      // IF NOT EXISTS alone would keep an older index with the same name, whatever its columns.
      database.execSQL("DROP INDEX IF EXISTS notes_notebook_guid");
      database.execSQL("CREATE INDEX IF NOT EXISTS notes_notebook_guid ON notes (" +
          "notebook_guid);");

      database.execSQL("DROP INDEX IF EXISTS notes_updated");
      // Versions 104 and 111 create notes_updated on updated alone; the drop above replaces it
      // with this three-column key. A query that filters on is_active and note_restrictions and
      // orders by updated descending can then read rows in order straight off the index.
      database.execSQL("CREATE INDEX IF NOT EXISTS notes_updated ON notes (" +
          "is_active,note_restrictions,updated DESC);");

      database.execSQL("DROP INDEX IF EXISTS notes_created");
      // Same layout as notes_updated, ordered by created instead.
      database.execSQL("CREATE INDEX IF NOT EXISTS notes_created ON notes (" +
          "is_active,note_restrictions,created DESC);");

      database.execSQL("DROP INDEX IF EXISTS " + "notes_title");
      StringBuilder sb = new StringBuilder();
      // Key order is is_active, note_restrictions, string_group twice (first under LOCALIZED, then
      // under UNICODE to break ties LOCALIZED ranks equal), title_num_val, then title under
      // LOCALIZED. A listing sorted by group character, then by a title's numeric value, then by
      // title text can follow this index, as long as its ORDER BY names the same collations.
      // SQLite uses an index for ordering only when the collations match.
      sb.append("CREATE INDEX IF NOT EXISTS ").append("notes_title")
          .append(" ON ").append("notes").append(" (")
          .append("is_active").append(",")
          .append("note_restrictions").append(",")
          .append("string_group").append(" COLLATE LOCALIZED ASC, ")
          .append("string_group").append(" COLLATE UNICODE ASC, ")
          .append("title_num_val").append(" ASC, ")
          .append("title").append(" COLLATE LOCALIZED ASC);");
      database.execSQL(sb.toString());

      // Variant of notes_title prefixed with notebook_guid, so title-ordered listings limited to
      // one notebook can be served from it. It is dropped and rebuilt under its own name like the
      // others.
      String IDX_NOTES_TITLE_NOTEBOOK_GUID = "notes_title_nb_guid";
      database.execSQL("DROP INDEX IF EXISTS " + IDX_NOTES_TITLE_NOTEBOOK_GUID);
      sb = new StringBuilder();
      sb.append("CREATE INDEX IF NOT EXISTS ").append(IDX_NOTES_TITLE_NOTEBOOK_GUID)
          .append(" ON ").append("notes").append(" (")
          .append("notebook_guid").append(",")
          .append("is_active").append(",")
          .append("note_restrictions").append(",")
          .append("string_group").append(" COLLATE LOCALIZED ASC, ")
          .append("string_group").append(" COLLATE UNICODE ASC, ")
          .append("title_num_val").append(" COLLATE LOCALIZED ASC,")
          .append("title").append(" COLLATE LOCALIZED ASC);");
      database.execSQL(sb.toString());

      // content_class and size keep single-column indices, rebuilt the same drop-then-create way
      // so the definition is the same whichever older branch first created the name.
      database.execSQL("DROP INDEX IF EXISTS notes_content_class");
      database.execSQL("CREATE INDEX IF NOT EXISTS notes_content_class ON notes (" +
          "content_class);");

      database.execSQL("DROP INDEX IF EXISTS notes_size");
      database.execSQL("CREATE INDEX IF NOT EXISTS notes_size ON notes (" +
          "size);");
    }
  }

  /**
   * Copies every row of the existing notes table into srcTable, which upgrade has just created
   * with the schema for version and then emptied. Each branch is one INSERT INTO srcTable SELECT
   * ... FROM notes with no column list, so values land by position. The SELECT must name exactly
   * as many values as the new table has columns, in its CREATE TABLE order, and columns the new
   * schema adds are filled with constants. A count mismatch makes SQLite reject the statement; a
   * same-count misorder would put values in the wrong columns.
   */
  private static void migrateRows(SQLiteDatabase database, String srcTable, int version) {
    StringBuilder sb;
    // Version 85 copies the 30 columns notes already has and adds state_mask as 0, giving the 31
    // values the version 85 table expects.
    if (version == 85) {

      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("0 AS ");
      sb.append("state_mask");
      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");

      database.execSQL(sb.toString());
    } else if (version == 86) {
      // Version 86 inserts conflict_guid as NULL between content_class and state_mask, where the
      // version 86 table declares it, for 32 values in all.
      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("NULL AS ");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("state_mask");
      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");

      database.execSQL(sb.toString());
    } else if (version == 88) {
      // Version 88 keeps all 32 existing values and appends titleQuality as -1, the same value
      // that column's DEFAULT gives, for 33 values.
      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      // Appending the int -1 writes the literal into the SQL, so this select item reads -1 AS
      // titleQuality.
      sb.append(-1);
      sb.append(" AS ");
      sb.append("titleQuality");
      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");

      database.execSQL(sb.toString());

    } else if (version == 97) {
      // Version 97 adds two columns at different positions: last_editor_id as 0 right after
      // conflict_guid, and note_restrictions as 0 after titleQuality, for 35 values. Both zeros
      // match the NOT NULL DEFAULT 0 that the version 97 table gives these columns.
      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(", ");

      // Appending the int 0 and then " AS " yields the select item 0 AS last_editor_id.
      sb.append(0).append(" AS ");
      sb.append("last_editor_id");
      sb.append(",");

      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      // 0 + " AS " is string concatenation that gives "0 AS ", so this item is the literal 0.
      sb.append(0 + " AS ");
      sb.append("note_restrictions");
      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");

      database.execSQL(sb.toString());
    } else if (version == 104) {
      // Version 104 copies all 35 columns and appends last_viewed as 0, for 36 values.
      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append("note_restrictions");
      sb.append(", ");
      sb.append(0).append(" AS ");
      sb.append("last_viewed");
      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");
      database.execSQL(sb.toString());
    } else if (version == 97) {
      // Unreachable: version 97 is handled by an earlier branch.
      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(", ");
      sb.append(0).append(" AS ");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append(0 + " AS ");
      sb.append("note_restrictions");
      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");

      database.execSQL(sb.toString());
    } else if (version == 111) {
      // Version 111 appends size and size_delta, for 38 values; the migration sets both to 0 for
      // every existing row.
      sb = new StringBuilder();
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append("note_restrictions");
      sb.append(",");
      sb.append("last_viewed");
      sb.append(", ");
      sb.append(0).append(" AS ");
      sb.append("size");

      sb.append(", ");
      sb.append(0).append(" AS ");
      sb.append("size_delta");

      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");
      database.execSQL(sb.toString());
    } else if (version == 118) {
      // Database table 118
      sb = new StringBuilder();
      // Version 118 copies the 38 columns and appends string_group as NULL and title_num_val as 0,
      // for 40 values, then fills both new columns with UPDATEs. The UPDATEs are needed because
      // the insert and title triggers are defined on notes, not on srcTable, and are created only
      // after the rename. Nothing else would fill these columns for the copied rows.
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append("note_restrictions");
      sb.append(",");
      sb.append("last_viewed");
      sb.append(",");
      sb.append("size");
      sb.append(",");
      sb.append("size_delta");

      sb.append(", NULL AS ");
      sb.append("string_group");
      sb.append(", ");
      sb.append(" 0 AS ");
      sb.append("title_num_val");

      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");
      database.execSQL(sb.toString());
      // Timing starts after the INSERT, so the logged figure covers only the three backfill
      // UPDATEs, in milliseconds.
      long l = System.currentTimeMillis();
      // Fill in string group column for titles of notes
      StringBuilder stringBuilder = new StringBuilder();
      // Sets every row's string_group to the group_char of the string_grouping_lookup row whose
      // start_char equals the title's first character. A first character with no lookup row gets
      // NULL, since a scalar subquery with no rows yields NULL. If several rows match, SQLite
      // takes the first one it finds.
      stringBuilder.append("UPDATE ")
          .append(srcTable)
          .append(" SET ")
          .append("string_group")
          .append("= ( SELECT ")
          .append("group_char")
          .append(" FROM ")
          .append("string_grouping_lookup")
          .append(" WHERE ")
          .append("start_char")
          .append("=substr(")
          .append("title")
          .append(", 1, 1)")
          .append(" )");
      database.execSQL(stringBuilder.toString());
      stringBuilder = new StringBuilder();
      // Must follow the lookup UPDATE; run first, it would be overwritten for every row, with NULL
      // where no lookup row exists. Here only rows still NULL get the uppercased first character,
      // e.g. a title "zebra" with no lookup row for "z" ends up in group "Z". An empty title gives
      // substr '' and so an empty, non-NULL group.
      stringBuilder.append("UPDATE ")
          .append(srcTable)
          .append(" SET ")
          .append("string_group")
          .append("=UPPER(")
          .append("substr(")
          .append("title")
          .append(", 1, 1)) WHERE ")
          .append("string_group")
          .append(" IS NULL ");
      database.execSQL(stringBuilder.toString());
      // Fill in title_num_val for sorting interger titles of notes
      stringBuilder = new StringBuilder();
      // Multiplying the text title by 1 makes SQLite convert its leading numeric part: "42 apples"
      // gives 42, "3.5 km" gives 3.5 and "apples" gives 0. title_num_val has no declared type, so
      // it keeps that integer or real. That lets titles sort by their numbers, with title text as
      // the next key.
      stringBuilder.append(" UPDATE ")
          .append(srcTable)
          .append(" SET ")
          .append("title_num_val")
          .append("=")
          .append("title")
          .append(" * 1");
      database.execSQL(stringBuilder.toString());
      LOGGER.info(new StringBuilder()
          .append("Time to fill in string group column for notes table: ")
          .append(System.currentTimeMillis() - l)
          .toString());
    } else if (version == 119) {
      // Database table 119
      sb = new StringBuilder();
      // Version 119 copies the 40 columns, including string_group and title_num_val as already
      // filled, and appends unjoined_nb_shard as NULL, for 41 values. The table it inserts into
      // comes from the version >= 119 branch of createTable.
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append("note_restrictions");
      sb.append(",");
      sb.append("last_viewed");
      sb.append(",");
      sb.append("size");
      sb.append(",");
      sb.append("size_delta");
      sb.append(",");

      sb.append("string_group");
      sb.append(", ");
      sb.append("title_num_val");
      sb.append(",  NULL AS ");
      sb.append("unjoined_nb_shard");

      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");
      database.execSQL(sb.toString());
    } else if (version == 120) {
      // Database table 120
      sb = new StringBuilder();
      // Version 120 keeps the same 41 columns as 119, so the copy adds no constant. What this step
      // changes is the row set, through the DELETE below, and, through addTriggers, the extra
      // trigger on the dirty column.
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append("note_restrictions");
      sb.append(",");
      sb.append("last_viewed");
      sb.append(",");
      sb.append("size");
      sb.append(",");
      sb.append("size_delta");
      sb.append(",");

      sb.append("string_group");
      sb.append(", ");
      sb.append("title_num_val");
      sb.append(", ");
      sb.append("unjoined_nb_shard");

      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");
      database.execSQL(sb.toString());

      // Delete public shared notes that carry no note restrictions.
      sb = new StringBuilder();
      // SQLite's DELETE takes no JOIN, so the matching guids are gathered by a joined subquery and
      // removed with IN. It runs on the new copy after the insert, so the removed notes are gone
      // for good once the old notes table is dropped.
      sb.append("DELETE FROM ")
          .append(srcTable)
          .append(" WHERE ")
          .append("guid")
          .append(" IN ( SELECT ")

          .append(srcTable)
          .append(".")
          .append("guid")
          .append(" FROM ")
          .append(srcTable)
          .append(" JOIN ")
          .append("note_attribs_map_data")
          .append(" ON ")
          .append(srcTable)
          .append(".")
          .append("guid")
          .append("=")
          .append("note_attribs_map_data")
          .append(".")
          .append("guid")
          .append(" WHERE ")
          .append("key")
          .append("='")
          .append("PUBLIC_SHARED_NOTE")
          .append("' AND ")
          .append("note_restrictions")
          .append("=0")
          .append(")");
      database.execSQL(sb.toString());

    } else if (version == 134) {
      // Database table 134
      sb = new StringBuilder();
      // Version 134 copies the 41 columns and appends highest_service_level as NULL, matching that
      // column's DEFAULT NULL in the version >= 134 table, for 42 values.
      sb.append("INSERT INTO ");
      sb.append(srcTable);
      sb.append(" SELECT ");
      sb.append("guid");
      sb.append(",");
      sb.append("notebook_guid");
      sb.append(",");
      sb.append("title");
      sb.append(",");
      sb.append("content_length");
      sb.append(",");
      sb.append("content_hash");
      sb.append(",");
      sb.append("created");
      sb.append(",");
      sb.append("updated");
      sb.append(",");
      sb.append("deleted");
      sb.append(",");
      sb.append("is_active");
      sb.append(",");
      sb.append("usn");
      sb.append(",");
      sb.append("cached");
      sb.append(",");
      sb.append("dirty");
      sb.append(",");
      sb.append("city");
      sb.append(",");
      sb.append("state");
      sb.append(",");
      sb.append("country");
      sb.append(",");
      sb.append("subject_date");
      sb.append(",");
      sb.append("latitude");
      sb.append(",");
      sb.append("longitude");
      sb.append(",");
      sb.append("altitude");
      sb.append(",");
      sb.append("author");
      sb.append(",");
      sb.append("source");
      sb.append(",");
      sb.append("source_url");
      sb.append(",");
      sb.append("source_app");
      sb.append(",");
      sb.append("note_share_date");
      sb.append(",");
      sb.append("note_share_key");
      sb.append(",");
      sb.append("task_date");
      sb.append(",");
      sb.append("task_complete_date");
      sb.append(",");
      sb.append("task_due_date");
      sb.append(",");
      sb.append("place_name");
      sb.append(",");
      sb.append("content_class");
      sb.append(",");
      sb.append("conflict_guid");
      sb.append(",");
      sb.append("last_editor_id");
      sb.append(",");
      sb.append("state_mask");
      sb.append(",");
      sb.append("titleQuality");
      sb.append(",");
      sb.append("note_restrictions");
      sb.append(",");
      sb.append("last_viewed");
      sb.append(",");
      sb.append("size");
      sb.append(",");
      sb.append("size_delta");
      sb.append(",");

      sb.append("string_group");
      sb.append(", ");
      sb.append("title_num_val");
      sb.append(", ");
      sb.append("unjoined_nb_shard");
      sb.append(",  ");
      sb.append("NULL AS ");
      sb.append("highest_service_level");

      sb.append(" FROM ");
      sb.append("notes");
      sb.append(";");
      database.execSQL(sb.toString());
    } else {
      // Any version without its own branch lands here, e.g. 121 or 137, which createTable accepts.
      // Through upgrade this happens after notes_new has been created and emptied but before notes
      // is dropped, so the old table and its rows are still in place.
      throw new RuntimeException("Please write the upgrade routine for version:" + version);
    }
  }

  /**
   * Moves notes to the schema of the given version by rebuilding it: create notes_new, empty it,
   * copy the rows, drop notes, rename the copy to notes, and re-add triggers and indices. The
   * order matters: dropping before the copy would lose the rows, and triggers or indices added
   * before the drop would vanish with it. Each migrateRows branch reads the preceding schema's
   * columns (the 134 branch selects unjoined_nb_shard), so a database several steps behind needs
   * one call per branch version, in increasing order.
   */
  public static void upgrade(SQLiteDatabase database, int oldVersion) throws android.database.SQLException {
    // Fixed staging name; the table is renamed to notes at the end, so the name is free again
    // after a completed call.
    final String tempNotesDb = "notes_new";
    // IF NOT EXISTS means a notes_new left over from an interrupted run is kept as it is, columns
    // included, rather than recreated.
    createTable(database, tempNotesDb, oldVersion);
    // Clears any such leftover rows; otherwise the copy below could collide with guid primary keys
    // already present, and the INSERT would fail.
    database.execSQL("DELETE FROM " + tempNotesDb + ";");
    migrateRows(database, tempNotesDb, oldVersion);

    // In SQLite, dropping a table also drops its indices and triggers, which is why both are
    // re-created at the end.
    database.execSQL("DROP TABLE " + "notes");
    // Renaming carries notes_new's own indices, made by the version-specific createTable branches,
    // over to notes under their existing names.
    database.execSQL("ALTER TABLE " + tempNotesDb + " RENAME" +
        " TO " + "notes");
    // Runs after the rename because the trigger definitions name the table notes.
    addTriggers(database, oldVersion);
    // Below 118 this adds nothing and the indices built in createTable remain; from 118 on it
    // rebuilds the full set and removes the city, state and country indices.
    createIndices(database, oldVersion);
  }

  /**
   * Creates the triggers that keep derived columns current on notes. Versions 118 and 119 get the
   * insert and title-update triggers that fill string_group and title_num_val. From 120 up there
   * is also one on dirty that flags note_upload_state, and below 118 nothing is created. Each
   * trigger is dropped by name first, because CREATE TRIGGER without IF NOT EXISTS fails when the
   * name is taken.
   */
  public static void addTriggers(SQLiteDatabase database, int version) {
    StringBuilder sb;
    // Add triggers
    if (version >= 120) {
      database.execSQL("DROP TRIGGER IF EXISTS " + "notes_insert_string_group");
      sb = new StringBuilder();
      // After each insert, runs three UPDATEs on the new row, picked out by NEW.guid: the lookup
      // assignment of string_group, the uppercase fallback, and title_num_val from the title. They
      // run in order inside one BEGIN ... END body, which is why the fallback can test the
      // lookup's result with IS NULL.
      sb.append("CREATE TRIGGER ").append("notes_insert_string_group")
          .append(" AFTER INSERT ON ")
          .append("notes")
          .append(" FOR EACH ROW BEGIN ")
          .append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=( SELECT ")
          .append("group_char")
          .append(" FROM ")
          .append("string_grouping_lookup")
          .append(" WHERE ")
          .append("start_char")
          .append("=substr(NEW.")
          .append("title")
          .append(", 1, 1)")
          .append(") WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");
      // if the string couldn't be found in the table, just set it to the character itself
      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=UPPER(substr(NEW.")
          .append("title")
          .append(", 1, 1)) WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(" AND ")
          .append("string_group")
          .append(" IS NULL;");
      // Fill in title_num_val for sorting interger titles of notes
      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("title_num_val")
          .append("=NEW.")
          .append("title")
          .append(" * 1")
          .append(" WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");

      // A single END closes the body the three statements share; each statement ends with its own
      // semicolon.
      sb.append(" END;");

      database.execSQL(sb.toString());

      database.execSQL("DROP TRIGGER IF EXISTS " + "notes_update_string_group");
      sb = new StringBuilder();
      // Does the same three updates after any UPDATE whose SET list includes title, so renaming a
      // note regroups it. The trigger's own UPDATEs set only string_group and title_num_val, so
      // they do not set it off again.
      sb.append("CREATE TRIGGER ").append("notes_update_string_group")
          .append(" AFTER UPDATE OF ")
          .append("title")
          .append(" ON ")
          .append("notes")
          .append(" FOR EACH ROW BEGIN ")
          .append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=( SELECT ")
          .append("group_char")
          .append(" FROM ")
          .append("string_grouping_lookup")
          .append(" WHERE ")
          .append("start_char")
          .append("=substr(NEW.")
          .append("title")
          .append(", 1, 1)")
          .append(") WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");
      // if the string couldn't be found in the table, just set it to the character itself
      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=UPPER(substr(NEW.")
          .append("title")
          .append(", 1, 1)) WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(" AND ")
          .append("string_group")
          .append(" IS NULL;");

      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("title_num_val")
          .append("=NEW.")
          .append("title")
          .append(" * 1")
          .append(" WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");

      sb.append(" END;");

      database.execSQL(sb.toString());

      database.execSQL("DROP TRIGGER IF EXISTS " + "notes_update_upload_state");
      // With no BEFORE or AFTER given, SQLite treats this as BEFORE UPDATE. It fires only for
      // updates of dirty that leave it at 1 on a note with a row in note_upload_state. For
      // example, setting dirty to 1 on a note with guid G, when note_upload_state has a row with
      // note_guid G, sets that row's edited_during_upload to 1. With no such row nothing happens.
      database.execSQL(
          new StringBuilder().append("CREATE TRIGGER ")
              .append("notes_update_upload_state")
              .append(" UPDATE OF ")
              .append("dirty")
              .append(" ON ")
              .append("notes")
              .append(" FOR EACH ROW WHEN NEW.")
              .append("dirty")
              .append("=1 AND EXISTS (SELECT s.")
              .append("note_guid")
              .append(" FROM ")
              .append("note_upload_state")
              .append(" s WHERE s.")
              .append("note_guid")
              .append("=OLD.")
              .append("guid")
              .append(") BEGIN UPDATE ")
              .append("note_upload_state")
              .append(" SET ")
              .append("edited_during_upload")
              .append("=1 WHERE ")
              .append("note_guid")
              .append("=OLD.")
              .append("guid")
              .append("; END;")
              .toString());
    } else if (version >= 118) {
      // Versions 118 and 119 get only the two string-group triggers, with bodies identical to
      // those in the branch above; the dirty trigger is not created.
      database.execSQL("DROP TRIGGER IF EXISTS " + "notes_insert_string_group");
      sb = new StringBuilder();
      sb.append("CREATE TRIGGER ").append("notes_insert_string_group")
          .append(" AFTER INSERT ON ")
          .append("notes")
          .append(" FOR EACH ROW BEGIN ")
          .append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=( SELECT ")
          .append("group_char")
          .append(" FROM ")
          .append("string_grouping_lookup")
          .append(" WHERE ")
          .append("start_char")
          .append("=substr(NEW.")
          .append("title")
          .append(", 1, 1)")
          .append(") WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");
      // if the string couldn't be found in the table, just set it to the character itself
      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=UPPER(substr(NEW.")
          .append("title")
          .append(", 1, 1)) WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(" AND ")
          .append("string_group")
          .append(" IS NULL;");
      // Fill in title_num_val for sorting interger titles of notes
      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("title_num_val")
          .append("=NEW.")
          .append("title")
          .append(" * 1")
          .append(" WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");

      sb.append(" END;");

      database.execSQL(sb.toString());

      database.execSQL("DROP TRIGGER IF EXISTS " + "notes_update_string_group");
      sb = new StringBuilder();
      sb.append("CREATE TRIGGER ").append("notes_update_string_group")
          .append(" AFTER UPDATE OF ")
          .append("title")
          .append(" ON ")
          .append("notes")
          .append(" FOR EACH ROW BEGIN ")
          .append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=( SELECT ")
          .append("group_char")
          .append(" FROM ")
          .append("string_grouping_lookup")
          .append(" WHERE ")
          .append("start_char")
          .append("=substr(NEW.")
          .append("title")
          .append(", 1, 1)")
          .append(") WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");
      // if the string couldn't be found in the table, just set it to the character itself
      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("string_group")
          .append("=UPPER(substr(NEW.")
          .append("title")
          .append(", 1, 1)) WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(" AND ")
          .append("string_group")
          .append(" IS NULL;");

      sb.append(" UPDATE ")
          .append("notes")
          .append(" SET ")
          .append("title_num_val")
          .append("=NEW.")
          .append("title")
          .append(" * 1")
          .append(" WHERE ")
          .append("notes")
          .append('.')
          .append("guid")
          .append(" = NEW.")
          .append("guid")
          .append(";");

      sb.append(" END;");

      database.execSQL(sb.toString());
    }
  }

	/**
	 * Issues the CREATE TABLE for a version in one of two ranges (134 and up, 119 and up) or one
	 * of the exact versions 85, 86, 88, 97, 104, 111 and 118. Anything else, such as 90 or 117,
	 * throws. The column list grows version by version in the order the matching migrateRows
	 * branch selects. Branches 86 through 111 also build their own single-column indices on
	 * tableName, since createIndices adds nothing below 118.
	 */
	private static void createTable(SQLiteDatabase database, String tableName, int version)
			throws SQLException {

    // 134 and up, including the 137 that a new database uses, gets all 42 columns;
    // highest_service_level is the only addition over the range below.
    if (version >= 134) {
      // title_num_val has no declared type, so it has no type affinity and keeps numbers or text
      // as given. NOT NULL DEFAULT 0 starts an inserted row at 0 until the insert trigger
      // overwrites it, and "DEFAULT " + -1 concatenates to DEFAULT -1.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + "," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0, " +
          "last_viewed INTEGER NOT NULL DEFAULT 0, " +
          "size INTEGER NOT NULL DEFAULT 0, " +
          "size_delta INTEGER NOT NULL DEFAULT 0, " +
          "string_group TEXT, " +
          "title_num_val NOT NULL DEFAULT 0, " +
          "unjoined_nb_shard TEXT, " +
          "highest_service_level INTEGER DEFAULT NULL);");

    } else if (version>=119) {
      // 119 through 133 get 41 columns ending in unjoined_nb_shard; version 120 falls in this
      // branch, so its migration copies into the same layout as 119.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + "," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0, " +
          "last_viewed INTEGER NOT NULL DEFAULT 0, " +
          "size INTEGER NOT NULL DEFAULT 0, " +
          "size_delta INTEGER NOT NULL DEFAULT 0, " +
          "string_group TEXT, " +
          "title_num_val NOT NULL DEFAULT 0, " +
          "unjoined_nb_shard TEXT);");

    } else if (version == 85) {
      // Version 85 has the base 30 columns plus state_mask, 31 in all. Its two indices use IF NOT
      // EXISTS with no drop first, so existing indices with those names are left as they are.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "state_mask INTEGER DEFAULT 0);");

      // indices
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_notebook_guid ON " + "notes" + " (" +
              "notebook_guid" + ");");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_content_class ON " + "notes" + " (" +
              "content_class" + ");");
    } else if (version == 86) {
      // Version 86 adds conflict_guid before state_mask, for 32 columns, and builds five
      // single-column indices on tableName.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "state_mask INTEGER DEFAULT 0);");

      // indices
      database.execSQL("DROP INDEX IF EXISTS notes_notebook_guid");
      // The drop removes the index of this name from the old notes table. Because SQLite index
      // names are schema-wide, IF NOT EXISTS would otherwise see that index and skip creating one
      // on tableName, and the copy would be left without it once notes is dropped.
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_notebook_guid ON " + tableName + " (" +
              "notebook_guid" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_content_class");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_content_class ON " + tableName + " (" +
              "content_class" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_city");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_city ON " + tableName + " (" +
              "city" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_state");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_state ON " + tableName + " (" +
              "state" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_country");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_country ON " + tableName + " (" +
              "country" + ");");
    } else if (version == 88) {
      // Version 88 appends titleQuality with default -1, for 33 columns, and builds the same five
      // indices as 86.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + ");");

      // indices
      database.execSQL("DROP INDEX IF EXISTS notes_notebook_guid");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_notebook_guid ON " + tableName + " (" +
              "notebook_guid" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_content_class");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_content_class ON " + tableName + " (" +
              "content_class" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_city");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_city ON " + tableName + " (" +
              "city" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_state");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_state ON " + tableName + " (" +
              "state" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_country");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_country ON " + tableName + " (" +
              "country" + ");");
    } else if (version == 97) {
      // Version 97 places last_editor_id before state_mask and note_restrictions after
      // titleQuality, for 35 columns, and builds the same five indices.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + "," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0 );");

      // indices
      database.execSQL("DROP INDEX IF EXISTS notes_notebook_guid");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_notebook_guid ON " + tableName + " (" +
              "notebook_guid" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_content_class");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_content_class ON " + tableName + " (" +
              "content_class" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_city");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_city ON " + tableName + " (" +
              "city" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_state");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_state ON " + tableName + " (" +
              "state" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_country");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_country ON " + tableName + " (" +
              "country" + ");");
    } else if (version == 104) {
      // Version 104 appends last_viewed, for 36 columns, and adds single-column updated and
      // created indices to the five.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + "," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0, " +
          "last_viewed INTEGER NOT NULL DEFAULT 0 );");

      // indices
      database.execSQL("DROP INDEX IF EXISTS notes_notebook_guid");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_notebook_guid ON " + tableName + " (" +
              "notebook_guid" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_content_class");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_content_class ON " + tableName + " (" +
              "content_class" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_city");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_city ON " + tableName + " (" +
              "city" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_state");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_state ON " + tableName + " (" +
              "state" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_country");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_country ON " + tableName + " (" +
              "country" + ");");
      // createIndices replaces these single-column forms with the is_active, note_restrictions and
      // date composites for 118 and up.
      database.execSQL("DROP INDEX IF EXISTS notes_updated");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_updated ON " + tableName + " (" +
              "updated" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_created");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_created ON " + tableName + " (" +
              "created" + ");");
    } else if (version == 111) {
      // Version 111 appends size and size_delta, for 38 columns, and adds a size index, eight
      // indices in all.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + "," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0, " +
          "last_viewed INTEGER NOT NULL DEFAULT 0, " +
          "size INTEGER NOT NULL DEFAULT 0, " +
          "size_delta INTEGER NOT NULL DEFAULT 0 );");

      // indices
      database.execSQL("DROP INDEX IF EXISTS notes_notebook_guid");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_notebook_guid ON " + tableName + " (" +
              "notebook_guid" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_content_class");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_content_class ON " + tableName + " (" +
              "content_class" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_city");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_city ON " + tableName + " (" +
              "city" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_state");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_state ON " + tableName + " (" +
              "state" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_country");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_country ON " + tableName + " (" +
              "country" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_updated");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_updated ON " + tableName + " (" +
              "updated" + ");");
      database.execSQL("DROP INDEX IF EXISTS notes_created");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_created ON " + tableName + " (" +
              "created" + ");");
      // Same drop-then-create pattern, so an index named notes_size from any earlier table is
      // replaced by one on tableName.
      database.execSQL("DROP INDEX IF EXISTS notes_size");
      database.execSQL(
          "CREATE INDEX IF NOT EXISTS notes_size ON " + tableName + " (" +
              "size" + ");");
    } else if (version == 118) {
      // Version 118 appends string_group and title_num_val, for 40 columns, and creates no indices
      // here; from 118 on, createIndices and addTriggers provide them. titleQuality's default is
      // written as (-1) in parentheses, which SQLite reads as the same value.
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT (" + -1 + ")," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0, " +
          "last_viewed INTEGER NOT NULL DEFAULT 0, " +
          "size INTEGER NOT NULL DEFAULT 0, " +
          "size_delta INTEGER NOT NULL DEFAULT 0, " +
          "string_group TEXT, " +
          "title_num_val NOT NULL DEFAULT 0);");
    } else if (version == 119) {
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" +
          "guid VARCHAR(36) PRIMARY KEY," +
          "notebook_guid VARCHAR(36) NOT NULL," +
          "title VARCHAR(255) NOT NULL," +
          "content_length INTEGER NOT NULL," +
          "content_hash char(16) NOT NULL," +
          "created INTEGER NOT NULL," +
          "updated INTEGER NOT NULL," +
          "deleted INTEGER NOT NULL DEFAULT 0," +
          "is_active INTEGER NOT NULL," +
          "usn INTEGER NOT NULL," +
          "cached INTEGER NOT NULL," +
          "dirty INTEGER NOT NULL," +
          "city TEXT," +
          "state TEXT," +
          "country TEXT," +
          "subject_date INTEGER," +
          "latitude REAL," +
          "longitude REAL," +
          "altitude REAL," +
          "author TEXT," +
          "source TEXT," +
          "source_url TEXT," +
          "source_app TEXT," +
          "note_share_date INTEGER, " +
          "note_share_key TEXT, " +
          "task_date INTEGER," +
          "task_complete_date INTEGER," +
          "task_due_date INTEGER," +
          "place_name TEXT," +
          "content_class TEXT," +
          "conflict_guid TEXT," +
          "last_editor_id INTEGER NOT NULL DEFAULT 0, " +
          "state_mask INTEGER DEFAULT 0," +
          "titleQuality INTEGER DEFAULT " + -1 + "," +
          "note_restrictions INTEGER NOT NULL DEFAULT 0, " +
          "last_viewed INTEGER NOT NULL DEFAULT 0, " +
          "size INTEGER NOT NULL DEFAULT 0, " +
          "size_delta INTEGER NOT NULL DEFAULT 0, " +
          "string_group TEXT, " +
          "title_num_val NOT NULL DEFAULT 0, " +
          "unjoined_nb_shard TEXT);");
    } else {
      // Reached for versions below 119 other than the listed exact ones; through upgrade it throws
      // before anything is created or copied.
      throw new RuntimeException("Please write the upgrade routine for version:" + version);
    }
  }
}
