/*
 * Upgrades the SQLite schema from version 126 to 127 by rebuilding each table listed here, except
 * the two tag join tables, so that its columns carry the NOT NULL, DEFAULT and PRIMARY KEY rules
 * of the new layout. migrate runs a fixed sequence of db.transaction blocks, mostly one per table,
 * with a single DatabaseSchemaHelper.updateSchema call between the outbound_thread_contacts and
 * resources rebuilds. A rebuild block runs in this order: optional NULL cleanup, rename to a *_old
 * name, create, positional copy, drop, then any indexes and triggers. The blocks share nothing but
 * the database, and the order of steps inside a block matters more than the order of blocks.
 */
package com.evernote.android.room.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction

import com.evernote.android.room.migrations.helpers.DatabaseSchemaHelper

/**
 * Room calls migrate when it upgrades a database from version 126 to 127, either alone or as one
 * step in a chain of registered migrations; as an object it has no per-call state.
 */
object Migration126To127 : Migration(126, 127) {

    /**
     * Each db.transaction block commits its statements when the lambda returns and rolls back if
     * any statement throws. The exception then propagates out of migrate, so none of the blocks
     * after it run.
     */
    override fun migrate(db: SupportSQLiteDatabase) {

        // Each table is rebuilt in its own transaction: rows that break the new constraints are
        // removed or defaulted, the table is renamed, recreated and its rows copied back.

        db.transaction {

            // SQLite lets ordinary tables hold NULL in PRIMARY KEY columns, so the old table may
            // contain rows without a guid. They are deleted because guid is NOT NULL in the new
            // table, and one such row would make the copy fail and roll back this block.
            execSQL("""DELETE FROM data_loss_reports WHERE guid IS NULL""")

            // Copying an explicit NULL does not fall back to a column DEFAULT, so nullable values
            // bound for NOT NULL columns are filled in first: a missing error_code becomes 1 and a
            // missing do_not_prompt_user becomes 0.
            execSQL("""UPDATE data_loss_reports SET error_code = 1 WHERE error_code IS NULL""")
            execSQL("""UPDATE data_loss_reports SET do_not_prompt_user = 0 WHERE do_not_prompt_user IS NULL""")

            // The rows are kept under a temporary name because SQLite's ALTER TABLE cannot add NOT
            // NULL or PRIMARY KEY constraints to an existing table.
            execSQL("""ALTER TABLE data_loss_reports RENAME TO data_loss_reports_old""")

            // The copy below uses SELECT *, which matches columns by position, so this definition
            // must list the same number of columns in the same order as data_loss_reports_old.
            execSQL("""CREATE TABLE data_loss_reports (
    guid TEXT NOT NULL,
    error_code INTEGER NOT NULL DEFAULT 0,
    param TEXT DEFAULT NULL,
    do_not_prompt_user INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (guid)
);""")

            // If the column count differs, this statement throws. If two compatible columns are
            // swapped, values land in the wrong place without any error.
            execSQL("""INSERT INTO data_loss_reports SELECT * FROM data_loss_reports_old""")

            // A rename carries a table's indexes and triggers with it, so this drop also removes
            // them. Anything the new table still needs has to be created on it afterwards.
            execSQL("""DROP TABLE data_loss_reports_old""")
        }

        db.transaction {

            // Only guid, the new key, is cleaned. notebook_guid is also NOT NULL in the new table,
            // so the copy expects it to be set in every remaining row.
            execSQL("""DELETE FROM duplicate_remote_notebooks WHERE guid IS NULL""")

            // These columns become NOT NULL DEFAULT 0, and NULLs are rewritten to that same 0.
            // Copied rows then look like fresh inserts that omitted the column.
            execSQL("""UPDATE duplicate_remote_notebooks SET permissions = 0 WHERE permissions IS NULL""")
            execSQL("""UPDATE duplicate_remote_notebooks SET remote_source = 0 WHERE remote_source IS NULL""")
            execSQL("""UPDATE duplicate_remote_notebooks SET notebook_usn = 0 WHERE notebook_usn IS NULL""")

            // The new table below declares nine columns, and the positional copy needs the old
            // table in the same order.
            execSQL("""ALTER TABLE duplicate_remote_notebooks RENAME TO duplicate_remote_notebooks_old""")

            execSQL("""CREATE TABLE duplicate_remote_notebooks (
    guid TEXT NOT NULL,
    usn INTEGER NOT NULL DEFAULT 0,
    share_name TEXT DEFAULT NULL,
    share_key TEXT DEFAULT NULL,
    stack TEXT DEFAULT NULL,
    notebook_guid TEXT NOT NULL,
    permissions INTEGER NOT NULL DEFAULT 0,
    remote_source INTEGER NOT NULL DEFAULT 0,
    notebook_usn INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (guid)
);""")

            execSQL("""INSERT INTO duplicate_remote_notebooks SELECT * FROM duplicate_remote_notebooks_old""")

            execSQL("""DROP TABLE duplicate_remote_notebooks_old""")

            // The index is created after the old table is dropped, so a same-named index that
            // followed the rename is already gone. This CREATE INDEX has no IF NOT EXISTS and
            // would fail on a name clash.
            execSQL("""CREATE INDEX index_duplicate_remote_notebooks_notebook_guid ON duplicate_remote_notebooks (notebook_guid)""")

        }

        db.transaction {

            // There is no cleanup step here, so the copy assumes operation and err_time contain no
            // NULLs; otherwise the NOT NULL checks abort the INSERT and the block rolls back.
            execSQL("""ALTER TABLE error_log_table RENAME TO error_log_table_old""")

            // INTEGER PRIMARY KEY AUTOINCREMENT makes id the rowid. Because the copy supplies the
            // old ids explicitly, existing entries keep their ids and later inserts are numbered
            // above the largest copied one.
            execSQL("""CREATE TABLE error_log_table (
    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    operation TEXT NOT NULL,
    err_time INTEGER NOT NULL,
    message TEXT DEFAULT NULL
);""")

            execSQL("""INSERT INTO error_log_table SELECT * FROM error_log_table_old""")

            execSQL("""DROP TABLE error_log_table_old""")
        }

        db.transaction {

            // This is the same rebuild as error_log_table, with no cleanup. new_guid and old_guid
            // must already be non-null in every row for the copy to succeed.
            execSQL("""ALTER TABLE guid_updates RENAME TO guid_updates_old""")

            execSQL("""CREATE TABLE guid_updates (
    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
    usn INTEGER NOT NULL DEFAULT 0,
    new_guid TEXT NOT NULL,
    old_guid TEXT NOT NULL
);""")

            execSQL("""INSERT INTO guid_updates SELECT * FROM guid_updates_old""")

            execSQL("""DROP TABLE guid_updates_old""")
        }

        db.transaction {

            // identity_id becomes the primary key, so rows without one are removed. The three flag
            // columns below get 0 to satisfy their new NOT NULL constraints.
            execSQL("""DELETE FROM identities WHERE identity_id IS NULL""")

            execSQL("""UPDATE identities SET deactivated = 0 WHERE deactivated IS NULL""")
            execSQL("""UPDATE identities SET same_business = 0 WHERE same_business IS NULL""")
            execSQL("""UPDATE identities SET blocked = 0 WHERE blocked IS NULL""")

            execSQL("""ALTER TABLE identities RENAME TO identities_old""")

            // Twelve columns, copied by position; the order must match identities_old.
            execSQL("""CREATE TABLE identities (
  identity_id INTEGER NOT NULL,
  contact_id TEXT DEFAULT NULL,
  name TEXT DEFAULT NULL,
  contact_type INTEGER DEFAULT NULL,
  photo_url TEXT DEFAULT NULL,
  photo_last_updated INTEGER DEFAULT NULL,
  user_id INTEGER DEFAULT NULL,
  deactivated INTEGER DEFAULT 0 NOT NULL,
  same_business INTEGER DEFAULT 0 NOT NULL,
  blocked_timestamp INTEGER DEFAULT NULL,
  event_id INTEGER DEFAULT NULL,
  blocked INTEGER DEFAULT 0 NOT NULL,
  PRIMARY KEY (identity_id)
);""")

            execSQL("""INSERT INTO identities SELECT * FROM identities_old""")

            execSQL("""DROP TABLE identities_old""")
        }

        db.transaction {

            // The new key spans both guid and linked_notebook_guid, so a row missing either one is
            // deleted rather than copied.
            execSQL("""DELETE FROM linked_notes WHERE (guid IS NULL OR linked_notebook_guid IS NULL)""")

            execSQL("""UPDATE linked_notes SET state_mask = 0 WHERE state_mask IS NULL""")
            // titleQuality uses -1, the same value as its new DEFAULT, rather than 0. Migrated
            // NULLs therefore match rows inserted without a title quality.
            execSQL("""UPDATE linked_notes SET titleQuality = -1 WHERE titleQuality IS NULL""")

            execSQL("""ALTER TABLE linked_notes RENAME TO linked_notes_old""")

            // There are forty-one columns. Their order differs from the notes table further down
            // (linked_notebook_guid, creator_id and was_moved appear here, and the note_share
            // fields sit after the task dates), so each definition must follow its own old table.
            execSQL("""CREATE TABLE linked_notes (
    guid TEXT NOT NULL,
    notebook_guid TEXT NOT NULL,
    title TEXT NOT NULL,
    content_length INTEGER NOT NULL,
    content_hash TEXT NOT NULL,
    created INTEGER NOT NULL,
    updated INTEGER NOT NULL,
    deleted INTEGER NOT NULL DEFAULT 0,
    is_active INTEGER NOT NULL DEFAULT 0,
    usn INTEGER NOT NULL DEFAULT 0,
    cached INTEGER NOT NULL DEFAULT 0,
    dirty INTEGER NOT NULL DEFAULT 0,
    city TEXT DEFAULT NULL,
    state TEXT DEFAULT NULL,
    country TEXT DEFAULT NULL,
    subject_date INTEGER DEFAULT NULL,
    latitude REAL DEFAULT NULL,
    longitude REAL DEFAULT NULL,
    altitude REAL DEFAULT NULL,
    author TEXT DEFAULT NULL,
    source TEXT DEFAULT NULL,
    source_url TEXT DEFAULT NULL,
    source_app TEXT DEFAULT NULL,
    task_date INTEGER DEFAULT NULL,
    task_complete_date INTEGER DEFAULT NULL,
    task_due_date INTEGER DEFAULT NULL,
    place_name TEXT DEFAULT NULL,
    content_class TEXT DEFAULT NULL,
    note_share_date INTEGER DEFAULT NULL,
    note_share_key TEXT DEFAULT NULL,
    linked_notebook_guid TEXT NOT NULL,
    creator_id INTEGER NOT NULL DEFAULT 0,
    last_editor_id INTEGER NOT NULL DEFAULT 0,
    conflict_guid TEXT DEFAULT NULL,
    state_mask INTEGER NOT NULL DEFAULT 0,
    titleQuality INTEGER NOT NULL DEFAULT -1,
    note_restrictions INTEGER NOT NULL DEFAULT 0,
    last_viewed INTEGER NOT NULL DEFAULT 0,
    string_group TEXT DEFAULT NULL,
    title_num_val TEXT NOT NULL DEFAULT "0",
    was_moved INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (guid, linked_notebook_guid)
);""")

            // The copy runs before the string-group triggers below are created, so copied rows
            // keep their stored string_group and title_num_val instead of having them recomputed.
            execSQL("""INSERT INTO linked_notes SELECT * FROM linked_notes_old""")

            execSQL("""DROP TABLE linked_notes_old""")

            // Indexes are created only after the drop of linked_notes_old, for the same name-clash
            // reason as in the other rebuilds.
            execSQL("""CREATE INDEX index_linked_notes_content_class ON linked_notes (content_class)""")
            // The index leads with is_active and note_restrictions and ends with created
            // descending. Queries that filter on those two columns can then read rows newest-first
            // without a separate sort.
            execSQL("""CREATE INDEX index_linked_notes_created ON linked_notes (is_active, note_restrictions, created DESC)""")
            execSQL("""CREATE INDEX index_linked_notes_notebook_guid ON linked_notes (linked_notebook_guid)""")
            // LOCALIZED and UNICODE are collations provided by Android's SQLite. An index built
            // with them only helps an ORDER BY that names the same columns with the same
            // collations in this order.
            execSQL("""CREATE INDEX index_linked_notes_title ON linked_notes (
     is_active,
     string_group COLLATE LOCALIZED ASC,
     string_group COLLATE UNICODE ASC,
     title_num_val ASC,
     title COLLATE LOCALIZED ASC
     );""")
            // Unlike the title index above, this one leads with notebook_guid and also applies
            // LOCALIZED to title_num_val, so a query must match both choices to use it.
            execSQL("""CREATE INDEX index_linked_notes_title_notebook_guid ON linked_notes (
     notebook_guid,
     is_active,
     string_group COLLATE LOCALIZED ASC,
     string_group COLLATE UNICODE ASC,
     title_num_val COLLATE LOCALIZED ASC,
     title COLLATE LOCALIZED ASC
);""")
            execSQL("""CREATE INDEX index_linked_notes_updated ON linked_notes (is_active, note_restrictions, updated DESC)""")

            // These drops name the notes table's triggers. IF EXISTS turns each one into a no-op
            // when the trigger is absent, and the notes block later repeats the same drops before
            // recreating those triggers.
            execSQL("""DROP TRIGGER IF EXISTS notes_insert_string_group""")
            execSQL("""DROP TRIGGER IF EXISTS notes_update_string_group""")
            execSQL("""DROP TRIGGER IF EXISTS notes_update_upload_state""")

            // First, string_group is looked up in string_grouping_lookup by the title's first
            // character; the subquery yields NULL when no row matches or group_char is NULL, and
            // the second UPDATE then falls back to the upper-cased first character. Example: title
            // "apple" with no lookup row for "a" gives "A". title_num_val takes SQLite's numeric
            // reading of the title's leading digits: "12 Days" gives 12 and "Notes" gives 0.
            execSQL(
                """
                CREATE TRIGGER trigger_linked_notes_insert_string_group
                AFTER INSERT ON linked_notes
                FOR EACH ROW

                BEGIN
                    UPDATE linked_notes
SET string_group = (
       SELECT group_char
       FROM string_grouping_lookup
       WHERE start_char = substr(NEW.title, 1, 1)
)
WHERE linked_notes.guid = NEW.guid AND linked_notes.linked_notebook_guid = NEW.linked_notebook_guid;

UPDATE linked_notes
SET string_group = UPPER(substr(NEW.title, 1, 1))
WHERE (linked_notes.guid = NEW.guid AND linked_notes.linked_notebook_guid = NEW.linked_notebook_guid AND string_group IS NULL);

UPDATE linked_notes
SET title_num_val = NEW.title * 1
WHERE linked_notes.guid = NEW.guid AND linked_notes.linked_notebook_guid = NEW.linked_notebook_guid;
                END
            """.trimIndent()
            )

            // The same three steps run after any UPDATE that names title. The trigger's own
            // UPDATEs set only string_group and title_num_val, not title, so they do not fire it
            // again.
            execSQL(
                """
                CREATE TRIGGER trigger_linked_notes_update_string_group
                AFTER UPDATE OF title ON linked_notes
                FOR EACH ROW

                BEGIN
                    UPDATE linked_notes
SET string_group = (
       SELECT group_char
       FROM string_grouping_lookup
       WHERE start_char = substr(NEW.title, 1, 1)
)
WHERE linked_notes.guid = NEW.guid AND linked_notes.linked_notebook_guid = NEW.linked_notebook_guid;

UPDATE linked_notes
SET string_group = UPPER(substr(NEW.title, 1, 1))
WHERE (linked_notes.guid = NEW.guid AND linked_notes.linked_notebook_guid = NEW.linked_notebook_guid AND string_group IS NULL);

UPDATE linked_notes
SET title_num_val = NEW.title * 1
WHERE linked_notes.guid = NEW.guid AND linked_notes.linked_notebook_guid = NEW.linked_notebook_guid;
                END
            """.trimIndent()
            )

            // With no BEFORE or AFTER keyword, SQLite runs this as a BEFORE trigger. It fires
            // whenever dirty is set to 1, even if it was already 1, on a note that has a
            // note_upload_state row, and sets edited_during_upload to 1 on that row.
            execSQL(
                """CREATE TRIGGER trigger_linked_notes_update_upload_state

UPDATE OF dirty ON linked_notes
FOR EACH ROW WHEN NEW.dirty = 1
     AND EXISTS (
          SELECT s.note_guid
          FROM note_upload_state s
          WHERE s.note_guid = OLD.guid
          )

BEGIN
     UPDATE note_upload_state
     SET edited_during_upload = 1
     WHERE note_guid = OLD.guid;
END"""
            )

            // After an update leaves a row with dirty 0 and was_moved 1, was_moved is cleared. The
            // inner UPDATE leaves was_moved at 0, so even if it fired the trigger again the WHEN
            // clause would be false.
            execSQL(
                """CREATE TRIGGER trigger_linked_notes_update_was_moved
AFTER UPDATE ON linked_notes WHEN (NEW.dirty = 0 AND NEW.was_moved = 1)

BEGIN
     UPDATE linked_notes
     SET was_moved = 0
     WHERE guid = NEW.guid;
END"""
            )
        }

        db.transaction {

            // The rows of linked_note_tag are untouched; only its two indexes are replaced by
            // indexes with new names. IF EXISTS tolerates databases where the old names are
            // missing.
            execSQL("""DROP INDEX IF EXISTS linked_note_tag_idx""")
            execSQL("""DROP INDEX IF EXISTS linked_tag_note_idx""")
            // The two column orders let either note_guid or tag_guid serve as the leading lookup
            // column.
            execSQL("""CREATE INDEX index_linked_note_tag ON linked_note_tag (note_guid, tag_guid)""")
            execSQL("""CREATE INDEX index_linked_tag_note ON linked_note_tag (tag_guid, note_guid)""")
        }

        db.transaction {

            // Only attachment gets a default. mime, hash, length and has_recognition become NOT
            // NULL with no default, so a NULL in any of them would fail the copy.
            execSQL("""DELETE FROM linked_resources WHERE guid IS NULL""")

            execSQL("""UPDATE linked_resources SET attachment = 0 WHERE attachment IS NULL""")

            execSQL("""ALTER TABLE linked_resources RENAME TO linked_resources_old""")

            // The key is ordered (linked_notebook_guid, guid), the reverse of linked_notes, so its
            // automatic index also serves lookups by linked_notebook_guid alone.
            execSQL("""CREATE TABLE linked_resources (
  guid TEXT NOT NULL,
  note_guid TEXT NOT NULL,
  resource_file TEXT DEFAULT NULL,
  mime TEXT NOT NULL,
  width INTEGER DEFAULT NULL,
  height INTEGER DEFAULT NULL,
  usn INTEGER DEFAULT NULL,
  hash TEXT NOT NULL,
  cached INTEGER NOT NULL DEFAULT 0,
  length INTEGER NOT NULL,
  dirty INTEGER NOT NULL DEFAULT 0,
  has_recognition INTEGER NOT NULL,
  source_url TEXT DEFAULT NULL,
  timestamp INTEGER DEFAULT NULL,
  latitude REAL DEFAULT NULL,
  longitude REAL DEFAULT NULL,
  altitude REAL DEFAULT NULL,
  camera_make TEXT DEFAULT NULL,
  camera_model TEXT DEFAULT NULL,
  filename TEXT DEFAULT NULL,
  attachment INTEGER NOT NULL DEFAULT 0,
  linked_notebook_guid TEXT NOT NULL,
  reco_cached INTEGER NOT NULL DEFAULT 0,
  ink_signature TEXT DEFAULT NULL,
  PRIMARY KEY (linked_notebook_guid, guid)
);""")

            execSQL("""INSERT INTO linked_resources SELECT * FROM linked_resources_old""")

            execSQL("""DROP TABLE linked_resources_old""")

            // note_guid is not part of the key, so lookups by it need this separate index.
            execSQL("""CREATE INDEX index_linked_resources_note_guid ON linked_resources (note_guid)""")
        }

        db.transaction {

            // _id becomes the AUTOINCREMENT rowid key below, so rows without an _id are removed
            // before the copy.
            execSQL("""DELETE FROM linked_search_history WHERE _id IS NULL""")

            execSQL("""ALTER TABLE linked_search_history RENAME TO linked_search_history_old""")

            // `query` is quoted because QUERY is an SQLite keyword; the same quoting is needed in
            // the index below.
            execSQL("""CREATE TABLE linked_search_history (
  _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  `query` TEXT NOT NULL,
  updated INTEGER DEFAULT NULL,
  linked_notebook_guid TEXT DEFAULT NULL
);""")

            execSQL("""INSERT INTO linked_search_history SELECT * FROM linked_search_history_old""")

            execSQL("""DROP TABLE linked_search_history_old""")

            // The unique index is built after the copy. If two copied rows share the same query
            // text, this statement fails and the whole linked_search_history rebuild rolls back.
            execSQL("""CREATE UNIQUE INDEX index_linked_search_history_query ON linked_search_history (`query`)""")
        }

        db.transaction {

            // Both parts of the new composite key must be present; a missing id_type is set to 0.
            execSQL("""DELETE FROM linked_tags_table WHERE guid IS NULL OR linked_notebook_guid IS NULL""")

            execSQL("""UPDATE linked_tags_table SET id_type = 0 WHERE id_type IS NULL""")

            execSQL("""ALTER TABLE linked_tags_table RENAME TO linked_tags_table_old""")

            execSQL("""CREATE TABLE linked_tags_table (
  guid TEXT NOT NULL,
  parent_guid TEXT DEFAULT NULL,
  name TEXT NOT NULL,
  usn INTEGER NOT NULL DEFAULT 0,
  dirty INTEGER NOT NULL DEFAULT 0,
  linked_notebook_guid TEXT NOT NULL,
  id_type INTEGER NOT NULL DEFAULT 0,
  PRIMARY KEY (guid, linked_notebook_guid)
);""")

            execSQL("""INSERT INTO linked_tags_table SELECT * FROM linked_tags_table_old""")

            execSQL("""DROP TABLE linked_tags_table_old""")

            // linked_notebook_guid is the second key column, so the primary key's index cannot
            // serve lookups by it alone; this index can.
            execSQL("""CREATE INDEX index_linked_tags_table_linked_notebook_guid ON linked_tags_table (linked_notebook_guid)""")
        }

        db.transaction {

            // id is the new single-column key. The other NOT NULL columns get no cleanup, so the
            // copy assumes they are set.
            execSQL("""DELETE FROM message_attachments WHERE id IS NULL""")

            execSQL("""ALTER TABLE message_attachments RENAME TO message_attachments_old""")

            execSQL("""CREATE TABLE message_attachments (
  id INTEGER NOT NULL,
  guid TEXT DEFAULT NULL,
  message_id INTEGER NOT NULL,
  message_thread_id INTEGER NOT NULL,
  ordering INTEGER NOT NULL,
  shard_id TEXT DEFAULT NULL,
  type INTEGER NOT NULL,
  title TEXT DEFAULT NULL,
  user_id INTEGER NOT NULL,
  note_store_url TEXT DEFAULT NULL,
  web_prefix_url TEXT DEFAULT NULL,
  snippet TEXT DEFAULT NULL,
  PRIMARY KEY (id)
);""")

            execSQL("""INSERT INTO message_attachments SELECT * FROM message_attachments_old""")

            execSQL("""DROP TABLE message_attachments_old""")

            // This composite index supports finding attachments by message_id and
            // message_thread_id together, or by message_id alone.
            execSQL("""CREATE INDEX index_message_attachments_message_id_message_thread_id ON message_attachments (message_id, message_thread_id)""")
        }

        db.transaction {

            // messages has no DELETE step, so the copy relies on message_id, message_thread_id,
            // sender_id and sent_at already being set in every row.
            execSQL("""UPDATE messages SET reshare_message = 0 WHERE reshare_message IS NULL""")

            execSQL("""ALTER TABLE messages RENAME TO messages_old""")

            // The CURRENT_TIMESTAMP default on received_at applies only to later inserts that omit
            // the column. Copied rows keep their old value, including NULL, because the column
            // stays nullable.
            execSQL("""    CREATE TABLE messages (
        message_id INTEGER NOT NULL,
        message_thread_id INTEGER NOT NULL,
        sender_id INTEGER NOT NULL,
        sent_at INTEGER NOT NULL,
        message_body TEXT DEFAULT NULL,
        received_at INTEGER DEFAULT CURRENT_TIMESTAMP,
        reshare_message INTEGER NOT NULL DEFAULT 0,
        event_id INTEGER DEFAULT NULL,
        PRIMARY KEY (message_id, message_thread_id)
);""")

            execSQL("""INSERT INTO messages SELECT * FROM messages_old""")

            execSQL("""DROP TABLE messages_old""")
        }

        db.transaction {

            // A change row needs both id and message_thread_id, which together form the new key.
            execSQL("""DELETE FROM message_thread_changes WHERE id IS NULL OR message_thread_id IS NULL""")

            execSQL("""ALTER TABLE message_thread_changes RENAME TO message_thread_changes_old""")

            execSQL("""CREATE TABLE message_thread_changes (
  id INTEGER NOT NULL,
  change_type INTEGER DEFAULT NULL,
  message_thread_id INTEGER NOT NULL,
  changed_by_user_id INTEGER DEFAULT NULL,
  changed_at INTEGER DEFAULT NULL,
  event_id INTEGER DEFAULT NULL,
  string_value TEXT DEFAULT NULL,
  identity_id INTEGER DEFAULT NULL,
  PRIMARY KEY (id, message_thread_id)
);""")

            execSQL("""INSERT INTO message_thread_changes SELECT * FROM message_thread_changes_old""")

            execSQL("""DROP TABLE message_thread_changes_old""")
        }

        db.transaction {

            // message_thread_id is the new key. A NULL group_thread becomes 0 so it fits the NOT
            // NULL column.
            execSQL("""DELETE FROM message_threads WHERE message_thread_id IS NULL""")

            execSQL("""UPDATE message_threads SET group_thread = 0 WHERE group_thread IS NULL""")

            execSQL("""ALTER TABLE message_threads RENAME TO message_threads_old""")

            execSQL("""    CREATE TABLE message_threads (
        message_thread_id INTEGER NOT NULL,
        snippet TEXT DEFAULT NULL,
        max_message_id INTEGER DEFAULT NULL,
        last_read_message_id INTEGER DEFAULT NULL,
        max_deleted_message_id INTEGER DEFAULT NULL,
        local_last_read_message_id INTEGER DEFAULT NULL,
        local_max_deleted_message_id INTEGER DEFAULT NULL,
        name TEXT DEFAULT NULL,
        group_thread INTEGER NOT NULL DEFAULT 0,
        event_id INTEGER DEFAULT NULL,
        original_outbound_thread_id INTEGER DEFAULT NULL,
        PRIMARY KEY (message_thread_id)
);""")

            execSQL("""INSERT INTO message_threads SELECT * FROM message_threads_old""")

            execSQL("""DROP TABLE message_threads_old""")

            execSQL("""CREATE INDEX index_message_threads_original_outbound_thread_id ON message_threads (original_outbound_thread_id)""")
        }

        db.transaction {

            // Rows without a guid are deleted, and three counters are defaulted to 0. usn and
            // offline become NOT NULL with no default and are not cleaned, so the copy expects
            // them to be set.
            execSQL("""DELETE FROM notebooks WHERE guid IS NULL""")

            execSQL("""UPDATE notebooks SET note_count = 0 WHERE note_count IS NULL""")
            execSQL("""UPDATE notebooks SET nb_order = 0 WHERE nb_order IS NULL""")
            execSQL("""UPDATE notebooks SET downloaded = 0 WHERE downloaded IS NULL""")

            execSQL("""ALTER TABLE notebooks RENAME TO notebooks_old""")

            // Twenty-one columns, copied by position; the order must match notebooks_old.
            execSQL("""CREATE TABLE notebooks (
    guid TEXT NOT NULL,
    name TEXT DEFAULT NULL,
    usn INTEGER NOT NULL,
    dirty INTEGER NOT NULL DEFAULT 0,
    stack TEXT DEFAULT NULL,
    offline INTEGER NOT NULL,
    published INTEGER NOT NULL DEFAULT 0,
    published_uri TEXT DEFAULT NULL,
    published_description TEXT DEFAULT NULL,
    shared_notebook_ids TEXT DEFAULT NULL,
    note_count INTEGER NOT NULL DEFAULT 0,
    nb_order INTEGER NOT NULL DEFAULT 0,
    deleted INTEGER NOT NULL DEFAULT 0,
    size INTEGER NOT NULL DEFAULT 0,
    downloaded INTEGER NOT NULL DEFAULT 0,
    name_string_group TEXT DEFAULT NULL,
    name_num_val INTEGER DEFAULT 0,
    stack_string_group TEXT DEFAULT NULL,
    stack_num_val INTEGER DEFAULT 0,
    service_created INTEGER DEFAULT 0,
    service_updated INTEGER DEFAULT 0,
    PRIMARY KEY (guid)
)""")

            // The copy runs before the notebook triggers are created, so existing name and stack
            // groupings are copied as stored.
            execSQL("""INSERT INTO notebooks SELECT * FROM notebooks_old""")

            execSQL("""DROP TABLE notebooks_old""")

            // The sort index covers name_string_group, then name_num_val, then name under two
            // collations. It is built after the drop of notebooks_old so no leftover index name
            // can clash.
            execSQL("""CREATE INDEX index_notebooks_name ON notebooks (
    name_string_group COLLATE LOCALIZED ASC,
    name_num_val ASC,
    name COLLATE LOCALIZED ASC,
    name COLLATE UNICODE ASC
);""")

            // The drop of notebooks_old already removed any trigger that moved with it. IF EXISTS
            // keeps this statement harmless either way, and it clears the name for the CREATE
            // TRIGGER below.
            execSQL("""DROP TRIGGER IF EXISTS notebooks_insert_name_string_group""")

            // Six updates, each keyed by guid: the group and numeric value for name, then the
            // numeric value and group for stack. Example: name "10 plans" gives name_num_val 10.
            // With stack NULL, substr and UPPER both yield NULL, so stack_string_group stays NULL,
            // and NULL * 1 leaves stack_num_val NULL.
            execSQL(
                """CREATE TRIGGER trigger_notebooks_insert_name_string_group
AFTER INSERT ON notebooks
FOR EACH ROW

BEGIN
    UPDATE notebooks
    SET name_string_group = (
            SELECT group_char
            FROM string_grouping_lookup
            WHERE start_char = substr(NEW.name, 1, 1)
            )
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET name_string_group = UPPER(substr(NEW.name, 1, 1))
    WHERE (notebooks.guid = NEW.guid AND name_string_group IS NULL);

    UPDATE notebooks
    SET name_num_val = NEW.name * 1
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET stack_num_val = NEW.stack * 1
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET stack_string_group = (
            SELECT group_char
            FROM string_grouping_lookup
            WHERE start_char = substr(NEW.stack, 1, 1)
            )
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET stack_string_group = UPPER(substr(NEW.stack, 1, 1))
    WHERE (notebooks.guid = NEW.guid AND stack_string_group IS NULL);
END;"""
            )

            // This recomputes the same four values, but only when an UPDATE names the name column;
            // changing only stack leaves stack_string_group and stack_num_val as they were. There
            // is no DROP before it, so it relies on the trigger that moved with notebooks_old
            // having been removed by the drop.
            execSQL(
                """CREATE TRIGGER notebooks_update_name_string_group
AFTER UPDATE OF name ON notebooks
FOR EACH ROW

BEGIN
    UPDATE notebooks
    SET name_string_group = (
            SELECT group_char
            FROM string_grouping_lookup
            WHERE start_char = substr(NEW.name, 1, 1)
            )
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET name_string_group = UPPER(substr(NEW.name, 1, 1))
    WHERE (notebooks.guid = NEW.guid AND name_string_group IS NULL);

    UPDATE notebooks
    SET name_num_val = NEW.name * 1
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET stack_num_val = NEW.stack * 1
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET stack_string_group = (
            SELECT group_char
            FROM string_grouping_lookup
            WHERE start_char = substr(NEW.stack, 1, 1)
            )
    WHERE notebooks.guid = NEW.guid;

    UPDATE notebooks
    SET stack_string_group = UPPER(substr(NEW.stack, 1, 1))
    WHERE (notebooks.guid = NEW.guid AND stack_string_group IS NULL);
END"""
            )
        }

        db.transaction {

            // The cleanup matches linked_notes, except the key is guid alone, so only a missing
            // guid causes deletion.
            execSQL("""DELETE FROM notes WHERE guid IS NULL""")

            execSQL("""UPDATE notes SET state_mask = 0 WHERE state_mask IS NULL""")
            execSQL("""UPDATE notes SET titleQuality = -1 WHERE titleQuality IS NULL""")

            execSQL("""ALTER TABLE notes RENAME TO notes_old""")

            // Besides ordering the note_share fields before the task dates, this layout has size,
            // size_delta and unjoined_nb_shard where linked_notes has linked_notebook_guid,
            // creator_id and was_moved. It must match notes_old column for column.
            execSQL("""CREATE TABLE notes (
    guid TEXT NOT NULL,
    notebook_guid TEXT NOT NULL,
    title TEXT NOT NULL,
    content_length INTEGER NOT NULL,
    content_hash TEXT NOT NULL,
    created INTEGER NOT NULL,
    updated INTEGER NOT NULL,
    deleted INTEGER NOT NULL DEFAULT 0,
    is_active INTEGER NOT NULL DEFAULT 0,
    usn INTEGER NOT NULL DEFAULT 0,
    cached INTEGER NOT NULL DEFAULT 0,
    dirty INTEGER NOT NULL DEFAULT 0,
    city TEXT DEFAULT NULL,
    state TEXT DEFAULT NULL,
    country TEXT DEFAULT NULL,
    subject_date INTEGER DEFAULT NULL,
    latitude REAL DEFAULT NULL,
    longitude REAL DEFAULT NULL,
    altitude REAL DEFAULT NULL,
    author TEXT DEFAULT NULL,
    source TEXT DEFAULT NULL,
    source_url TEXT DEFAULT NULL,
    source_app TEXT DEFAULT NULL,
    note_share_date INTEGER DEFAULT NULL,
    note_share_key TEXT DEFAULT NULL,
    task_date INTEGER DEFAULT NULL,
    task_complete_date INTEGER DEFAULT NULL,
    task_due_date INTEGER DEFAULT NULL,
    place_name TEXT DEFAULT NULL,
    content_class TEXT DEFAULT NULL,
    conflict_guid TEXT DEFAULT NULL,
    last_editor_id INTEGER NOT NULL DEFAULT 0,
    state_mask INTEGER NOT NULL DEFAULT 0,
    titleQuality INTEGER NOT NULL DEFAULT -1,
    note_restrictions INTEGER NOT NULL DEFAULT 0,
    last_viewed INTEGER NOT NULL DEFAULT 0,
    size INTEGER NOT NULL DEFAULT 0,
    size_delta INTEGER NOT NULL DEFAULT 0,
    string_group TEXT DEFAULT NULL,
    title_num_val TEXT NOT NULL DEFAULT "0",
    unjoined_nb_shard TEXT DEFAULT NULL,
    PRIMARY KEY (guid)
);""")

            // The copy runs before the triggers exist, so stored string_group and title_num_val
            // values are kept as they are.
            execSQL("""INSERT INTO notes SELECT * FROM notes_old""")

            execSQL("""DROP TABLE notes_old""")

            execSQL("""CREATE INDEX index_notes_content_class ON notes (content_class)""")
            execSQL("""CREATE INDEX index_notes_created ON notes (is_active, note_restrictions, created DESC)""")
            execSQL("""CREATE INDEX index_notes_notebook_guid ON notes (notebook_guid)""")
            execSQL("""CREATE INDEX index_notes_size ON notes (size)""")
            // Unlike the linked_notes title index, this one also includes note_restrictions after
            // is_active.
            execSQL("""CREATE INDEX index_notes_title ON notes (
     notebook_guid,
     is_active,
     note_restrictions,
     string_group COLLATE LOCALIZED ASC,
     string_group COLLATE UNICODE ASC,
     title_num_val COLLATE LOCALIZED ASC,
     title COLLATE LOCALIZED ASC
);""")
            execSQL("""CREATE INDEX index_notes_updated ON notes (is_active, note_restrictions, updated DESC)""")

            // If the linked_notes block already removed these triggers, IF EXISTS keeps these
            // drops from failing. They must run before the CREATE TRIGGER statements below, which
            // use the same names.
            execSQL("""DROP TRIGGER IF EXISTS notes_insert_string_group""")
            execSQL("""DROP TRIGGER IF EXISTS notes_update_string_group""")
            execSQL("""DROP TRIGGER IF EXISTS notes_update_upload_state""")

            // The grouping logic is the same as the linked_notes insert trigger, but rows are
            // matched by guid alone because that is the only key column of notes.
            execSQL(
                """
                CREATE TRIGGER notes_insert_string_group
                AFTER INSERT ON notes
                FOR EACH ROW

                BEGIN
                    UPDATE notes
SET string_group = (
    SELECT group_char
    FROM string_grouping_lookup
    WHERE start_char = substr(NEW.title, 1, 1)
)
WHERE notes.guid = NEW.guid;

UPDATE notes
SET string_group = UPPER(substr(NEW.title, 1, 1))
WHERE (notes.guid = NEW.guid AND string_group IS NULL);

UPDATE notes
SET title_num_val = NEW.title * 1
WHERE notes.guid = NEW.guid;
                END
            """.trimIndent()
            )

            // Runs only on UPDATEs that name title; its own UPDATEs do not touch title, so it does
            // not fire again.
            execSQL(
                """
                CREATE TRIGGER notes_update_string_group
                AFTER UPDATE OF title ON notes
                FOR EACH ROW

                BEGIN
                    UPDATE notes
SET string_group = (
    SELECT group_char
    FROM string_grouping_lookup
    WHERE start_char = substr(NEW.title, 1, 1)
)
WHERE notes.guid = NEW.guid;

UPDATE notes
SET string_group = UPPER(substr(NEW.title, 1, 1))
WHERE (notes.guid = NEW.guid AND string_group IS NULL);

UPDATE notes
SET title_num_val = NEW.title * 1
WHERE notes.guid = NEW.guid;
                END
            """.trimIndent()
            )

            // This is also a BEFORE trigger, because no timing keyword is given. It flags the
            // note_upload_state row for OLD.guid only when dirty is set to 1 and that row exists.
            execSQL(
                """CREATE TRIGGER notes_update_upload_state
UPDATE OF dirty ON notes
FOR EACH ROW
WHEN NEW.dirty = 1
    AND EXISTS (
        SELECT s.note_guid
        FROM note_upload_state s
        WHERE s.note_guid = OLD.guid
    )

BEGIN
     UPDATE note_upload_state
     SET edited_during_upload = 1
     WHERE note_guid = OLD.guid;
END"""
            )
        }

        db.transaction {

            // note_tag keeps its rows; only its indexes are renamed by dropping the old ones and
            // creating new ones.
            execSQL("""DROP INDEX IF EXISTS note_tag_idx""")
            execSQL("""DROP INDEX IF EXISTS tag_note_idx""")
            execSQL("""CREATE INDEX index_note_tag ON note_tag (note_guid, tag_guid)""")
            execSQL("""CREATE INDEX index_tag_note ON note_tag (tag_guid, note_guid)""")
        }

        db.transaction {

            // note_guid becomes the key. A NULL edited_during_upload becomes 0, the same value a
            // new row would get.
            execSQL("""DELETE FROM note_upload_state WHERE note_guid IS NULL""")

            execSQL("""UPDATE note_upload_state SET edited_during_upload = 0 WHERE edited_during_upload IS NULL""")

            execSQL("""ALTER TABLE note_upload_state RENAME TO note_upload_state_old""")

            execSQL("""CREATE TABLE note_upload_state (
    note_guid TEXT NOT NULL,
    edited_during_upload INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (note_guid)
);""")

            execSQL("""INSERT INTO note_upload_state SELECT * FROM note_upload_state_old""")

            execSQL("""DROP TABLE note_upload_state_old""")
        }

        db.transaction {

            // Only the key column is cleaned. outbound_message_id, ordering and type are NOT NULL
            // with no default, so they must already be set.
            execSQL("""DELETE FROM outbound_message_attachments WHERE id IS NULL""")

            execSQL("""ALTER TABLE outbound_message_attachments RENAME TO outbound_message_attachments_old""")

            execSQL("""CREATE TABLE outbound_message_attachments (
  id INTEGER NOT NULL,
  guid TEXT DEFAULT NULL,
  outbound_message_id INTEGER NOT NULL,
  ordering INTEGER NOT NULL,
  shard_id TEXT DEFAULT NULL,
  type INTEGER NOT NULL,
  title TEXT DEFAULT NULL,
  snippet TEXT DEFAULT NULL,
  privilege INTEGER DEFAULT NULL,
  user_id INTEGER DEFAULT NULL,
  PRIMARY KEY (id)
);""")

            execSQL("""INSERT INTO outbound_message_attachments SELECT * FROM outbound_message_attachments_old""")

            execSQL("""DROP TABLE outbound_message_attachments_old""")
        }

        db.transaction {

            // Rows without an id are removed, and fail_type and reshare_message are defaulted to
            // 0. sent_at and last_send_attempt are not cleaned, so the copy expects them to be
            // set.
            execSQL("""DELETE FROM outbound_messages WHERE id IS NULL""")

            execSQL("""UPDATE outbound_messages SET fail_type = 0 WHERE fail_type IS NULL""")
            execSQL("""UPDATE outbound_messages SET reshare_message = 0 WHERE reshare_message IS NULL""")

            execSQL("""ALTER TABLE outbound_messages RENAME TO outbound_messages_old""")

            execSQL("""    CREATE TABLE outbound_messages (
        id INTEGER NOT NULL,
        destination_message_thread_id INTEGER DEFAULT NULL,
        outbound_message_thread_id INTEGER DEFAULT NULL,
        sent_at INTEGER NOT NULL,
        message_body TEXT DEFAULT NULL,
        send_attempt_count INTEGER NOT NULL DEFAULT 0,
        last_send_attempt INTEGER NOT NULL,
        event_id INTEGER DEFAULT NULL,
        fail_type INTEGER NOT NULL DEFAULT 0,
        reshare_message INTEGER NOT NULL DEFAULT 0,
        PRIMARY KEY (id)
);""")

            execSQL("""INSERT INTO outbound_messages SELECT * FROM outbound_messages_old""")

            execSQL("""DROP TABLE outbound_messages_old""")
        }

        db.transaction {

            // Only the key column is cleaned here; every other column of the new table is
            // nullable.
            execSQL("""DELETE FROM outbound_message_thread_changes WHERE id IS NULL""")

            execSQL("""ALTER TABLE outbound_message_thread_changes RENAME TO outbound_message_thread_changes_old""")

            execSQL("""CREATE TABLE outbound_message_thread_changes (
  id INTEGER NOT NULL,
  change_type INTEGER DEFAULT NULL,
  destination_message_thread_id INTEGER DEFAULT NULL,
  outbound_message_thread_id INTEGER DEFAULT NULL,
  string_value TEXT DEFAULT NULL,
  sent_at INTEGER DEFAULT NULL,
  event_id INTEGER DEFAULT NULL,
  identity_id INTEGER DEFAULT NULL,
  PRIMARY KEY (id)
);""")

            execSQL("""INSERT INTO outbound_message_thread_changes SELECT * FROM outbound_message_thread_changes_old""")

            execSQL("""DROP TABLE outbound_message_thread_changes_old""")
        }

        db.transaction {

            // id becomes the AUTOINCREMENT rowid. Both flag columns are defaulted so they fit
            // their NOT NULL constraints.
            execSQL("""DELETE FROM outbound_message_threads WHERE id IS NULL""")

            execSQL("""UPDATE outbound_message_threads SET group_thread = 0 WHERE group_thread IS NULL""")

            execSQL("""UPDATE outbound_message_threads SET fail_type = 0 WHERE fail_type IS NULL""")

            execSQL("""ALTER TABLE outbound_message_threads RENAME TO outbound_message_threads_old""")

            execSQL("""    CREATE TABLE outbound_message_threads (
        id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
        group_thread INTEGER NOT NULL DEFAULT 0,
        fail_type INTEGER NOT NULL DEFAULT 0
);""")

            // Copying the ids explicitly keeps each thread's id unchanged. New threads are then
            // numbered above the largest copied id.
            execSQL("""INSERT INTO outbound_message_threads SELECT * FROM outbound_message_threads_old""")

            execSQL("""DROP TABLE outbound_message_threads_old""")
        }

        db.transaction {

            // thread_id is NOT NULL in the new table but is not cleaned, so the copy expects it to
            // be set.
            execSQL("""DELETE FROM outbound_reshare_recipients WHERE id IS NULL""")

            execSQL("""ALTER TABLE outbound_reshare_recipients RENAME TO outbound_reshare_recipients_old""")

            execSQL("""CREATE TABLE outbound_reshare_recipients (
  id INTEGER NOT NULL,
  thread_id INTEGER NOT NULL,
  contact_id TEXT DEFAULT NULL,
  name TEXT DEFAULT NULL,
  contact_type INTEGER DEFAULT NULL,
  photo_url TEXT DEFAULT NULL,
  identity_id INTEGER DEFAULT NULL,
  PRIMARY KEY (id)
);""")

            execSQL("""INSERT INTO outbound_reshare_recipients SELECT * FROM outbound_reshare_recipients_old""")

            execSQL("""DROP TABLE outbound_reshare_recipients_old""")
        }

        db.transaction {

            // Rows without an id are removed, and fail_type becomes 0. outbound_thread_id must
            // already be non-null for the copy to succeed.
            execSQL("""DELETE FROM outbound_thread_contacts WHERE id IS NULL""")

            execSQL("""UPDATE outbound_thread_contacts SET fail_type = 0 WHERE fail_type IS NULL""")

            execSQL("""ALTER TABLE outbound_thread_contacts RENAME TO outbound_thread_contacts_old""")

            execSQL("""CREATE TABLE outbound_thread_contacts (
  id INTEGER NOT NULL,
  outbound_thread_id INTEGER NOT NULL,
  contact_id TEXT DEFAULT NULL,
  name TEXT DEFAULT NULL,
  contact_type INTEGER DEFAULT NULL,
  photo_url TEXT DEFAULT NULL,
  fail_type INTEGER NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
);""")

            execSQL("""INSERT INTO outbound_thread_contacts SELECT * FROM outbound_thread_contacts_old""")

            execSQL("""DROP TABLE outbound_thread_contacts_old""")
        }

        // This call runs outside every transaction block of this method, after all rebuilds up to
        // outbound_thread_contacts and before resources. Moving it would change which tables are
        // already rebuilt when it runs.
        DatabaseSchemaHelper.updateSchema(db)

        db.transaction {

            // Rows without a guid are dropped, and usn, length and attachment are defaulted.
            // Unlike linked_resources, mime stays nullable here, while hash, note_guid and
            // has_recognition must already be set.
            execSQL("""DELETE FROM resources WHERE guid IS NULL""")

            execSQL("""UPDATE resources SET usn = 0 WHERE usn IS NULL""")
            execSQL("""UPDATE resources SET length = 0 WHERE length IS NULL""")
            execSQL("""UPDATE resources SET attachment = 0 WHERE attachment IS NULL""")

            execSQL("""ALTER TABLE resources RENAME TO resources_old""")

            execSQL("""CREATE TABLE resources (
  guid TEXT NOT NULL,
  note_guid TEXT NOT NULL,
  resource_file TEXT DEFAULT NULL,
  mime TEXT DEFAULT NULL,
  width INTEGER DEFAULT NULL,
  height INTEGER DEFAULT NULL,
  usn INTEGER NOT NULL DEFAULT 0,
  hash TEXT NOT NULL,
  cached INTEGER NOT NULL DEFAULT 0,
  length INTEGER NOT NULL DEFAULT 0,
  dirty INTEGER NOT NULL DEFAULT 0,
  has_recognition INTEGER NOT NULL,
  source_url TEXT DEFAULT NULL,
  timestamp INTEGER DEFAULT NULL,
  latitude REAL DEFAULT NULL,
  longitude REAL DEFAULT NULL,
  altitude REAL DEFAULT NULL,
  camera_make TEXT DEFAULT NULL,
  camera_model TEXT DEFAULT NULL,
  filename TEXT DEFAULT NULL,
  attachment INTEGER NOT NULL DEFAULT 0,
  reco_cached INTEGER NOT NULL DEFAULT 0,
  ink_signature TEXT DEFAULT NULL,
  PRIMARY KEY (guid)
);""")

            // The copy assumes resources_old has these twenty-three columns in the same order.
            execSQL("""INSERT INTO resources SELECT * FROM resources_old""")

            execSQL("""DROP TABLE resources_old""")

            execSQL("""CREATE INDEX index_resources_note_guid ON resources (note_guid)""")
        }

        db.transaction {

            // Only guid is cleaned. name, `query` and format become NOT NULL with no default, so
            // the copy expects them to be set.
            execSQL("""DELETE FROM saved_searches WHERE guid IS NULL""")

            execSQL("""ALTER TABLE saved_searches RENAME TO saved_searches_old""")

            execSQL("""    CREATE TABLE saved_searches (
        guid TEXT NOT NULL,
        name TEXT NOT NULL,
        `query` TEXT NOT NULL,
        format INTEGER NOT NULL,
        usn INTEGER NOT NULL DEFAULT 0,
        dirty INTEGER NOT NULL DEFAULT 0,
        is_business INTEGER NOT NULL DEFAULT 0,
        is_personal_linked_notebooks INTEGER NOT NULL DEFAULT 0,
        is_include_account INTEGER NOT NULL DEFAULT 0,
        PRIMARY KEY (guid)
);""")

            execSQL("""INSERT INTO saved_searches SELECT * FROM saved_searches_old""")

            execSQL("""DROP TABLE saved_searches_old""")
        }

        db.transaction {

            execSQL("""DELETE FROM search_results WHERE _id IS NULL""")

            execSQL("""ALTER TABLE search_results RENAME TO search_results_old""")

            // _id becomes the AUTOINCREMENT rowid key. search_def_id and guid must already be
            // non-null in every row.
            execSQL("""    CREATE TABLE search_results (
        _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
        search_def_id INTEGER NOT NULL,
        guid TEXT NOT NULL
);""")

            execSQL("""INSERT INTO search_results SELECT * FROM search_results_old""")

            execSQL("""DROP TABLE search_results_old""")
        }

        db.transaction {

            // Both columns form the key, so a row missing either one is deleted.
            execSQL("""DELETE FROM shared_nb WHERE notebook_guid IS NULL OR user_row_id IS NULL""")

            execSQL("""ALTER TABLE shared_nb RENAME TO shared_nb_old""")

            execSQL("""    CREATE TABLE shared_nb (
        notebook_guid TEXT NOT NULL,
        user_row_id TEXT NOT NULL,
        PRIMARY KEY (notebook_guid, user_row_id)
);""")

            execSQL("""INSERT INTO shared_nb SELECT * FROM shared_nb_old""")

            execSQL("""DROP TABLE shared_nb_old""")

            execSQL("""CREATE INDEX index_shared_notebooks_notebook_guid ON shared_nb (notebook_guid)""")
        }

        db.transaction {

            // shared_notes gets no cleanup, so all four columns must already be non-null for the
            // copy to succeed.
            execSQL("""ALTER TABLE shared_notes RENAME TO shared_notes_old""")

            execSQL("""    CREATE TABLE shared_notes (
        note_guid TEXT NOT NULL,
        user_id INTEGER NOT NULL,
        recipient_identity INTEGER NOT NULL,
        privilege INTEGER NOT NULL,
        PRIMARY KEY (note_guid, recipient_identity)
);""")

            execSQL("""INSERT INTO shared_notes SELECT * FROM shared_notes_old""")

            execSQL("""DROP TABLE shared_notes_old""")

            // recipient_identity is the second key column, so lookups by it alone need this index.
            execSQL("""CREATE INDEX index_shared_notes_recipient_identity_id ON shared_notes (recipient_identity)""")
        }

        db.transaction {

            execSQL("""ALTER TABLE shortcuts_log ADD id INTEGER""")

            // A missing caused_local_modification becomes 0 before the copy, since the new column
            // is NOT NULL.
            execSQL("""UPDATE shortcuts_log SET caused_local_modification = 0 WHERE caused_local_modification IS NULL""")

            execSQL("""ALTER TABLE shortcuts_log RENAME TO shortcuts_log_old""")

            // id is declared last and as the AUTOINCREMENT rowid, so the column layout no longer
            // follows shortcuts_log_old by position.
            execSQL("""    CREATE TABLE shortcuts_log (
        shortcut_type TEXT NOT NULL,
        identifier TEXT,
        linked_notebook_guid TEXT,
        caused_local_modification INTEGER NOT NULL DEFAULT 0,
        id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT
);""")

            // The columns are named explicitly, and each row's existing `rowid` is copied into the
            // new id. Rows keep their identity and order, and new rows are numbered above them.
            execSQL("""INSERT INTO shortcuts_log
SELECT shortcut_type,
     identifier,
     linked_notebook_guid,
     caused_local_modification,
     `rowid`
FROM shortcuts_log_old""")

            execSQL("""DROP TABLE shortcuts_log_old""")
        }

        db.transaction {

            // The three flags are defaulted to 0. sticker_id, the new key, is not cleaned, so it
            // must already be set in every row.
            execSQL("""UPDATE smart_tags_table SET tag_linked = 0 WHERE tag_linked IS NULL""")
            execSQL("""UPDATE smart_tags_table SET notebook_linked = 0 WHERE notebook_linked IS NULL""")
            execSQL("""UPDATE smart_tags_table SET notebook_business = 0 WHERE notebook_business IS NULL""")

            execSQL("""ALTER TABLE smart_tags_table RENAME TO smart_tags_table_old""")

            execSQL("""    CREATE TABLE smart_tags_table (
        sticker_id INTEGER NOT NULL,
        tag_guid TEXT DEFAULT NULL,
        notebook_guid TEXT DEFAULT NULL,
        tag_linked INTEGER NOT NULL DEFAULT 0,
        notebook_linked INTEGER NOT NULL DEFAULT 0,
        notebook_business INTEGER NOT NULL DEFAULT 0,
        PRIMARY KEY (sticker_id)
);""")

            execSQL("""INSERT INTO smart_tags_table SELECT * FROM smart_tags_table_old""")

            execSQL("""DROP TABLE smart_tags_table_old""")
        }

        db.transaction {

            // note_guid becomes the key, and the two counters are defaulted to 0.
            execSQL("""DELETE FROM snippets_table WHERE note_guid IS NULL""")

            execSQL("""UPDATE snippets_table SET res_count = 0 WHERE res_count IS NULL""")
            execSQL("""UPDATE snippets_table SET has_multiple_mime_types = 0 WHERE has_multiple_mime_types IS NULL""")

            execSQL("""ALTER TABLE snippets_table RENAME TO snippets_table_old""")

            // bit_mask is the one column given a DEFAULT that stays nullable, as its inline SQL
            // comment notes.
            execSQL("""    CREATE TABLE snippets_table (
        note_guid TEXT NOT NULL,
        usn INTEGER NOT NULL DEFAULT 0,
        mime_type TEXT DEFAULT NULL,
        res_count INTEGER NOT NULL DEFAULT 0,
        has_multiple_mime_types INTEGER NOT NULL DEFAULT 0,
        snippet TEXT DEFAULT NULL,
        res_guid TEXT DEFAULT NULL,
        bit_mask INTEGER DEFAULT 0, -- nullable
        PRIMARY KEY (note_guid)
);""")

            execSQL("""INSERT INTO snippets_table SELECT * FROM snippets_table_old""")

            execSQL("""DROP TABLE snippets_table_old""")
        }

        db.transaction {

            // The string-group triggers query this table by start_char. As the primary key,
            // start_char can hold at most one group_char per character, so the copy fails if two
            // old rows share a start_char.
            execSQL("""DELETE FROM string_grouping_lookup WHERE start_char IS NULL""")

            execSQL("""ALTER TABLE string_grouping_lookup RENAME TO string_grouping_lookup_old""")

            execSQL("""    CREATE TABLE string_grouping_lookup (
        start_char TEXT NOT NULL,
        group_char TEXT DEFAULT NULL,
        PRIMARY KEY (start_char)
);""")

            execSQL("""INSERT INTO string_grouping_lookup SELECT * FROM string_grouping_lookup_old""")

            execSQL("""DROP TABLE string_grouping_lookup_old""")
        }

        db.transaction {

            // Only linked_notebook_guid is cleaned. guid, type and date are also NOT NULL with no
            // default, so the copy expects them to be set.
            execSQL("""DELETE FROM sync_errors WHERE linked_notebook_guid IS NULL""")

            execSQL("""UPDATE sync_errors SET recoverable_err = 0 WHERE recoverable_err IS NULL""")
            execSQL("""UPDATE sync_errors SET count = 0 WHERE count IS NULL""")

            execSQL("""ALTER TABLE sync_errors RENAME TO sync_errors_old""")

            // The CURRENT_TIMESTAMP default on time applies only to later inserts that omit the
            // column; copied rows keep their old value.
            execSQL("""    CREATE TABLE sync_errors (
        guid TEXT NOT NULL,
        linked_notebook_guid TEXT NOT NULL,
        type INTEGER NOT NULL,
        date INTEGER NOT NULL,
        count INTEGER NOT NULL DEFAULT 0,
        error TEXT DEFAULT NULL,
        usn INTEGER DEFAULT NULL,
        time INTEGER DEFAULT CURRENT_TIMESTAMP,
        content_hash TEXT DEFAULT NULL,
        title_hash TEXT DEFAULT NULL,
        recoverable_err INTEGER NOT NULL DEFAULT 0,
        PRIMARY KEY (guid, linked_notebook_guid)
);""")

            execSQL("""INSERT INTO sync_errors SELECT * FROM sync_errors_old""")

            execSQL("""DROP TABLE sync_errors_old""")
        }

        db.transaction {

            execSQL("""DELETE FROM tags_table WHERE guid IS NULL""")

            execSQL("""ALTER TABLE tags_table RENAME TO tags_table_old""")

            execSQL("""    CREATE TABLE tags_table (
        guid TEXT NOT NULL,
        parent_guid TEXT DEFAULT NULL,
        name TEXT NOT NULL,
        usn INTEGER NOT NULL DEFAULT 0,
        dirty INTEGER NOT NULL DEFAULT 0,
        PRIMARY KEY (guid)
);""")

            execSQL("""INSERT INTO tags_table SELECT * FROM tags_table_old""")

            execSQL("""DROP TABLE tags_table_old""")

            // The unique index on name is built after the copy. Two copied tags with the same name
            // make it fail and roll back the tags_table rebuild.
            execSQL("""CREATE UNIQUE INDEX index_tags_table_unique_name ON tags_table (name)""")
        }

        db.transaction {

            // Rows without a user_id are removed, since user_id becomes NOT NULL.
            execSQL("""DELETE FROM user_info WHERE user_id IS NULL""")

            execSQL("""ALTER TABLE user_info ADD id INTEGER""")

            execSQL("""ALTER TABLE user_info RENAME TO user_info_old""")

            // user_id is no longer the key; a new AUTOINCREMENT id is, so several rows may share a
            // user_id.
            execSQL("""    CREATE TABLE user_info (
        user_id INTEGER NOT NULL,
        name TEXT DEFAULT NULL,
        email TEXT DEFAULT NULL,
        id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT
);""")

            // The old rowid becomes the new id for each row. Naming the columns is required
            // because id sits last in the new table.
            execSQL("""INSERT INTO user_info
SELECT user_id, name, email, `rowid`
FROM user_info_old""")

            execSQL("""DROP TABLE user_info_old""")

            // This index is not unique, which matches the new layout in allowing repeated user_id
            // values.
            execSQL("""CREATE INDEX index_user_info_user_id ON user_info (user_id)""")
        }

        db.transaction {

            // user_id becomes the key, and a NULL same_business becomes 0.
            execSQL("""DELETE FROM user_profile WHERE user_id IS NULL""")

            execSQL("""UPDATE user_profile SET same_business = 0 WHERE same_business IS NULL""")

            execSQL("""ALTER TABLE user_profile RENAME TO user_profile_old""")

            execSQL("""    CREATE TABLE user_profile (
        user_id INTEGER NOT NULL,
        name TEXT DEFAULT NULL,
        email TEXT DEFAULT NULL,
        username TEXT DEFAULT NULL,
        time_joined INTEGER DEFAULT NULL,
        photo_last_updated INTEGER DEFAULT NULL,
        photo_url TEXT DEFAULT NULL,
        same_business INTEGER NOT NULL DEFAULT 0,
        PRIMARY KEY (user_id)
);""")

            execSQL("""INSERT INTO user_profile SELECT * FROM user_profile_old""")

            execSQL("""DROP TABLE user_profile_old""")
        }

        db.transaction {

            // Only the two columns that become NOT NULL are defaulted; usn, business_usn and
            // msg_max_event_id stay nullable and are copied as they are.
            execSQL("""UPDATE usn_state SET initial_update_count = 0 WHERE initial_update_count IS NULL""")
            execSQL("""UPDATE usn_state SET is_backfilling_business = 0 WHERE is_backfilling_business IS NULL""")

            execSQL("""ALTER TABLE usn_state RENAME TO usn_state_old""")

            execSQL("""    CREATE TABLE usn_state (
        usn INTEGER DEFAULT 0,
        business_usn INTEGER DEFAULT 0,
        msg_max_event_id INTEGER DEFAULT 0,
        initial_update_count INTEGER NOT NULL DEFAULT 0,
        is_backfilling_business INTEGER NOT NULL DEFAULT 0,
        id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT
);""")

            // As with shortcuts_log and user_info, each row's rowid becomes its new AUTOINCREMENT
            // id.
            execSQL("""INSERT INTO usn_state
SELECT  usn,
        business_usn,
        msg_max_event_id,
        initial_update_count,
        is_backfilling_business,
        `rowid`
FROM usn_state_old""")

            execSQL("""DROP TABLE usn_state_old""")
        }

        db.transaction {

            // All three columns form the new key, so a row missing any of them is deleted.
            execSQL("""DELETE FROM workspaces_membership WHERE (workspace_guid IS NULL OR recipient_type IS NULL OR recipient_id IS NULL)""")

            execSQL("""ALTER TABLE workspaces_membership RENAME TO workspaces_membership_old""")

            execSQL("""    CREATE TABLE workspaces_membership (
        workspace_guid TEXT NOT NULL,
        recipient_type INTEGER NOT NULL,
        recipient_id INTEGER NOT NULL,
        sharer_user_id INTEGER DEFAULT NULL,
        entity_owner_id INTEGER DEFAULT NULL,
        service_created INTEGER DEFAULT NULL,
        service_updated INTEGER DEFAULT NULL,
        privilege INTEGER DEFAULT NULL,
        restrictions_for_manage INTEGER DEFAULT NULL,
        PRIMARY KEY (workspace_guid, recipient_type, recipient_id)
);""")

            execSQL("""INSERT INTO workspaces_membership SELECT * FROM workspaces_membership_old""")

            execSQL("""DROP TABLE workspaces_membership_old""")
        }

        db.transaction {

            // Six counters and flags are defaulted to 0, and workspace_type to 1, the same value
            // as its new DEFAULT. backing_notebook_guid is NOT NULL with no default and is not
            // cleaned.
            execSQL("""DELETE FROM workspaces WHERE guid IS NULL""")

            execSQL("""UPDATE workspaces SET sharing_update_counter = 0 WHERE sharing_update_counter IS NULL""")
            execSQL("""UPDATE workspaces SET workspace_restrictions = 0 WHERE workspace_restrictions IS NULL""")
            execSQL("""UPDATE workspaces SET notebook_restrictions = 0 WHERE notebook_restrictions IS NULL""")
            execSQL("""UPDATE workspaces SET workspace_update_count = 0 WHERE workspace_update_count IS NULL""")
            execSQL("""UPDATE workspaces SET needs_catch_up = 0 WHERE needs_catch_up IS NULL""")
            execSQL("""UPDATE workspaces SET is_dirty = 0 WHERE is_dirty IS NULL""")
            execSQL("""UPDATE workspaces SET workspace_type = 1 WHERE workspace_type IS NULL""")

            execSQL("""ALTER TABLE workspaces RENAME TO workspaces_old""")

            execSQL("""    CREATE TABLE workspaces (
        guid TEXT NOT NULL,
        contact_id INTEGER DEFAULT NULL,
        name TEXT DEFAULT NULL,
        backing_notebook_guid TEXT NOT NULL,
        service_created INTEGER DEFAULT NULL,
        service_updated INTEGER DEFAULT NULL,
        user_id INTEGER DEFAULT NULL,
        usn INTEGER NOT NULL DEFAULT 0,
        sharing_update_counter INTEGER NOT NULL DEFAULT 0,
        workspace_restrictions INTEGER NOT NULL DEFAULT 0,
        notebook_restrictions INTEGER NOT NULL DEFAULT 0,
        workspace_update_count INTEGER NOT NULL DEFAULT 0,
        needs_catch_up INTEGER NOT NULL DEFAULT 0,
        is_dirty INTEGER NOT NULL DEFAULT 0,
        description_text TEXT DEFAULT NULL,
        workspace_type INTEGER NOT NULL DEFAULT 1,
        PRIMARY KEY (guid)
);""")

            // The copy assumes workspaces_old has these sixteen columns in the same order.
            execSQL("""INSERT INTO workspaces SELECT * FROM workspaces_old""")

            execSQL("""DROP TABLE workspaces_old""")
        }
    }
}
