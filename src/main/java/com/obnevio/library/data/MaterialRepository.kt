/*
 * Stores library materials as rows of one SQLite table in the current account's database and
 * exposes reads and writes as Observables. Each operation gets the database through db(), which
 * also creates the table if it is absent, and wraps its work in io() so nothing runs until a
 * subscriber arrives. read and values map between a Material and a row, read by column position in
 * COLUMNS and values by column name, so those two, COLUMNS and the CREATE statement must change
 * together. Deletion takes two steps: deleteMaterial marks a row deleted and dirty, and
 * deleteLocal later removes it.
 */
package com.obnevio.library.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.Operation
import com.obnevio.login.AppGlobals
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The library's materials of the signed-in account, in the account database's library_data
 * table. Every call runs on the io scheduler.
 */
object MaterialRepository {
    private const val TABLE = "library_data"

    /**
     * The projection order is the index order read() uses: position 0 is material_id, 19 is status
     * and 26 is local_cover_image_path. A new column must be appended here and read at the next
     * index.
     */
    private val COLUMNS = arrayOf("material_id", "name", "extension", "thumbnail_hash", "thumbnail_size",
        "resource_hash", "resource_size", "audio_length", "transfer_type", "mime", "create_time", "update_time",
        "client_update_time", "sync_time", "local_type", "local_file_path", "has_local_file", "dirty",
        "has_dirty_file", "status", "sync_state", "account_id", "active", "translate_state", "source", "content",
        "local_cover_image_path")

    /**
     * CREATE TABLE IF NOT EXISTS does nothing once the table exists, but the statement still runs
     * on every access. The database belongs to whichever account is current when the call runs.
     */
    private fun db(): SQLiteDatabase = AppGlobals.accountManager().account.databaseHelper.writableDatabase.also {
        it.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (material_id TEXT PRIMARY KEY, name TEXT, extension TEXT, " +
            "thumbnail_hash TEXT, thumbnail_size TEXT, resource_hash TEXT, resource_size INTEGER, audio_length INTEGER, " +
            "transfer_type INTEGER, mime TEXT, create_time INTEGER, update_time INTEGER, client_update_time INTEGER, " +
            "sync_time INTEGER, local_type INTEGER, local_file_path TEXT, has_local_file INTEGER, dirty INTEGER, " +
            "has_dirty_file INTEGER, status INTEGER, sync_state INTEGER, account_id TEXT, active INTEGER, " +
            "translate_state INTEGER, source INTEGER, content TEXT, local_cover_image_path TEXT)")
    }

    /**
     * fromCallable defers the block until subscription, and any exception thrown inside it reaches
     * the subscriber's error handler.
     */
    private fun <T> io(block: () -> T): Observable<T> = Observable.fromCallable(block).subscribeOn(Schedulers.io())

    /**
     * Rows always come back sorted by update_time, newest first, and use closes the cursor even if
     * reading a row throws.
     */
    private fun query(selection: String?, args: Array<String>?): List<Material> =
        db().query(TABLE, COLUMNS, selection, args, null, null, "update_time DESC").use { cursor ->
            ArrayList<Material>().apply { while (cursor.moveToNext()) add(read(cursor)) }
        }

    private fun read(c: Cursor) = Material().apply {
        materialId = c.getString(0); name = c.getString(1); extension = c.getString(2); thumbnailHash = c.getString(3)
        thumbnailSize = c.getString(4); resourceHash = c.getString(5); resourceSize = c.getLong(6); audioLength = c.getLong(7)
        transferType = c.getInt(8); mime = c.getString(9); createTime = c.getLong(10); updateTime = c.getLong(11)
        clientUpdateTime = c.getLong(12); syncTime = c.getLong(13); localType = c.getInt(14); localFilePath = c.getString(15)
        hasLocalFile = c.getInt(16) != 0; dirty = c.getInt(17) != 0; hasDirtyFile = c.getInt(18) != 0
        // A NULL status stays null instead of becoming 0; loadAll's "status IS NULL" branch relies
        // on this to keep rows that have no operation.
        status = if (c.isNull(19)) null else c.getInt(19); syncState = c.getInt(20); accountId = c.getString(21)
        active = c.getInt(22) != 0; translateState = c.getInt(23); source = c.getInt(24); content = c.getString(25)
        localCoverImagePath = c.getString(26)
        // operation is derived from status, not stored; it is null when status is null or no
        // Operation has a matching id.
        operation = Operation.values().firstOrNull { it.id == status }
    }

    /**
     * Every column is written, including material_id. Booleans are stored as 1 or 0, which matches
     * read()'s "!= 0" checks.
     */
    private fun values(m: Material) = ContentValues().apply {
        put("material_id", m.materialId); put("name", m.name); put("extension", m.extension)
        put("thumbnail_hash", m.thumbnailHash); put("thumbnail_size", m.thumbnailSize); put("resource_hash", m.resourceHash)
        put("resource_size", m.resourceSize); put("audio_length", m.audioLength); put("transfer_type", m.transferType)
        put("mime", m.mime); put("create_time", m.createTime); put("update_time", m.updateTime)
        put("client_update_time", m.clientUpdateTime); put("sync_time", m.syncTime); put("local_type", m.localType)
        put("local_file_path", m.localFilePath); put("has_local_file", m.hasLocalFile); put("dirty", m.dirty)
        put("has_dirty_file", m.hasDirtyFile); put("status", m.status); put("sync_state", m.syncState)
        put("account_id", m.accountId); put("active", m.active); put("translate_state", m.translateState)
        put("source", m.source); put("content", m.content); put("local_cover_image_path", m.localCoverImagePath)
    }

    /** The materials that are not deleted, newest first. */
    @JvmStatic
    fun loadAll(): Observable<List<Material>> = io { query("status IS NULL OR status<>?", arrayOf(Operation.DELETE.id.toString())) }

    /**
     * Because material_id is the primary key, the list holds at most one material and is empty for
     * an unknown id.
     */
    @JvmStatic
    fun getMaterialsById(materialId: String): Observable<List<Material>> = io { query("material_id=?", arrayOf(materialId)) }

    /** The materials with local changes the server has not had yet. */
    @JvmStatic
    fun queryDirtyMaterials(): Observable<List<Material>> = io { query("dirty=?", arrayOf("1")) }

    /** Adds (or replaces) a material; emits it. */
    @JvmStatic
    fun addMaterial(material: Material): Observable<Material> = io {
        // CONFLICT_REPLACE removes any row with the same material_id and inserts this one, so
        // adding an existing material overwrites all of its columns.
        db().insertWithOnConflict(TABLE, null, values(material), SQLiteDatabase.CONFLICT_REPLACE)
        material
    }

    /** Writes a material's row; emits whether a row changed. */
    @JvmStatic
    fun updateMaterial(material: Material): Observable<Boolean> = io {
        // A material with no row is not inserted, and the Observable emits false. A null id is
        // matched as the empty string.
        db().update(TABLE, values(material), "material_id=?", arrayOf(material.materialId.orEmpty())) > 0
    }

    /** Marks a material deleted and dirty, so the next sync deletes it on the server. */
    @JvmStatic
    fun deleteMaterial(material: Material) {
        // The row stays in the table: loadAll's status filter hides it, and the dirty flag makes
        // queryDirtyMaterials return it so the server delete can happen.
        material.status = Operation.DELETE.id
        material.dirty = true
        // The write is not awaited, and its result is not reported. The passed object keeps the
        // changed status and flag even if the write fails.
        updateMaterial(material).subscribe({}, {})
    }

    /** Removes a material's row (the server has deleted it); emits whether one was removed. */
    @JvmStatic
    fun deleteLocal(material: Material): Observable<Boolean> = io {
        // MaterialPresenter.deleteMaterial calls this once the server has confirmed the delete.
        db().delete(TABLE, "material_id=?", arrayOf(material.materialId.orEmpty())) > 0
    }
}
