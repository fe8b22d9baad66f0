/*
 * Runs one library sync as a background job. startSyncIfLoggedIn claims the shared syncing flag
 * and enqueues the job. onHandleWork reads the newest local sync_time and pulls one page of server
 * metadata, and handlePullResponse turns each material into a local insert, update or delete
 * observable. When the server returns no metadata, pushChanges sends dirty local materials to the
 * server, one item at a time per list through presenter callbacks. Failures along the way clear
 * the syncing flag and post a SyncEvent on both RxBus and EventDispatcher.
 */
package com.obnevio.library.http

import android.content.Intent
import android.util.Log
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.android.service.EvernoteJobIntentService
import com.evernote.events.bus.EventDispatcher
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.evernote.util.client.ClientInfo
import com.google.gson.Gson
import com.obnevio.everscan.bean.translateComplete
import com.obnevio.library.MaterialPresenter
import com.obnevio.library.bean.LibraryDataBean
import com.obnevio.library.bean.Material
import com.obnevio.library.bean.Operation
import com.obnevio.library.data.MaterialRepository
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.evernote.shared.base.core.logging.Logger2
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Work starts in onHandleWork on the job's worker thread. The pull result arrives later through
 * Retrofit's asynchronous enqueue callback, and the push query runs on the io scheduler.
 */
class LibrarySyncService : EvernoteJobIntentService() {

    /**
     * Set at the start of each job from the "show_error_tips" extra. It decides whether
     * network-error toasts are shown and is passed on to the presenter's upload and update calls.
     */
    internal var showErrorTips: Boolean = false

    /**
     * Sent to the server as the "pageSize" query value, as the string "50".
     */
    private val pageSize: Long = 50

    /**
     * Builds the insert and update observables for pulled materials with CREATE, UPDATE or any
     * unrecognised status.
     */
    private val converter = MaterialConverter()

    /**
     *  创建元数据监听者
     *  @param metadatas 拉取到的元数据列表.
     */
    private fun createMetadataObservable(metadatas: ArrayList<Material>): Observable<Boolean> {
        val observables = ArrayList<Observable<Boolean>>()
        // convertMaterials has already dropped materials with an empty materialId, so the list may
        // be shorter than metadatas.
        observables.addAll(metadatas.convertMaterials())

        // The merge subscribes to at most 10 inner observables at once. With 50 materials, 10 run
        // at a time and the rest wait. The merged stream completes only after every inner one
        // completes, and an error from any of them ends the whole stream.
        return Observable.merge(observables, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * 拉取服务端数据
     * @param afterUpdateTime  上次同步时间.
     * @param afterMaterialId 上次拉取到的分页id
     */
    internal fun pullMetadata(afterUpdateTime: Long, afterMaterialId: String) {
        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - " + "pull lastSyncTime = $afterUpdateTime, afterMaterialId = $afterMaterialId")
        }

        // A missing token becomes an empty string and the request is still sent. Only whether the
        // token is empty is logged, never the token itself.
        val token = Global.accountManager().account.info().authToken.orEmpty()
        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - pull token isEmpty = ${token.isEmpty()}")
        }

        // onHandleWork passes an empty afterMaterialId, which requests the first page after
        // afterUpdateTime.
        val params = mapOf(
                "pageSize" to pageSize.toString(),
                "afterMaterialId" to afterMaterialId,
                "afterUpdateTime" to afterUpdateTime.toString()
        )
        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - pull params = $params")
        }

        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - " + "pull account type = ${ServiceConfig.accountType()}")
        }

        // enqueue returns at once, so pullMetadata finishes before any response. Every outcome is
        // handled in the callbacks below.
        MaterialHttpApi.getService().pullMaterials(token, ServiceConfig.accountType(), ClientInfo.get(), params)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // On a transport failure, the flag is released before the syncType 0 event
                        // is posted, so listeners that react by starting a new sync can claim it.
                        syncing.compareAndSet(true, false)
                        resetSyncingLock()
                        if (showErrorTips) {
                            ToastUtils.show(R.string.library_network_error_tips)
                        }
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (Logger2.isLoggable(4, null)) {
                            Logger2.log(4, null, null, "[SCAN_PEN] - " + "pull response code = " + response.code())
                        }
                        if (!response.isSuccessful) {
                            if (Logger2.isLoggable(4, null)) {
                                // errorBody().string() reads and consumes the error body, and it
                                // is only called when level-4 logging is enabled.
                                Logger2.log(4, null, null, "[SCAN_PEN] - " + "pull response errorBody = " + response.errorBody()?.string())
                            }
                            if (Logger2.isLoggable(4, null)) {
                                Logger2.log(4, null, null, "[SCAN_PEN] - " + "pull response message = " + response.message())
                            }
                            syncing.compareAndSet(true, false)
                            // 鉴权失败时以错误状态重置同步锁
                            if (response.code() == 401 && StringUtils2.isEqual(response.message(), "Unauthorized")) {
                                // Only a 401 whose message is exactly "Unauthorized" takes this
                                // branch. It posts syncType 1 and shows no toast. A 401 with
                                // another message, or for example a 500, falls through to syncType
                                // 0 and the optional toast.
                                resetSyncingLockOnError()
                                return
                            }
                            resetSyncingLock()
                            if (showErrorTips) {
                                ToastUtils.show(R.string.library_network_error_tips)
                            }
                            return
                        }
                        // A successful response can still have a null body. handlePullResponse
                        // treats that as the end of the sync.
                        handlePullResponse(this@LibrarySyncService, response.body(), afterUpdateTime)
                    }
                })
    }

    /**
     * 重置同步锁.
     */
    internal fun resetSyncingLock() {
        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - pull reset syncing lock")
        }

        // Despite the name, this does not touch the syncing flag. Callers release the flag
        // themselves. This method only announces a normal reset with syncType 0.
        val event = SyncEvent().apply {
            syncType = 0
        }
        RxBus.getDefault().post(event)

        // The same event instance goes to both buses, so listeners on either one are told.
        EventDispatcher.getInstance().post(event)
    }

    /**
     * 以错误状态重置同步锁.
     */
    private fun resetSyncingLockOnError() {
        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - pull reset error syncing lock")
        }

        val event = SyncEvent().apply {
            // syncType 1 marks a reset caused by the authentication failure, so listeners can tell
            // it apart from the normal 0.
            syncType = 1
        }
        RxBus.getDefault().post(event)

        EventDispatcher.getInstance().post(event)
    }

    /**
     * 开始同步推送
     */
    internal fun pushChanges() {
        // The mime repair runs synchronously on the calling thread before the dirty-material query
        // is subscribed.
        pushUploadIfNecessary()

        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - push started")
        }

        MaterialRepository.queryDirtyMaterials()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        Consumer { materialList ->
                            try {
                                if (Logger2.isLoggable(4, null)) {
                                    Logger2.log(4, null, null, "[SCAN_PEN] - push materialList size = " + materialList.size)
                                }

                                // With nothing dirty, only the reset event is posted. The finally
                                // block below still releases the flag.
                                if (materialList.isEmpty()) {
                                    resetSyncingLock()
                                    return@Consumer
                                }

                                // The list is sorted once, and each filter keeps that order. The
                                // delete chain starts first, then the update chain, then the
                                // create chain. Materials with any other operation are not pushed.
                                materialList.sortedWith(MaterialSortComparator())
                                        .apply {
                                            filter { material -> material.operation == Operation.DELETE }
                                                    .apply {
                                                        if (Logger2.isLoggable(4, null)) {
                                                            Logger2.log(4, null, null, "[SCAN_PEN] - push toDeleteList size = " + size)
                                                        }
                                                        if (isNotEmpty()) {
                                                            // A copy is passed in, and the callbacks walk that
                                                            // list one material at a time.
                                                            pushDeletes(this@LibrarySyncService, ArrayList(this))
                                                        }
                                                    }

                                            filter { material -> material.operation == Operation.UPDATE }
                                                    .apply {
                                                        if (Logger2.isLoggable(4, null)) {
                                                            Logger2.log(4, null, null, "[SCAN_PEN] - push toUpdateList size = " + size)
                                                        }
                                                        if (isNotEmpty()) {
                                                            pushUpdates(this@LibrarySyncService, ArrayList(this))
                                                        }
                                                    }

                                            filter { material -> material.operation == Operation.CREATE }
                                                    .also {
                                                        if (Logger2.isLoggable(4, null)) {
                                                            Logger2.log(4, null, null, "[SCAN_PEN] - push toUploadList size = ${it.size}")
                                                        }
                                                        if (it.isNotEmpty()) {
                                                            pushUploads(this@LibrarySyncService, ArrayList(it))
                                                        }
                                                    }
                                        }
                            } finally {
                                if (Logger2.isLoggable(4, null)) {
                                    Logger2.log(4, null, null, "[SCAN_PEN] - push ended")
                                }
                                // The flag is released once the three chains have been started,
                                // not when they finish. A new sync can therefore be claimed while
                                // pushes are still running.
                                syncing.compareAndSet(true, false)
                            }
                        },
                        Consumer<Throwable> { ex ->
                            if (Logger2.isLoggable(4, null)) {
                                Logger2.log(4, null, null, "[SCAN_PEN] - push query ex = $ex")
                            }
                            syncing.compareAndSet(true, false)
                            // A failed dirty-material query ends the sync with a normal syncType 0
                            // reset.
                            resetSyncingLock()
                        }
                )
    }

    override fun onHandleWork(intent: Intent) {
        if (Logger2.isLoggable(4, null)) {
            Logger2.log(4, null, null, "[SCAN_PEN] - start execute onHandleWork")
        }

        // The default of true applies only when the extra is missing. startSyncIfLoggedIn always
        // sets it.
        showErrorTips = intent.getBooleanExtra("show_error_tips", true)

        try {
            val db = Global.accountManager().account.databaseHelper
            val sql = "SELECT MAX(sync_time) FROM library_data"
            // Stays 0 unless the query returns a row, in which case the pull starts from that
            // stored value.
            var lastSyncTime = 0L
            db.readableDatabase.rawQuery(sql, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    lastSyncTime = cursor.getLong(0)
                }
            }
            // pullMetadata only enqueues the request, so onHandleWork can return before the pull
            // completes.
            pullMetadata(lastSyncTime, "")
        } catch (ex: Exception) {
            syncing.compareAndSet(true, false)
            resetSyncingLock()
            if (Logger2.isLoggable(4, null)) {
                Logger2.log(4, null, null, "[SCAN_PEN] - catch ex = $ex")
            }
        }
    }

    private fun pushUploadIfNecessary() {
        try {
            val db = Global.accountManager().account.databaseHelper
            // Counts rows whose mime is the bare extension "mp3" or "wav", or an empty string. A
            // count above zero triggers the rewrite below.
            val sql = "SELECT COUNT(*) FROM library_data WHERE mime IN ('mp3', 'wav', '')"
            var needUpdateMime = false
            db.readableDatabase.rawQuery(sql, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    val wrongMimeCursorCount = cursor.getInt(0)
                    if (Logger2.isLoggable(4, null)) {
                        Logger2.log(4, null, null, "wrongMime count = $wrongMimeCursorCount")
                    }
                    needUpdateMime = wrongMimeCursorCount > 0
                }
            }
            if (needUpdateMime) {
                try {
                    val db = Global.accountManager().account.databaseHelper
                    // All three updates share one transaction; if one throws, the transaction is
                    // ended in the catch and nothing is marked successful.
                    db.writableDatabase.beginTransaction()
                    val rowsAffectedMp3 =
                            db.writableDatabase.compileStatement("UPDATE OR ABORT library_data SET `mime` = ?, `dirty` = ? WHERE `mime` = ?").apply {
                                bindString(1, "audio/mpeg")
                                bindLong(2, 1)
                                bindString(3, "mp3")
                            }.use { statement -> statement.executeUpdateDelete().also { statement.clearBindings() } }
                    val rowsAffectedWav =
                            db.writableDatabase.compileStatement("UPDATE OR ABORT library_data SET `mime` = ?, `dirty` = ? WHERE `mime` = ?").apply {
                                bindString(1, "audio/wav")
                                bindLong(2, 1)
                                bindString(3, "wav")
                            }.use { statement -> statement.executeUpdateDelete().also { statement.clearBindings() } }
                    val rowsAffectedMime =
                            db.writableDatabase.compileStatement("UPDATE OR ABORT library_data SET `mime` = ?, `dirty` = ? WHERE `mime` = ?").apply {
                                bindString(1, "")
                                bindLong(2, 1)
                                bindString(3, "")
                            }.use { statement -> statement.executeUpdateDelete().also { statement.clearBindings() } }
                    // For example, 3 mp3 rows, 2 wav rows and 1 empty-mime row give 6.
                    val rowsAffected = rowsAffectedMp3 + rowsAffectedWav + rowsAffectedMime
                    if (Logger2.isLoggable(4, null)) {
                        Logger2.log(4, null, null, "updateMime rowsAffected = $rowsAffected, rowsAffectedMp3 = $rowsAffectedMp3, rowsAffectedWav = $rowsAffectedWav, rowsAffectedMime = $rowsAffectedMime")
                    }
                    // The transaction is committed only after all three statements have succeeded.
                    db.writableDatabase.setTransactionSuccessful()
                    db.writableDatabase.endTransaction()
                } catch (e: java.lang.Exception) {
                    if (Logger2.isLoggable(4, null)) {
                        Logger2.log(4, null, null, "updateMime catch ex = $e")
                    }
                    // Ending the transaction without marking it successful rolls back any updates
                    // already made in it.
                    if (db.writableDatabase.inTransaction()) {
                        db.writableDatabase.endTransaction()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Outer errors are logged at level 6 and swallowed, so pushChanges goes on to query
            // dirty materials either way.
            Logger2.logIfLoggable(6, null, e, null)
        }
    }

    /**
     * 将拉取到的元数据转换为本地处理任务
     */
    private fun ArrayList<Material>.convertMaterials(): List<Observable<Boolean>> =
            ArrayList<Observable<Boolean>>().apply {
                // Materials with an empty materialId are skipped and produce no observable.
                this@convertMaterials
                        .asIterable()
                        .filterNot { StringUtils2.isEmpty(it.materialId) }
                        .forEach { material ->
                            // 翻译已完成时更新翻译状态
                            if (material.translateComplete()) {
                                // translateState is set to 2 before the insert or update, so the
                                // stored row carries the completed state.
                                material.translateState = 2
                            }

                            // The choice is made on status compared with the Operation ids. An
                            // unrecognised status is handled like UPDATE.
                            when (material.status) {
                                Operation.CREATE.id -> {
                                    converter.insert(material).also { add(it) }
                                }
                                Operation.UPDATE.id -> {
                                    converter.update(material).also { add(it) }
                                }
                                Operation.DELETE.id -> {
                                    // Server-side deletions are applied only to the local copy
                                    // through the repository.
                                    MaterialRepository.deleteLocal(material).also { add(it) }
                                }
                                else -> {
                                    converter.update(material).also { add(it) }
                                }
                            }
                        }
            }

    companion object {

        @JvmField
        val INSTANCE: LibrarySyncService? = null

        @JvmStatic
        val TAG: String = LibrarySyncService::class.java.simpleName

        @JvmStatic
        val syncing: AtomicBoolean = AtomicBoolean(false)

        /**
         * 启动同步
         * @param needShowTips 是否需要显示提示
         */
        @JvmStatic
        fun startSyncIfLoggedIn(needShowTips: Boolean = false): Boolean {
            Log.d(TAG, "isLoggedIn = ${Global.accountManager().isLoggedIn}, isSyncing = $syncing")
            // The login check runs first, so a logged-out call never claims the flag.
            // compareAndSet(false, true) claims it atomically, so a second call during a sync
            // returns false and enqueues nothing.
            return if (Global.accountManager().isLoggedIn && syncing.compareAndSet(false, true)) {
                Log.d(TAG, "start sync success")
                Intent().apply {
                    putExtra("show_error_tips", needShowTips)
                }.run {
                    // Enqueueing only schedules the job. onHandleWork runs later and reads
                    // "show_error_tips" from this intent.
                    EvernoteJobIntentService.enqueueJob(LibrarySyncService::class.java, this)
                }
                true
            } else {
                false
            }
        }

        /**
         * 启动同步（不显示错误提示）
         */
        @JvmStatic
        fun startSync(): Boolean {
            return startSyncIfLoggedIn(false)
        }

        /**
         * 处理 pull 网络请求响应
         *  @param afterUpdateTime  上次同步时间.
         */
        @JvmStatic
        internal fun handlePullResponse(service: LibrarySyncService, body: ResponseBody?, afterUpdateTime: Long) {
            // Any exception here, including a JSON parse error, releases the flag and posts a
            // normal reset.
            try {
                if (body == null) {
                    syncing.compareAndSet(true, false)
                    service.resetSyncingLock()
                } else {
                    // string() reads the whole body, and the body cannot be read a second time.
                    val responseString = body.string()
                    if (Logger2.isLoggable(4, null)) {
                        Logger2.log(4, null, null, "[SCAN_PEN] - pull content = $responseString")
                    }
                    // 返回值为空则取消同步
                    if (StringUtils2.isEmpty(responseString)) {
                        syncing.compareAndSet(true, false)
                        service.resetSyncingLock()
                    } else {
                        val dataBean = Gson().fromJson(responseString, LibraryDataBean::class.java)
                        // 存储当前用户的 usedQuota
                        val usedQuota = dataBean.usedQuota
                        // usedQuota is saved under "MATERIAL_USED_QUOTA" for every parsed
                        // response, including the last empty page.
                        PreferenceUtil.getPreferences(Evernote.getAppContext()).edit().putString("MATERIAL_USED_QUOTA", usedQuota).apply()
                        if (Logger2.isLoggable(4, null)) {
                            Logger2.log(4, null, null, "[SCAN_PEN] - pull uploadLimit = ${dataBean.uploadLimit}, usedQuota = ${dataBean.usedQuota}, hasMore = ${dataBean.hasMore}")
                        }

                        // pull 服务端的数据
                        val metadatas = dataBean.metadatas
                        if (Logger2.isLoggable(4, null)) {
                            Logger2.log(4, null, null, "[SCAN_PEN] - pull metadata.size = " + metadatas?.size)
                        }
                        // 无更多数据
                        if (metadatas.isNullOrEmpty()) {
                            if (Logger2.isLoggable(4, null)) {
                                Logger2.log(4, null, null, "[SCAN_PEN] - pull completed")
                            }

                            // 重置同步锁，开始推送本地变更数据
                            service.resetSyncingLock()
                            service.pushChanges()
                        } else {
                            // 解析 pull 到的元数据
                            service.createMetadataObservable(metadatas)
                                    .doOnComplete(MetadataPullAction(service, dataBean, metadatas, afterUpdateTime))
                                    .doOnError(MetadataErrorHandler(service))
                                    .subscribe(Consumer<Boolean> { }, Consumer<Throwable> { syncing.compareAndSet(true, false) })
                        }
                    }
                }
            } catch (ex: Exception) {
                syncing.compareAndSet(true, false)
                service.resetSyncingLock()
            }
        }

        /**
         * 推送新增数据
         */
        @JvmStatic
        fun pushUploads(service: LibrarySyncService, uploadList: List<Material>) {
            // Only the first material is sent here. PushUploadCallback gets both the whole list
            // and that material.
            val material = uploadList.firstOrNull()
            if (material == null) {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "[SCAN_PEN] - push upload completed")
                }
                // An empty list ends the upload chain with a syncType 0 reset.
                service.resetSyncingLock()
            } else {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "[SCAN_PEN] - " + "push upload materialId = " + material.materialId)
                }
                MaterialPresenter.getInstance()
                        .uploadMaterial(material, true, service.showErrorTips,
                                PushUploadCallback(service, uploadList, material))
            }
        }

        /**
         * 推送更新本地数据
         */
        @JvmStatic
        fun pushUpdates(service: LibrarySyncService, updateList: List<Material>) {
            // Works like pushUploads: it updates the head of the list and hands the full list to
            // PushUpdateCallback.
            val material = updateList.firstOrNull()
            if (material == null) {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "[SCAN_PEN] - push update completed")
                }

                service.resetSyncingLock()
            } else {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "[SCAN_PEN] - " + "push update materialId = " + material.materialId)
                }

                MaterialPresenter.getInstance().updateMaterial(material, true, service.showErrorTips, PushUpdateCallback(service, updateList, material))
            }
        }

        /**
         * 推送删除本地数据
         */
        @JvmStatic
        fun pushDeletes(service: LibrarySyncService, deleteList: List<Material>) {
            // Deletes the head of the list. Unlike uploads and updates, deleteMaterial is not
            // given showErrorTips.
            val material = deleteList.firstOrNull()
            if (material == null) {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "[SCAN_PEN] - push delete completed")
                }
                service.resetSyncingLock()
            } else {
                if (Logger2.isLoggable(4, null)) {
                    Logger2.log(4, null, null, "[SCAN_PEN] - " + "push delete materialId = " + material.materialId)
                }
                MaterialPresenter.getInstance().deleteMaterial(material, PushDeleteCallback(service, deleteList, material))
            }
        }
    }
}
