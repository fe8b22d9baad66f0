package data.vocabulary.local.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.evernote.client.Account
import com.obnevio.everscan.bean.VocabularyPro
import com.obnevio.login.AppGlobals
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The account's word book (the scan pen's vocabulary), in the account database's vocabulary_data
 * table. A row is dirty while it holds local changes the server has not had yet.
 */
object VocabularyDao {
    private const val TABLE = "vocabulary_data"

    private val COLUMNS = arrayOf("id", "key", "value", "create_time", "update_time", "letter", "sync_time",
        "is_structure", "language", "american", "british", "source_device", "resource_hash", "dirty", "active")

    /** Makes the table when the account's database does not have it yet. */
    @JvmStatic
    fun ensureTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (id TEXT PRIMARY KEY, key TEXT, value TEXT, " +
            "create_time INTEGER, update_time INTEGER, letter TEXT, sync_time INTEGER, is_structure INTEGER, " +
            "language INTEGER, american INTEGER, british INTEGER, source_device INTEGER, resource_hash TEXT, " +
            "dirty INTEGER, active INTEGER)")
    }

    private fun db(): SQLiteDatabase =
        AppGlobals.accountManager().account.pronunciationDatabaseHelper.writableDatabase

    private fun <T> io(block: () -> T): Observable<T> = Observable.fromCallable(block).subscribeOn(Schedulers.io())

    private fun read(c: Cursor) = VocabularyPro().apply {
        id = c.getString(0); key = c.getString(1); value = c.getString(2); create_time = c.getLong(3)
        update_time = c.getLong(4); letter = c.getString(5); sync_time = c.getLong(6); is_structure = c.getInt(7)
        language = c.getInt(8); american = c.getInt(9) != 0; british = c.getInt(10) != 0
        source_device = c.getInt(11); resource_hash = c.getString(12); dirty = c.getInt(13) != 0
        active = c.getInt(14) != 0
    }

    private fun values(v: VocabularyPro) = ContentValues().apply {
        put("id", v.id); put("key", v.key); put("value", v.value); put("create_time", v.create_time)
        put("update_time", v.update_time); put("letter", v.letter); put("sync_time", v.sync_time)
        put("is_structure", v.is_structure); put("language", v.language); put("american", v.american)
        put("british", v.british); put("source_device", v.source_device); put("resource_hash", v.resource_hash)
        put("dirty", v.dirty); put("active", v.active)
    }

    /** Adds (or replaces) a word; emits whether the row was written. */
    @JvmStatic
    fun insert(vocabulary: VocabularyPro): Observable<Boolean> = io {
        db().insertWithOnConflict(TABLE, null, values(vocabulary), SQLiteDatabase.CONFLICT_REPLACE) != -1L
    }

    /** The words with local changes, to be sent to the server. */
    @JvmStatic
    fun queryToUpload(): Observable<List<VocabularyPro>> = io {
        db().query(TABLE, COLUMNS, "dirty=?", arrayOf("1"), null, null, null).use { cursor ->
            ArrayList<VocabularyPro>().apply { while (cursor.moveToNext()) add(read(cursor)) }
        }
    }

    /**
     * Marks the words the server took as clean, with the server's time as their sync time; emits how
     * many rows changed.
     */
    @JvmStatic
    fun updatePushed(ids: List<String>, syncTime: Long): Observable<Int> = io {
        val values = ContentValues().apply {
            put("dirty", false)
            put("sync_time", syncTime)
        }
        val db = db()
        var changed = 0
        db.beginTransaction()
        try {
            for (id in ids) {
                changed += db.update(TABLE, values, "id=?", arrayOf(id))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        changed
    }
}

/** The account's database, with its vocabulary_data table made. */
val Account.pronunciationDatabaseHelper: SQLiteOpenHelper
    get() = databaseHelper.also { VocabularyDao.ensureTable(it.writableDatabase) }
