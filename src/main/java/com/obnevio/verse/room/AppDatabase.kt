/*
 * Room database holding only Attachment entities at schema version 1, reached through an
 * AttachmentDao.
 */
package com.obnevio.verse.room

import androidx.room.Database
import androidx.room.RoomDatabase
import attachment.AttachmentDao
import attachment.model.Attachment

@Database(entities = [Attachment::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getPageDao(): AttachmentDao
}
