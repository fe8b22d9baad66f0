/*
 * Room database implementation for AppDatabase with one table, Attachment, at schema version 1 and
 * a fixed identity hash. createOpenHelper creates the table on first run and writes the hash into
 * Room's master table. On every open it hands the database to the base class and starts the
 * invalidation tracker, which watches Attachment. clearAllTables empties that table in one
 * transaction, and getPageDao lazily builds one shared AttachmentDaoImpl over this database.
 */
package com.obnevio.verse.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import attachment.AttachmentDao;
import attachment.AttachmentDaoImpl;

/**
 * The database class Room.databaseBuilder looks up for AppDatabase: the Attachment table as the
 * entity and AttachmentDaoImpl declare it (version 1).
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String IDENTITY_HASH = "attachment-v1";
    /**
     * The primary key spans hash, noteGuid, spaceGuid and userId, so the same file hash can have
     * one row per note, space and user; fileName and fileSize may be null.
     */
    private static final String CREATE_ATTACHMENT = "CREATE TABLE IF NOT EXISTS `Attachment` (`noteGuid` TEXT NOT NULL, `spaceGuid` TEXT NOT NULL, `hash` TEXT NOT NULL, `mime` TEXT NOT NULL, `fileName` TEXT, `fileSize` INTEGER, `downloadState` TEXT NOT NULL, `uploadStatus` TEXT NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`hash`, `noteGuid`, `spaceGuid`, `userId`))";
    private volatile AttachmentDao attachmentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_ATTACHMENT);
                // Storing the hash in the master table lets Room compare the schema on later opens
                // against IDENTITY_HASH.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Attachment`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The base class keeps this handle, and the tracker is set up on the same database
                // so that later writes to Attachment are reported.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "Attachment");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Putting endTransaction in the finally block rolls the delete back if it throws, because
        // setTransactionSuccessful is then never reached.
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `Attachment`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AttachmentDao getPageDao() {
        // Double-checked locking: the volatile field lets the unlocked read skip the lock once the
        // DAO exists, and the second check stops two threads from each building one.
        if (attachmentDao == null) {
            synchronized (this) {
                if (attachmentDao == null) {
                    attachmentDao = new AttachmentDaoImpl(this);
                }
            }
        }
        return attachmentDao;
    }
}
