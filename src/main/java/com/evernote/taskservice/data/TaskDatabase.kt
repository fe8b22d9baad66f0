package com.evernote.taskservice.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.evernote.Evernote
import com.evernote.provider.dbupgrade.TaskNoteTableUpgrade
import com.evernote.provider.dbupgrade.TaskRuleTableUpgrade
import com.evernote.provider.dbupgrade.TaskTableUpgrade
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The tasks' own database: the task table (lists and tasks), task_rule and task_note, made by the
 * table upgraders at the current schema.
 */
internal class TaskDatabase private constructor() :
    SQLiteOpenHelper(Evernote.getAppContext(), "tasks.db", null, 137) {

    override fun onCreate(db: SQLiteDatabase) {
        TaskTableUpgrade.upgrade(db, 136)
        TaskRuleTableUpgrade.upgrade(db, 137)
        TaskNoteTableUpgrade.upgrade(db, 137)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        val instance: TaskDatabase by lazy { TaskDatabase() }

        val db: SQLiteDatabase get() = instance.writableDatabase

        /** Runs [block] off the main thread; its result, if any, arrives on the main thread. */
        fun <T : Any> io(block: () -> T?): Observable<T> =
            Observable.defer { block()?.let { Observable.just(it) } ?: Observable.empty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        fun <T> query(sql: String, args: Array<String?>, row: (Cursor) -> T): List<T> =
            db.rawQuery(sql, args).use { c ->
                val list = ArrayList<T>()
                while (c.moveToNext()) list.add(row(c))
                list
            }

        /** Runs [block] on the caller's thread, for the sync service. */
        fun <T : Any> now(block: () -> T): Observable<T> = Observable.fromCallable(block)

        /** Marks the rows with the given keys as sent to the task server. */
        fun markSynced(table: String, key: String, keys: List<String?>): Boolean {
            val values = ContentValues().apply {
                put("dirty", 0)
                put("sync_state", 1)
                put("sync_time", System.currentTimeMillis())
            }
            return keys.sumOf { db.update(table, values, "$key=?", arrayOf(it)) } == keys.size
        }

        fun save(table: String, values: ContentValues): Boolean =
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }
}

internal fun Cursor.str(name: String): String? = getColumnIndex(name).let { if (it < 0 || isNull(it)) null else getString(it) }

internal fun Cursor.long(name: String, default: Long = -1): Long = getColumnIndex(name).let { if (it < 0 || isNull(it)) default else getLong(it) }

internal fun Cursor.int(name: String, default: Int = 0): Int = getColumnIndex(name).let { if (it < 0 || isNull(it)) default else getInt(it) }
