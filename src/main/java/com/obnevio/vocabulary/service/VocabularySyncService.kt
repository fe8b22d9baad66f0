/*
 * Runs a two-phase vocabulary sync as background work. onHandleWork takes a process-wide flag,
 * reads the newest local sync_time and starts paged pulls; each page's words are written to the
 * local database before the next page is requested. When a page comes back empty or has hasMore
 * false, the push phase loads the locally queued words, sends them in one request and marks them
 * pushed with the server's updateTime. The network and database steps run asynchronously, so the
 * flag stays set after onHandleWork returns and is cleared only by resetSyncingLock or
 * resetPullLockOnError, each of which also posts a VocabularySyncEvent on RxBus.
 */
package com.obnevio.vocabulary.service

import android.content.Intent
import android.database.Cursor
import com.evernote.android.service.EvernoteJobIntentService
import com.obnevio.login.AppGlobals
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import com.obnevio.everscan.bean.VocabularyPro
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import com.obnevio.vocabulary.bean.ServerVocabularyPro
import com.obnevio.vocabulary.bean.VocabularyBaseResponse
import com.obnevio.vocabulary.bean.VocabularyPullResponse
import com.obnevio.vocabulary.bean.VocabularyPushRequest
import com.obnevio.vocabulary.http.VocabularyRepository
import com.obnevio.vocabulary.http.VocabularyService
import com.obnevio.vocabulary.http.VocabularySyncEvent
import data.vocabulary.local.db.VocabularyDao
import data.vocabulary.local.db.pronunciationDatabaseHelper
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 生词本同步服务
 */
class VocabularySyncService : EvernoteJobIntentService() {

    /**
     * The static helpers take the service as a parameter, and the sync flag here is shared by
     * every instance in the process.
     */
    companion object {
        @JvmStatic
        private val TAG = VocabularySyncService::class.java.simpleName
        /**
         * The flag is claimed with compareAndSet in onHandleWork, so only one sync runs at a time,
         * and it must be cleared on every ending path, success or failure, or every later request
         * is dropped.
         */
        private val isSyncing = AtomicBoolean(false)

        /**
         * Releases the flag like resetSyncingLock but posts syncType 1 instead of 0, which lets
         * subscribers tell a pull rejected with 401 "Unauthorized" apart from other endings; the
         * service parameter is not used.
         */
        @JvmStatic
        private fun resetPullLockOnError(vocabularySyncService: VocabularySyncService) {
            isSyncing.set(false)
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "[SCAN_PEN] - pull reset error syncing lock")
            }
            val vocabularySyncEvent = VocabularySyncEvent()
            vocabularySyncEvent.syncType = 1
            RxBus.getDefault().post(vocabularySyncEvent)
        }

        /**
         * Handles one pull page: a null or blank body releases the flag, an empty word list moves
         * on to push, and any other page is written locally before the code decides between
         * another pull and push.
         */
        @JvmStatic
        private fun handlePullResponse(vocabularySyncService: VocabularySyncService, responseBody: ResponseBody?) {
            // Any exception thrown while reading or parsing, such as malformed JSON reaching Gson,
            // lands in the catch below, which releases the flag.
            try {
                if (responseBody == null) {
                    vocabularySyncService.resetSyncingLock()
                    return
                }
                // string() consumes the body, so it is read once here and only the copy is used
                // afterwards.
                val responseInfo = responseBody.string()
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - pull content = $responseInfo")
                }
                if (StringUtils2.isEmpty(responseInfo)) {
                    vocabularySyncService.resetSyncingLock()
                    return
                }

                val vocabularyResponse = Gson().fromJson<VocabularyPullResponse>(responseInfo, VocabularyPullResponse::class.java)

                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - pull hasMore = ${vocabularyResponse.hasMore}")
                }
                val vocabularyPros = vocabularyResponse.words
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - pull vocabularyPros.size = ${vocabularyPros?.size}")
                }
                // A missing or empty words list ends the pull phase and goes straight to push
                // without touching the database.
                if (vocabularyPros == null || vocabularyPros.isEmpty()) {
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, null, null, "[SCAN_PEN] - pull completed")
                    }
                    vocabularySyncService.startPushUpload()
                    return
                }

                // The page's updateTime is both the sync_time stored on every inserted row and the
                // cursor for the next pull; for example, a page with hasMore true and updateTime
                // 500 triggers pullUpdates(500) once all its inserts complete, while an insert
                // error releases the flag and the empty error handler keeps it from reaching the
                // RxJava error hook.
                vocabularySyncService.createPullObservable(vocabularyPros, vocabularyResponse.updateTime)
                        .doOnComplete {
                            // 还有下一页则继续拉取，否则开始上传
                            if (vocabularyResponse.hasMore) {
                                vocabularySyncService.pullUpdates(vocabularyResponse.updateTime)
                            } else {
                                vocabularySyncService.startPushUpload()
                            }
                        }
                        .doOnError { vocabularySyncService.resetSyncingLock() }
                        .subscribe({ }, { })
            } catch (ex: Exception) {
                // Releasing the flag here covers failures that happen before the insert chain is
                // subscribed.
                vocabularySyncService.resetSyncingLock()
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - handlePullResponse catch ex = $ex")
                }
            }
        }

        /**
         * 服务器响应后称为本地 dataProList
         */
        @JvmStatic
        private fun toLocalVocabularies(vocabularyProList: ArrayList<ServerVocabularyPro>, lastSyncTime: Long): List<Observable<Boolean>> {
            // Collects one insert Observable per word from VocabularyDao.insert;
            // createPullObservable merges and subscribes them.
            val localVocabularies = ArrayList<Observable<Boolean>>()
            vocabularyProList.forEach {
                // vocabularyPro 无效的 id 直接跳过
                if (StringUtils2.isEmpty(it.guid)) {
                    return@forEach
                }

                // sync_time is set to the page's updateTime rather than to the word's own
                // updateTime, and onHandleWork reads it back through MAX(sync_time) as the
                // starting point of the next run.
                val vocabularyPro = VocabularyPro().apply {
                    id = it.guid
                    key = it.name
                    value = it.content
                    create_time = it.createTime
                    update_time = it.updateTime
                    resource_hash = it.hash
                    active = it.isActive
                    language = it.language
                    sync_time = lastSyncTime
                    is_structure = 1
                    source_device = 1
                    dirty = false
                }
                localVocabularies.add(VocabularyDao.insert(vocabularyPro))
            }
            return localVocabularies
        }

        /**
         * 推送数据到服务器
         */
        @JvmStatic
        private fun pushVocabularies(vocabularySyncService: VocabularySyncService, toPushVocabularyList: List<ServerVocabularyPro>) {
            // 取第一个
            val serverVocabularyPro = toPushVocabularyList.firstOrNull()
            // 如果是空，则表示同步结束，恢复同步锁
            if (serverVocabularyPro == null) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - push upload completed")
                }
                vocabularySyncService.resetSyncingLock()
                return
            }
            if (Logger.isLoggable(4, null)) {
                // Only the first guid is logged, although the whole list is sent below.
                Logger.log(4, null, null, "[SCAN_PEN] - push upload vocabularyPro id = ${serverVocabularyPro.guid}")
            }
            // A missing auth token is sent as an empty string, and whatever the server answers
            // then comes back through PushCallback.
            val token = AppGlobals.accountManager().account.info().authToken ?: ""
            val requestBody = JSONObject().apply {
                put("pageSize", vocabularySyncService.pageSize)
                put("wordsProtoList", toPushVocabularyList)
            }
            // The whole list goes out in one request, so one push covers everything
            // generateUpdateList returned.
            val requestData = VocabularyPushRequest(toPushVocabularyList)
            // The callback keeps the sent list so that, once the server answers, those same guids
            // can be marked as pushed.
            VocabularyService.getInstance().push(token, requestData).enqueue(PushCallback(vocabularySyncService, toPushVocabularyList))
        }

        /**
         * Finishes the push; there is no isSuccessful check, but Retrofit returns a null body for
         * a non-2xx response, so such answers take the null branch and only release the flag. On
         * success, the guids of the sent words and the response's updateTime go to updatePushed;
         * EventConsumer releases the flag when it emits, and the error consumer releases it on
         * failure.
         */
        @JvmStatic
        private fun handlePushResponse(vocabularySyncService: VocabularySyncService, vocabularyProList: List<ServerVocabularyPro>, responseBody: ResponseBody?) {
            try {
                if (responseBody == null) {
                    vocabularySyncService.resetSyncingLock()
                    return
                }
                val responseInfo = responseBody.string()
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - pull content = $responseInfo")
                }
                if (StringUtils2.isEmpty(responseInfo)) {
                    vocabularySyncService.resetSyncingLock()
                    return
                }

                val vocabularyResponse = Gson().fromJson<VocabularyBaseResponse>(responseInfo, VocabularyBaseResponse::class.java)
                // The ids keep the order of the sent list, one per word.
                val ids = vocabularyProList.map { info ->
                    info.guid
                }
                VocabularyDao.updatePushed(ids, vocabularyResponse.updateTime)
                        .subscribe(EventConsumer<Any>(vocabularySyncService), Consumer<Throwable> { vocabularySyncService.resetSyncingLock() })
            } catch (ex: Exception) {
                // Parse or read failures release the flag and are logged at level 6, unlike the
                // pull path, which logs at 4.
                vocabularySyncService.resetSyncingLock()
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, null, null, "[SCAN_PEN] - pull vocabulary e = ${ex.message}")
                }
            }
        }
    }

    /**
     * Converts local rows into the server form before push.
     */
    private val repository = VocabularyRepository()

    /**
     * Read from the intent on each run, defaulting to true; only PullCallback checks it, to decide
     * whether a failed pull shows a toast.
     */
    private var showErrorTips = false

    /**
     * 分页每页数据量
     */
    private val pageSize = 50

    /**
     * Entry point for each queued work item; it only starts the chain, and the rest runs in
     * Retrofit and RxJava callbacks after it returns.
     */
    override fun onHandleWork(intent: Intent) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, null, null, "[SCAN_PEN] - start execute onHandleWork")
        }
        // When another sync already holds the flag, this request is dropped rather than queued,
        // and no event is posted.
        if (!isSyncing.compareAndSet(false, true)) {
            return
        }
        // With no extra set, errors are shown to the user.
        showErrorTips = intent.getBooleanExtra("show_error_tips", true)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "[SCAN_PEN] - VocabularySyncService sync success")
        }

        var cursor: Cursor? = null
        try {
            val account = AppGlobals.accountManager().account
            val database = account.pronunciationDatabaseHelper
            // MAX over all rows gives the newest page cursor saved so far; if moveToFirst finds no
            // row the value is 0, so the pull asks for everything from updateTime 0.
            val query = database.readableDatabase.rawQuery("SELECT MAX(sync_time) FROM vocabulary_data", null)
            cursor = query
            val lastSyncTime = query.use {
                if (it.moveToFirst()) {
                    it.getLong(0)
                } else {
                    0L
                }
            }

            // pullUpdates only enqueues the request, so the flag stays set while the call is in
            // flight.
            pullUpdates(lastSyncTime)
        } catch (ex: Exception) {
            // Reaching here means no request was enqueued, so the flag must be released now or no
            // later sync could start.
            resetSyncingLock()
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "[SCAN_PEN] - catch ex = $ex")
            }
        } finally {
            cursor?.close()
        }
    }

    /**
     * 重置同步的值
     */
    private fun resetSyncingLock() {
        // Clears the flag shared with onHandleWork, then posts syncType 0 so subscribers learn the
        // sync has ended.
        isSyncing.set(false)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "[SCAN_PEN] - pull reset syncing lock")
        }
        val vocabularySyncEvent = VocabularySyncEvent()
        vocabularySyncEvent.syncType = 0
        RxBus.getDefault().post(vocabularySyncEvent)
    }

    /**
     * 从服务端拉取数据
     */
    private fun pullUpdates(lastSyncTime: Long) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "[SCAN_PEN] - pull lastSyncTime = $lastSyncTime")
        }
        // A missing token is sent as an empty string, and the server's rejection then comes
        // through PullCallback.
        val token = AppGlobals.accountManager().account.info().authToken ?: ""
        val jsonObject = JSONObject()
        jsonObject.put("pageSize", pageSize)
        jsonObject.put("updateTime", lastSyncTime)
        // The body carries pageSize 50 and the updateTime cursor, serialized as UTF-8 JSON.
        val requestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        VocabularyService.getInstance().pull(token, requestBody).enqueue(PullCallback(this))
    }

    /**
     * merge with maxConcurrency 10 subscribes at most ten inserts at once; for a page of 50 words,
     * 50 inserts run ten at a time. The result completes only after all of them complete, and the
     * first error ends it. The anonymous ArrayList subclass only builds the source list in its
     * init block.
     */
    private fun createPullObservable(vocabularyPros: ArrayList<ServerVocabularyPro>, lastSyncTime: Long): Observable<Boolean> {
        return Observable.merge(object : ArrayList<Observable<Boolean>>() {
            init {
                addAll(toLocalVocabularies(vocabularyPros, lastSyncTime))
            }
        }, 10).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    /**
     * Checks the outcome of a pull call and passes a successful body on to handlePullResponse.
     */
    class PullCallback(private val vocabularySyncService: VocabularySyncService) : Callback<ResponseBody> {

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "[SCAN_PEN] - pull response code = ${response.code()}")
            }
            if (!response.isSuccessful) {
                if (Logger.isLoggable(4, null)) {
                    // Calling string() on errorBody consumes it; it is read only for logging.
                    Logger.log(4, null, null, "[SCAN_PEN] - pull response errorBody = ${response.errorBody()?.string()}")
                }
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - pull response message = ${response.message()}")
                }
                // Only an exact 401 whose message is "Unauthorized" takes the syncType 1 path, and
                // it shows no toast; any other failure code releases the flag with syncType 0 and
                // shows a toast when showErrorTips is set.
                if (response.code() == 401 && StringUtils2.equals(response.message(), "Unauthorized")) {
                    resetPullLockOnError(vocabularySyncService)
                    return
                }
                vocabularySyncService.resetSyncingLock()
                if (vocabularySyncService.showErrorTips) {
                    ToastUtils.show(R.string.library_network_error_tips)
                }
                return
            }
            handlePullResponse(vocabularySyncService, response.body())
        }

        /**
         * Transport failures such as no connection release the flag and show the same toast as a
         * failed response.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            vocabularySyncService.resetSyncingLock()
            if (vocabularySyncService.showErrorTips) {
                ToastUtils.show(R.string.library_network_error_tips)
            }
        }
    }

    /**
     * Starts the push phase after the pull ends; an empty queue, a query error or the end of the
     * push all release the flag.
     */
    private fun startPushUpload() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "[SCAN_PEN] - push started")
        }
        VocabularyDao.queryToUpload().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(object : Consumer<Any> {
            @Suppress("UNCHECKED_CAST")
            override fun accept(data: Any) {
                // If queryToUpload emits something other than a List, the cast throws inside
                // accept; RxJava's lambda subscriber then routes that to the error consumer, which
                // releases the flag.
                val vocabularyProList = data as List<VocabularyPro>
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - push vocabularyProList size = ${vocabularyProList.size}")
                }
                // Returns for a null or empty list, so nothing is sent when no rows are queued.
                if (CollectionUtils.isEmpty(vocabularyProList)) {
                    resetSyncingLock()
                    return
                }

                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "[SCAN_PEN] - push toUploadList size = ${vocabularyProList.size}")
                }
                if (vocabularyProList.isNotEmpty()) {
                    val toSyncList = repository.generateUpdateList(vocabularyProList)
                    pushVocabularies(this@VocabularySyncService, toSyncList)
                }
            }
        }, Consumer<Throwable> { resetSyncingLock() })
    }

    /**
     * Holds the sent list so the response handler knows which guids to mark; a failed call just
     * releases the flag.
     */
    class PushCallback(private val vocabularySyncService: VocabularySyncService, private val toPushVocabularyList: List<ServerVocabularyPro>) : Callback<ResponseBody> {

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            vocabularySyncService.resetSyncingLock()
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            handlePushResponse(vocabularySyncService, toPushVocabularyList, response.body())
        }
    }

    /**
     * Releases the flag on every value it receives, so the sync counts as finished at the first
     * emission from updatePushed.
     */
    class EventConsumer<T>(private val vocabularySyncService: VocabularySyncService) : Consumer<T> {
        override fun accept(t: T) {
            vocabularySyncService.resetSyncingLock()
        }
    }
}
