package com.evernote.android.room.migrations.helpers

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.transaction

/**
 * The part of the move to schema 127 that rebuilds remote_notebooks, the table that the provider's
 * upgrades built from linked_notebooks. It runs in its own transaction, in the same steps as the
 * other tables' blocks: cleanup, rename, create, copy, drop, and then the indexes and triggers.
 */
object DatabaseSchemaHelper {

    @JvmStatic
    fun updateSchema(db: SupportSQLiteDatabase) {
        db.transaction {

            execSQL("""DELETE FROM remote_notebooks WHERE guid IS NULL""")

            // Columns that turn NOT NULL take their old default where they hold null.
            execSQL("""UPDATE remote_notebooks SET dirty = 0 WHERE dirty IS NULL""")
            execSQL("""UPDATE remote_notebooks SET permissions = 0 WHERE permissions IS NULL""")
            execSQL("""UPDATE remote_notebooks SET subscription_settings = 0 WHERE subscription_settings IS NULL""")
            execSQL("""UPDATE remote_notebooks SET are_subscription_settings_dirty = 0 WHERE are_subscription_settings_dirty IS NULL""")
            execSQL("""UPDATE remote_notebooks SET needs_catch_up = 0 WHERE needs_catch_up IS NULL""")
            execSQL("""UPDATE remote_notebooks SET note_count = 0 WHERE note_count IS NULL""")
            execSQL("""UPDATE remote_notebooks SET nb_order = 0 WHERE nb_order IS NULL""")
            execSQL("""UPDATE remote_notebooks SET linked_update_count = 0 WHERE linked_update_count IS NULL""")
            execSQL("""UPDATE remote_notebooks SET published_to_business = 0 WHERE published_to_business IS NULL""")
            execSQL("""UPDATE remote_notebooks SET share_name_dirty = 0 WHERE share_name_dirty IS NULL""")
            execSQL("""UPDATE remote_notebooks SET stack_dirty = 0 WHERE stack_dirty IS NULL""")
            execSQL("""UPDATE remote_notebooks SET downloaded = 0 WHERE downloaded IS NULL""")
            execSQL("""UPDATE remote_notebooks SET notebook_usn = 0 WHERE notebook_usn IS NULL""")
            execSQL("""UPDATE remote_notebooks SET workspace_association_dirty = 0 WHERE workspace_association_dirty IS NULL""")

            execSQL("""ALTER TABLE remote_notebooks RENAME TO remote_notebooks_old""")

            // The columns keep the order of the old table, which the copy below relies on.
            execSQL("""CREATE TABLE remote_notebooks (
    guid TEXT NOT NULL,
    usn INTEGER NOT NULL,
    share_name TEXT DEFAULT NULL,
    user_name TEXT DEFAULT NULL,
    shard_id TEXT DEFAULT NULL,
    share_key TEXT DEFAULT NULL,
    uri TEXT DEFAULT NULL,
    uploaded INTEGER NOT NULL,
    sync_mode INTEGER NOT NULL,
    notebook_guid TEXT DEFAULT NULL,
    notestore_url TEXT DEFAULT NULL,
    web_prefix_url TEXT DEFAULT NULL,
    stack TEXT DEFAULT NULL,
    dirty INTEGER NOT NULL DEFAULT 0,
    permissions INTEGER NOT NULL DEFAULT 0,
    business_id INTEGER DEFAULT NULL,
    subscription_settings INTEGER NOT NULL DEFAULT 0,
    are_subscription_settings_dirty INTEGER NOT NULL DEFAULT 0,
    share_id INTEGER DEFAULT NULL,
    user_id INTEGER DEFAULT 0,
    needs_catch_up INTEGER NOT NULL DEFAULT 0,
    note_count INTEGER NOT NULL DEFAULT 0,
    nb_order INTEGER NOT NULL DEFAULT 0,
    linked_update_count INTEGER NOT NULL DEFAULT 0,
    contact TEXT DEFAULT NULL,
    user_last_updated INTEGER DEFAULT 0,
    published_to_business INTEGER NOT NULL DEFAULT 0,
    share_name_dirty INTEGER NOT NULL DEFAULT 0,
    stack_dirty INTEGER NOT NULL DEFAULT 0,
    downloaded INTEGER NOT NULL DEFAULT 0,
    name_string_group TEXT DEFAULT NULL,
    name_num_val INTEGER DEFAULT 0,
    stack_string_group TEXT DEFAULT NULL,
    stack_num_val INTEGER DEFAULT 0,
    remote_source INTEGER NOT NULL,
    notebook_usn INTEGER NOT NULL DEFAULT 0,
    service_created INTEGER DEFAULT 0,
    service_updated INTEGER DEFAULT 0,
    workspace_association_dirty INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (guid)
)""")

            execSQL("""INSERT INTO remote_notebooks SELECT * FROM remote_notebooks_old""")

            execSQL("""DROP TABLE remote_notebooks_old""")

            execSQL("""CREATE INDEX index_remote_notebooks_notebook_guid ON remote_notebooks (notebook_guid)""")

            execSQL("""CREATE INDEX index_remote_notebooks_share_name ON remote_notebooks (
    name_string_group COLLATE LOCALIZED ASC,
    name_num_val ASC,
    share_name COLLATE LOCALIZED ASC,
    share_name COLLATE UNICODE ASC
);""")

            // The old triggers went with the renamed table; they are made again on the new one,
            // filling the name and stack sort fields as the provider's triggers did.
            execSQL("""DROP TRIGGER IF EXISTS remote_notebooks_insert_name_string_group""")
            execSQL("""DROP TRIGGER IF EXISTS remote_notebooks_update_name_string_group""")

            execSQL("""CREATE TRIGGER remote_notebooks_insert_name_string_group
AFTER INSERT ON remote_notebooks
FOR EACH ROW

BEGIN
$SORT_FIELDS_BODY
END""")

            execSQL("""CREATE TRIGGER remote_notebooks_update_name_string_group
AFTER UPDATE OF share_name, stack ON remote_notebooks
FOR EACH ROW

BEGIN
$SORT_FIELDS_BODY
END""")
        }
    }

    /** Fills the name and stack sort fields of the row just written, as for the notebooks. */
    private const val SORT_FIELDS_BODY = """    UPDATE remote_notebooks
    SET name_string_group = (
            SELECT group_char
            FROM string_grouping_lookup
            WHERE start_char = substr(NEW.share_name, 1, 1)
            )
    WHERE remote_notebooks.guid = NEW.guid;

    UPDATE remote_notebooks
    SET name_string_group = UPPER(substr(NEW.share_name, 1, 1))
    WHERE (remote_notebooks.guid = NEW.guid AND name_string_group IS NULL);

    UPDATE remote_notebooks
    SET name_num_val = NEW.share_name * 1
    WHERE remote_notebooks.guid = NEW.guid;

    UPDATE remote_notebooks
    SET stack_num_val = NEW.stack * 1
    WHERE remote_notebooks.guid = NEW.guid;

    UPDATE remote_notebooks
    SET stack_string_group = (
            SELECT group_char
            FROM string_grouping_lookup
            WHERE start_char = substr(NEW.stack, 1, 1)
            )
    WHERE remote_notebooks.guid = NEW.guid;

    UPDATE remote_notebooks
    SET stack_string_group = UPPER(substr(NEW.stack, 1, 1))
    WHERE (remote_notebooks.guid = NEW.guid AND stack_string_group IS NULL);"""
}
