/*
 * Runs one AI chat session about a file. startResourceParse sends the file's identifiers for
 * parsing and, on success, stores the clientId and posts the summary as the first chat item. After
 * that, sendQuestion streams each answer over server-sent events with that clientId. Results reach
 * the UI only through LiveData posted from background threads: chat items, error statuses, a
 * finished flag and the remaining question count. That count comes from requestValidCountInfo and
 * drops locally on each successful parse or opened answer stream.
 */
package com.obnevio.verse.main.ai.chat

import api.result.AiChatResult
import api.result.ChatItemType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.verse.main.ai.chat.bean.AiChatItem
import com.obnevio.verse.main.ai.chat.bean.AiParseResponse
import com.obnevio.verse.main.ai.chat.bean.AiRequestLimit
import com.obnevio.verse.main.ai.chat.bean.RequestLimit
import com.obnevio.verse.main.ai.chat.bean.SseResponse
import com.obnevio.verse.main.ai.chat.http.AiChatClient
import com.obnevio.verse.main.ai.chat.model.AIParseInfoModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.LambdaObserver
import okhttp3.sse.EventSourceListener
import logging.Logger
import network.UserAgentInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import okhttp3.sse.EventSource
import okhttp3.internal.sse.RealEventSource
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PdfAiChatViewModel : ViewModel() {

    /**
     * Set only by a successful parse with a non-empty clientId, and stays null otherwise;
     * questions are sent with this value.
     */
    var clientId: String? = null
        private set
    /**
     * Subscription of the running parse request; startResourceParse disposes the earlier one
     * before replacing it.
     */
    private var disposable: LambdaObserver<*>? = null
    private val limitDisposables = CompositeDisposable()
    private var currentEventSource: EventSource? = null
    /**
     * The answer item being filled by the open stream; on every chunk its summary is overwritten
     * with all of the text received so far.
     */
    private var currentItem: AiChatItem? = null
    /**
     * True only between a successful onOpen and the close or failure of that stream; events that
     * arrive while it is false are dropped.
     */
    private var isStreamingState = false
    /**
     * Keeps answer streams from overlapping; only onClosed or onFailure clear it.
     */
    private var processing = false
    val isProcessing: Boolean
        get() = processing

    /**
     * Remaining question count. -1 means the limit query has not answered yet, and every value
     * posted later is 0 or above.
     */
    private val validCount: MutableLiveData<Int> = MutableLiveData(-1)
    private var missedValidCount = 0  //没拿到校验结果，被跳过的次数，如果拿到校验结果脱落次数为0
    fun getValidCountLiveData(): MutableLiveData<Int> {
        return validCount
    }

    val finishedLiveData = MutableLiveData<Boolean>()
    val statusLiveData = MutableLiveData<AiChatResult>()
    val chatItemLiveData by lazy { MutableLiveData<AiChatItem>() }

    private val gson by lazy {
        Gson()
    }

    private val responseType: Type by lazy {
        object : TypeToken<SseResponse?>() {}.type
    }

    /**
     * Holds the streamed answer text; all streams share it, and it is emptied each time a new
     * stream opens.
     */
    private val buffer by lazy { StringBuilder() }

    /**
     * Cancelling the stream and disposing the observers stops later callbacks from posting into
     * LiveData once the screen is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        limitDisposables.dispose()
        currentEventSource?.cancel()
    }

    private fun handleParseResponse(parseResponse: AiParseResponse?) {
        if (parseResponse == null) {
            statusLiveData.postValue(AiChatResult.UNKNOWN)
            return
        }
        // A missing status counts as UNKNOWN's code, so it takes the error branch.
        val code = parseResponse.status?.code ?: AiChatResult.UNKNOWN.code
        if (AiChatResult.SUCCESS.code != code) {
            //拿到非正常的结果，不在客户端扣除次数了，交给服务端扣
            var chatResult = AiChatResult.UNKNOWN
            // Maps the server code onto the matching AiChatResult; a code with no match is
            // reported as UNKNOWN.
            for (result in AiChatResult.values()) {
                if (result.code == code) {
                    chatResult = result
                    break
                }
            }
            statusLiveData.postValue(chatResult)
        } else {
            // The parse is counted before the payload is checked, so a success with an empty
            // summary still uses one question.
            consumeValidCount()
            val data = parseResponse.data
            if (data == null) {
                statusLiveData.postValue(AiChatResult.SUMMARY_EMPTY)
            } else {
                val clientId = data.clientId.orEmpty()
                if (clientId.isEmpty()) {
                    statusLiveData.postValue(AiChatResult.SUMMARY_EMPTY)
                    return
                }
                // Stored before the summary check, so questions can still be sent when only the
                // summary is empty.
                this.clientId = clientId
                val summary = data.summary.orEmpty()
                if (summary.isEmpty()) {
                    statusLiveData.postValue(AiChatResult.SUMMARY_EMPTY)
                } else {
                    val item = AiChatItem(clientId, summary, ChatItemType.QUESTION, true)
                    chatItemLiveData.postValue(item)
                }
            }
        }
    }

    /**
     * A null argument, a non-success status or a missing data body leaves both the count and
     * missedValidCount untouched; the query's error path passes null here.
     */
    internal fun handleValidCountResponse(limitResponse: AiRequestLimit?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: handleValidCountResp $limitResponse", null)
        }
        if (limitResponse != null) {
            val statusCode = limitResponse.status?.code ?: AiChatResult.UNKNOWN.code
            if (statusCode == AiChatResult.SUCCESS.code) {
                val requestLimit: RequestLimit? = limitResponse.data
                if (requestLimit != null) {
                    // a limit of -10000 is reported as an unlimited count
                    if (requestLimit.limit == -10000) {
                        notifyValidCount(Int.MAX_VALUE)
                    } else {
                        // Uses made before the count was known are subtracted here. For example,
                        // limit 20, counter 5 and missed 2 give 13; a negative result is posted as
                        // 0.
                        notifyValidCount(requestLimit.limit - requestLimit.counter - missedValidCount)
                    }
                    // Reset whenever a data body is applied, so the same missed uses are never
                    // subtracted twice.
                    missedValidCount = 0
                }
            }
        }
    }

    private fun notifyValidCount(count: Int) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: notifyValidCount count=$count", null)
        }
        // Clamping keeps published counts at 0 or above, so -1 appears only as the initial unknown
        // value.
        val actualCount = if (count < 0) {
            0
        } else {
            count
        }
        validCount.postValue(actualCount)
    }

    private fun consumeValidCount() {
        val curValid = validCount.value
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: reduceValidCount curValid=$curValid", null)
        }
        // With a known count such as 3, the value 2 is posted; with the initial -1, the use is
        // remembered instead and subtracted when the limit arrives.
        if (curValid != null) {
            if (curValid < 0) { //没拿到校验结果，记录脱落的次数
                missedValidCount++
            } else {
                notifyValidCount(curValid - 1)
            }
        }
    }

    fun sendQuestion(clientId: String, questionItem: AiChatItem) {
        // Only one question streams at a time; a call made while one is running is ignored, not
        // queued.
        if (processing) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: sendQuestion other question processing, abort", null)
            }
            return
        }
        processing = true
        val token: String? =
            AppGlobals.accountManager.account.info().authToken
        val authToken = if (token == null) "" else token
        val user = UserAgentInterceptor.buildUserAgent()
        val baseUrl = AppGlobals.accountManager.account.info().serviceUrl
        // The question text is URL-encoded with the platform default charset, while the clientId
        // is appended unencoded.
        val url =
            (baseUrl ?: "https://app.notes.example") + "/third/ai-gateway/chat-file-stream" + "?clientId=" + clientId + "&scenarioName=ask-file" +
                    "&description=" + URLEncoder.encode(questionItem.summary) + "&appType=19"
        val request = Request.Builder()
            .url(url)
            .addHeader("auth", authToken)
            .addHeader("User-Agent", user)
            .method("GET", null)
            .build()
        // These callbacks run on OkHttp's threads, which is why every LiveData update here goes
        // through postValue.
        val mEventSourceListener: EventSourceListener = object : EventSourceListener() {

            override fun onClosed(eventSource: EventSource) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "EVER_AI: onClosed: eventSource = $eventSource", null)
                }
                // Both flags are cleared on close so the next question can start.
                isStreamingState = false
                processing = false
                finishedLiveData.postValue(true)
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(
                        4,
                        "EVER_AI: onFailure: eventSource = $eventSource, t = $t, response = $response",
                        null
                    )
                }
                // A failure at any point, even before onOpen, reports UNKNOWN, frees the
                // processing guard and posts finished.
                isStreamingState = false
                statusLiveData.postValue(AiChatResult.UNKNOWN)
                processing = false
                finishedLiveData.postValue(true)
            }

            override fun onOpen(eventSource: EventSource, response: Response) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "EVER_AI: onOpen: eventSource = $eventSource, response success", null)
                }
                // Each successful open starts a fresh answer: it empties the buffer, creates a new
                // item for the same clientId and uses one question from the count.
                if (response.isSuccessful) {
                    isStreamingState = true
                    buffer.setLength(0)
                    currentItem = AiChatItem(clientId, "", ChatItemType.QUESTION)
                    consumeValidCount()
                } else {
                    // An unsuccessful HTTP status leaves streaming off, so every event on this
                    // connection is ignored.
                    isStreamingState = false
                    statusLiveData.postValue(AiChatResult.UNKNOWN)
                }
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                if (Logger.isLoggable(4, null)) {
                    Logger.log(
                        4, "EVER_AI: onEvent: eventSource = $eventSource, id = $id, type = $type", null
                    )
                }
                if (!isStreamingState) {
                    return
                }
                // Each event's data is one JSON object parsed as SseResponse.
                val response = gson.fromJson<SseResponse>(data, responseType) as SseResponse
                val code = response.status?.code ?: AiChatResult.UNKNOWN.code
                if (AiChatResult.SUCCESS.code == code) {
                    val text = response.data?.text
                    if (!text.isNullOrEmpty()) {
                        // Chunks accumulate: with the pieces "Hel" then "lo", the summary becomes
                        // "Hel" and then "Hello", and the same item object is posted each time.
                        buffer.append(text)
                        currentItem?.summary = buffer.toString()
                        chatItemLiveData.postValue(currentItem)
                    }
                    // The DONE event marks both the asked question and this answer as exportable,
                    // which is the flag exportChat filters on.
                    if ("DONE" == response.event) {
                        currentItem?.summary = buffer.toString()
                        questionItem.canExport = true
                        currentItem?.canExport = true
                        chatItemLiveData.postValue(currentItem)
                    }
                } else {
                    var chatResult = AiChatResult.UNKNOWN
                    for (result in AiChatResult.values()) {
                        if (result.code == code) {
                            chatResult = result
                            break
                        }
                    }
                    statusLiveData.postValue(chatResult)
                }
            }
        }
        val eventStream = RealEventSource(request, mEventSourceListener)
        currentEventSource = eventStream
        // A new client is built for every question, with a 60 second connect timeout and 10 minute
        // read and write timeouts, so long answers are not cut off.
        eventStream.connect(OkHttpClient.Builder().connectTimeout(60 * 1000L, TimeUnit.MILLISECONDS).readTimeout(10 * 60 * 1000L, TimeUnit.MILLISECONDS).writeTimeout(10 * 60 * 1000L, TimeUnit.MILLISECONDS).build())
    }

    fun requestValidCountInfo() {
        // Returns silently when no API is available, leaving the count as it is.
        val api = AiChatClient.getApi() ?: return
        val token = AppGlobals.accountManager.account.info().authToken ?: ""
        val limitObserver = LambdaObserver<AiRequestLimit>(
            { handleValidCountResponse(it) },
            { handleValidCountResponse(null) },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        // Added to the composite so that onCleared disposes a query still in flight.
        limitDisposables.add(limitObserver)
        api.getRequestLimit(token, UserAgentInterceptor.buildUserAgent(), 19)
            .subscribeOn(Schedulers.io())
            .subscribe(limitObserver)
    }

    /**
     * Saves the exportable turns of [chatList] as a note named after the file; false when no note
     * screen is there to take it.
     */
    suspend fun exportChat(parseInfo: AIParseInfoModel, chatList: List<AiChatItem>): Boolean =
        suspendCancellableCoroutine { continuation ->
            val callback = PdfAiChatActivity.chatCallback
            // With no registered chat callback, the call resolves false at once.
            if (callback == null) {
                continuation.resume(false)
            } else {
                // Only turns marked exportable by a finished stream are passed on. The coroutine
                // is resumed only while still active, so a callback arriving after cancellation is
                // dropped.
                callback.exportAIChatAsNote(chatList.filter { it.canExport }, parseInfo.nameRes) { success ->
                    if (continuation.isActive) continuation.resume(success)
                }
            }
        }

    fun startResourceParse(resInfo: AIParseInfoModel) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: startResourceParse response resInfo=$resInfo", null)
        }
        val params = HashMap<String, Any>()
        // serviceType 0 sends the guid under noteGuid and any other type under guid; the remaining
        // fields are sent for every type.
        if (resInfo.serviceType == 0) {
            params["noteGuid"] = resInfo.guid
        } else {
            params["guid"] = resInfo.guid
        }
        params["hash"] = resInfo.hashRes
        params["size"] = resInfo.sizeRes
        params["appType"] = 19
        params["serviceType"] = resInfo.serviceType
        params["resOwnerId"] = resInfo.resOwnerId ?: ""
        val token: String? =
            AppGlobals.accountManager.account.info().authToken
        val authToken = token ?: ""
        val user = UserAgentInterceptor.buildUserAgent()
        val api = AiChatClient.getApi()
        // Without an API the parse ends at once as UNKNOWN with finished posted, so the UI does
        // not keep waiting.
        if (api == null) {
            statusLiveData.postValue(AiChatResult.UNKNOWN)
            finishedLiveData.postValue(true)
            return
        }
        // Disposing any earlier parse first means that only the latest request's result reaches
        // the handlers.
        disposable?.dispose()
        val observable =
            api.parseResource(authToken, user, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        // Success and error both post finished as true, so the UI leaves its waiting state however
        // the request ends.
        val newDisposable = LambdaObserver<AiParseResponse>(
            { response ->
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "EVER_AI: startResourceParse response success", null)
                }
                handleParseResponse(response)
                finishedLiveData.postValue(true)
            },
            { throwable ->
                if (Logger.isLoggable(4, null)) {
                    Logger.log(4, "EVER_AI: startResourceParse error $throwable", null)
                }
                statusLiveData.postValue(AiChatResult.UNKNOWN)
                finishedLiveData.postValue(true)
            },
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        )
        observable.subscribe(newDisposable)
        disposable = newDisposable
    }

}
