/*
 * Builds every table of a fresh account database in one pass. create first asks each table
 * upgrader to make its newest layout, then adds the work chat tables, then runs the fixed texts in
 * TABLES in array order. Last, it adds to notes, linked_notes and notebooks any column the app
 * reads that those layouts lack. That step reads each table's present column names first, so it
 * adds only the missing ones. createMessagingTables can also be called alone, and its own CREATE
 * statements use IF NOT EXISTS.
 */
package com.evernote.provider.dbupgrade

import android.database.sqlite.SQLiteDatabase

/**
 * The tables of an account's own database (Account.databaseHelper) as a new install makes them, at
 * schema VERSION: the table upgraders' newest layouts; for the tables no upgrader makes, the CREATE
 * TABLE texts of the move to schema 127 (Migration126To127) and the Room entities' keys.
 */
object AccountDatabaseSchema {

    /** The schema the upgraders' createTable(db) build (EvernoteDatabaseUpgradeHelper's current one). */
    const val VERSION = 137

    /**
     * The order matters. The column step at the end queries notes, linked_notes and notebooks, so
     * it must run after the upgraders and TABLES have made them, because rawQuery on a missing
     * table throws. The texts in TABLES are plain CREATE TABLE and CREATE INDEX statements, so
     * this expects a database that does not yet have those tables. SQLite rejects a CREATE TABLE
     * for a name that already exists.
     */
    @JvmStatic
    fun create(db: SQLiteDatabase) {
        // Each upgrader's createTable builds that table at its newest layout, the one matching
        // VERSION.
        StringGroupingLookupTableUpgrade.createTable(db)
        UploadStateTableUpgrade.createTable(db)
        NotesTableUpgrade.createTable(db)
        LinkedNotesTableUpgrade.createTable(db)
        RemoteNotebooksTableUpgrade.createTable(db)
        SharedNotebookTableUpgrade.createTable(db)
        SharedNotesTableUpgrade.createTable(db)
        UserInfoTableUpgrade.createTable(db)
        UserProfileTableUpgrade.createTable(db)
        SyncStateTableUpgrade.createTable(db)
        SavedSearchesTableUpgrade.createTable(db)
        SearchDefinitionsTableUpgrade.createTable(db)
        SearchHistoryTableUpgrade.createTable(db)
        RecipientCacheTableUpgrade.createTable(db)
        WorkspacesTableUpgrade.createTable(db)
        WorkspaceMembershipTableUpgrade.createTable(db)
        WorkspaceToNotebookTableUpgrade.createTable(db)
        // The chat tables come from the same method other callers use on their own, so both paths
        // build the same layouts.
        createMessagingTables(db)
        // Statements run in array order. The unique index on tags_table follows that table's
        // CREATE in the array, which is required because an index needs its table to exist first.
        TABLES.forEach(db::execSQL)
        // columns the app reads that these tables lack: the note lists' (NoteHelper.PROJECTION), the default notebook
        for ((table, columns) in arrayOf("notes" to NOTE_LIST_COLUMNS, "linked_notes" to NOTE_LIST_COLUMNS,
                "notebooks" to arrayOf("is_default INTEGER"))) {
            // A LIMIT 0 query returns no rows, but its cursor still reports the table's column
            // names. use closes the cursor even if reading the names throws.
            val present = db.rawQuery("SELECT * FROM $table LIMIT 0", null).use { it.columnNames.toSet() }
            // The text before the first space is the column name. For example, "note_size INTEGER"
            // gives note_size, which is skipped if the table already has it and otherwise added.
            // SQLite's ADD COLUMN takes one column per statement, hence one ALTER for each missing
            // column. Rows already present read NULL in the new columns, since these definitions
            // carry no DEFAULT.
            columns.filter { it.substringBefore(' ') !in present }.forEach { db.execSQL("ALTER TABLE $table ADD COLUMN $it") }
        }
    }

    /** The work chat's tables: threads, messages, their participants, changes and attachments, contacts; where missing. */
    @JvmStatic
    fun createMessagingTables(db: SQLiteDatabase) {
        MessageThreadsTableUpgrade.createTable(db)
        MessagesTableUpgrade.createTable(db)
        OutboundMessageThreadsTableUpgrade.createTable(db)
        OutboundMessagesTableUpgrade.createTable(db)
        OutboundMessageThreadChangesTableUpgrade.createTable(db)
        OutboundReshareRecipientsTableUpgrade.createTable(db)
        OutboundThreadContactsTableUpgrade.createTable(db)
        // identities is keyed by identity_id. deactivated, same_business and blocked are NOT NULL
        // with DEFAULT 0, so an insert that leaves them out stores 0 rather than NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS identities (identity_id INTEGER NOT NULL, contact_id TEXT DEFAULT NULL," +
            " name TEXT DEFAULT NULL, contact_type INTEGER DEFAULT NULL, photo_url TEXT DEFAULT NULL," +
            " photo_last_updated INTEGER DEFAULT NULL, user_id INTEGER DEFAULT NULL, deactivated INTEGER DEFAULT 0 NOT NULL," +
            " same_business INTEGER DEFAULT 0 NOT NULL, blocked_timestamp INTEGER DEFAULT NULL, event_id INTEGER DEFAULT NULL," +
            " blocked INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY (identity_id))")
        // The composite key lets a participant appear once per thread. A second insert of the same
        // pair conflicts on the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS message_thread_participants (message_thread_id INTEGER NOT NULL," +
            " participant_id INTEGER NOT NULL, PRIMARY KEY (message_thread_id, participant_id))")
        // The key is (id, message_thread_id), so a change id only has to be unique within its
        // thread.
        db.execSQL("CREATE TABLE IF NOT EXISTS message_thread_changes (id INTEGER NOT NULL, change_type INTEGER DEFAULT NULL," +
            " message_thread_id INTEGER NOT NULL, changed_by_user_id INTEGER DEFAULT NULL, changed_at INTEGER DEFAULT NULL," +
            " event_id INTEGER DEFAULT NULL, string_value TEXT DEFAULT NULL, identity_id INTEGER DEFAULT NULL," +
            " PRIMARY KEY (id, message_thread_id))")
        // Attachments are keyed by id alone. message_id and message_thread_id are NOT NULL, so
        // every row must name both its message and its thread.
        db.execSQL("CREATE TABLE IF NOT EXISTS message_attachments (id INTEGER NOT NULL, guid TEXT DEFAULT NULL," +
            " message_id INTEGER NOT NULL, message_thread_id INTEGER NOT NULL, ordering INTEGER NOT NULL, shard_id TEXT DEFAULT NULL," +
            " type INTEGER NOT NULL, title TEXT DEFAULT NULL, user_id INTEGER NOT NULL, note_store_url TEXT DEFAULT NULL," +
            " web_prefix_url TEXT DEFAULT NULL, snippet TEXT DEFAULT NULL, PRIMARY KEY (id))")
        // Outbound attachments point at outbound_message_id. Unlike message_attachments, user_id
        // here may be NULL, and the table adds a nullable privilege column.
        db.execSQL("CREATE TABLE IF NOT EXISTS outbound_message_attachments (id INTEGER NOT NULL, guid TEXT DEFAULT NULL," +
            " outbound_message_id INTEGER NOT NULL, ordering INTEGER NOT NULL, shard_id TEXT DEFAULT NULL, type INTEGER NOT NULL," +
            " title TEXT DEFAULT NULL, snippet TEXT DEFAULT NULL, privilege INTEGER DEFAULT NULL, user_id INTEGER DEFAULT NULL," +
            " PRIMARY KEY (id))")
    }

    /**
     * Column definitions added to both notes and linked_notes when missing, each written as "name
     * TYPE". create compares only the name part.
     */
    private val NOTE_LIST_COLUMNS = arrayOf("linked_notebook_guid TEXT", "note_size INTEGER", "notebook_name TEXT",
        "reminder_order INTEGER", "shard_id TEXT", "share_state INTEGER", "linked_notebook_restrictions INTEGER",
        "notebook_restrictions INTEGER", "thumbnail_hash TEXT", "has_resources INTEGER", "is_shared INTEGER",
        "business_id INTEGER", "owner_type INTEGER")

    /**
     * CREATE texts for the tables no upgrader makes, run by create in this order. They have no IF
     * NOT EXISTS, so each fails on a database that already has its table.
     */
    private val TABLES = arrayOf(
        "CREATE TABLE notebooks (guid TEXT NOT NULL, name TEXT DEFAULT NULL, usn INTEGER NOT NULL, dirty INTEGER NOT NULL DEFAULT 0," +
            " stack TEXT DEFAULT NULL, offline INTEGER NOT NULL, published INTEGER NOT NULL DEFAULT 0, published_uri TEXT DEFAULT NULL," +
            " published_description TEXT DEFAULT NULL, shared_notebook_ids TEXT DEFAULT NULL, note_count INTEGER NOT NULL DEFAULT 0," +
            " nb_order INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0," +
            " downloaded INTEGER NOT NULL DEFAULT 0, name_string_group TEXT DEFAULT NULL, name_num_val INTEGER DEFAULT 0," +
            " stack_string_group TEXT DEFAULT NULL, stack_num_val INTEGER DEFAULT 0, service_created INTEGER DEFAULT 0," +
            " service_updated INTEGER DEFAULT 0, PRIMARY KEY (guid))",
        "CREATE TABLE tags_table (guid TEXT NOT NULL, parent_guid TEXT DEFAULT NULL, name TEXT NOT NULL," +
            " usn INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (guid))",
        "CREATE UNIQUE INDEX index_tags_table_unique_name ON tags_table (name)",
        "CREATE TABLE linked_tags_table (guid TEXT NOT NULL, parent_guid TEXT DEFAULT NULL, name TEXT NOT NULL," +
            " usn INTEGER NOT NULL DEFAULT 0, dirty INTEGER NOT NULL DEFAULT 0, linked_notebook_guid TEXT NOT NULL," +
            " id_type INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (guid, linked_notebook_guid))",
        "CREATE TABLE note_tag (note_guid TEXT NOT NULL, tag_guid TEXT NOT NULL, PRIMARY KEY (note_guid, tag_guid))",
        "CREATE TABLE linked_note_tag (note_guid TEXT NOT NULL, tag_guid TEXT NOT NULL, PRIMARY KEY (note_guid, tag_guid))",
        "CREATE TABLE resources (guid TEXT NOT NULL, note_guid TEXT NOT NULL, resource_file TEXT DEFAULT NULL," +
            " mime TEXT DEFAULT NULL, width INTEGER DEFAULT NULL, height INTEGER DEFAULT NULL, usn INTEGER NOT NULL DEFAULT 0," +
            " hash TEXT NOT NULL, cached INTEGER NOT NULL DEFAULT 0, length INTEGER NOT NULL DEFAULT 0," +
            " dirty INTEGER NOT NULL DEFAULT 0, has_recognition INTEGER NOT NULL, source_url TEXT DEFAULT NULL," +
            " timestamp INTEGER DEFAULT NULL, latitude REAL DEFAULT NULL, longitude REAL DEFAULT NULL, altitude REAL DEFAULT NULL," +
            " camera_make TEXT DEFAULT NULL, camera_model TEXT DEFAULT NULL, filename TEXT DEFAULT NULL," +
            " attachment INTEGER NOT NULL DEFAULT 0, reco_cached INTEGER NOT NULL DEFAULT 0, ink_signature TEXT DEFAULT NULL," +
            " PRIMARY KEY (guid))",
        "CREATE TABLE linked_resources (guid TEXT NOT NULL, note_guid TEXT NOT NULL, resource_file TEXT DEFAULT NULL," +
            " mime TEXT NOT NULL, width INTEGER DEFAULT NULL, height INTEGER DEFAULT NULL, usn INTEGER DEFAULT NULL," +
            " hash TEXT NOT NULL, cached INTEGER NOT NULL DEFAULT 0, length INTEGER NOT NULL, dirty INTEGER NOT NULL DEFAULT 0," +
            " has_recognition INTEGER NOT NULL, source_url TEXT DEFAULT NULL, timestamp INTEGER DEFAULT NULL," +
            " latitude REAL DEFAULT NULL, longitude REAL DEFAULT NULL, altitude REAL DEFAULT NULL, camera_make TEXT DEFAULT NULL," +
            " camera_model TEXT DEFAULT NULL, filename TEXT DEFAULT NULL, attachment INTEGER NOT NULL DEFAULT 0," +
            " linked_notebook_guid TEXT NOT NULL, reco_cached INTEGER NOT NULL DEFAULT 0, ink_signature TEXT DEFAULT NULL," +
            " PRIMARY KEY (linked_notebook_guid, guid))",
        "CREATE TABLE data_loss_reports (guid TEXT NOT NULL, error_code INTEGER NOT NULL DEFAULT 0, param TEXT DEFAULT NULL," +
            " do_not_prompt_user INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (guid))",
        "CREATE TABLE guid_updates (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, usn INTEGER NOT NULL DEFAULT 0," +
            " new_guid TEXT NOT NULL, old_guid TEXT NOT NULL)",
        "CREATE TABLE linked_search_history (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `query` TEXT NOT NULL," +
            " updated INTEGER DEFAULT NULL, linked_notebook_guid TEXT DEFAULT NULL)",
        "CREATE TABLE snippets_table (note_guid TEXT NOT NULL, usn INTEGER NOT NULL DEFAULT 0, mime_type TEXT DEFAULT NULL," +
            " res_count INTEGER NOT NULL DEFAULT 0, has_multiple_mime_types INTEGER NOT NULL DEFAULT 0, snippet TEXT DEFAULT NULL," +
            " res_guid TEXT DEFAULT NULL, bit_mask INTEGER DEFAULT 0, PRIMARY KEY (note_guid))",
        // the Room entity's columns, and the shortcut's linked notebook the shortcut tasks write
        "CREATE TABLE shortcuts (id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, shortcut_order INTEGER NOT NULL," +
            " shortcut_type TEXT NOT NULL, notebook_guid TEXT, linked_notebook_guid TEXT)",
        // the Room entity NoteAttributesMapData (the note attribute map ThirdPartyIntegrationProvider reads)
        "CREATE TABLE note_attribs_map_data (guid TEXT NOT NULL, `key` TEXT NOT NULL, value TEXT, map_type INTEGER NOT NULL," +
            " PRIMARY KEY (guid, `key`))",
        "CREATE TABLE smart_tags_table (sticker_id INTEGER NOT NULL, tag_guid TEXT DEFAULT NULL, notebook_guid TEXT DEFAULT NULL," +
            " tag_linked INTEGER NOT NULL DEFAULT 0, notebook_linked INTEGER NOT NULL DEFAULT 0," +
            " notebook_business INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (sticker_id))")
}
