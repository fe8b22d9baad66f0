/*
 * Keeps a per-account WebSocket open as an Android service, acknowledges and routes each incoming
 * message, and turns stored messages into unread badges and system notifications. onCreate
 * registers with RxBus, builds the presenter and connects when logged in. The OkHttp listener then
 * reports connection state to the presenter, retries failures up to ten times in a row, and passes
 * parsed messages, after any speech loading, into handleReceiveBean. Outgoing JSON goes through
 * sendMsgToWebSocketServer and sendMessage, both for acknowledgements and for send beans posted on
 * the bus. Every badge update uses the sum of the companion's unread and saved counts, which are
 * shared process-wide. onDestroy and the close event tear the socket down.
 */
package com.obnevio.websocket.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import app.modules.collab.cleanup.SpaceDataCleaner
import app.modules.collab.request.BindingRequestManager
import app.modules.pen.api.DotChatorApiStep1Helper
import app.modules.pen.speech.PenSpeechHelper
import app.modules.websocket.dispatch.MessageDispatcher
import app.modules.websocket.presenter.WebSocketPresenter
import app.modules.websocket.store.NotificationStore

import com.evernote.Evernote
import account.LoginUtils
import com.evernote.ui.phone.PhoneIntents
import com.evernote.ui.sharing.FileSharingAppAdapter
import com.obnevio.login.AppGlobals
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.obnevio.verse.R
import com.obnevio.library.http.LibrarySyncService
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.websocket.bean.WebSocketBadgeBean
import com.obnevio.websocket.bean.WebSocketCloseBean
import com.obnevio.websocket.bean.WebSocketCoSpaceBean
import com.obnevio.websocket.bean.WebSocketNotificationEmptyBean
import com.obnevio.websocket.bean.WebSocketReceiveBean
import com.obnevio.websocket.bean.WebSocketSendBean
import com.obnevio.websocket.bean.WebSocketStatus

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import logging.Logger

import me.leolin.shortcutbadger.ShortcutBadger

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject
import utils.ApiClientUtils

class WebSocketService : Service(), MessageSender, AnkoLogger {
    /**
     * The socket currently in use. onFailure compares its argument against this field to tell a
     * live failure from one on a socket that closeConnection already dropped, and sendMessage
     * skips sending while it is null.
     */
    private var webSocket: WebSocket? = null
    /**
     * Rebuilt on every connect and cleared on close or failure; the timeouts live only in the
     * client built from it.
     */
    private var clientBuilder: OkHttpClient.Builder? = null
    /**
     * Counts consecutive failed attempts. onFailure stops retrying once it reaches 10, onClosed
     * and messages that reach the end of onMessage reset it to 0, and connectWebSocket adds 3 s of
     * read timeout per attempt.
     */
    private var reconnectCount = 0
    private var presenter: WebSocketPresenter? = null
    private var intentFilter: IntentFilter? = null
    /**
     * Kept so that onDestroy can unregister the same receiver that onCreate registered.
     */
    private var networkChangeReceiver: NetworkChangeReceiver? = null

    @RequiresApi(api = 24)
    override fun onCreate() {
        super.onCreate()
        RxBus.getInstance().register(this)
        // The presenter is created before connectIfLoggedIn because every listener callback
        // dereferences it with !!.
        presenter = WebSocketPresenter(this)
        connectIfLoggedIn()
        intentFilter = IntentFilter()
        if (intentFilter != null) {
            intentFilter!!.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        networkChangeReceiver = NetworkChangeReceiver(presenter)
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    /**
     * Logs whether the active network is available on each connectivity broadcast; it does not
     * reconnect or close the socket.
     */
    class NetworkChangeReceiver(presenter: WebSocketPresenter?) : BroadcastReceiver(), AnkoLogger {

        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = Evernote.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                // activeNetworkInfo is null when no network is active, so the !! throws and the
                // catch below logs the exception instead of a status.
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo!!.isAvailable) {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "网络可用")
                    }
                } else {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "网络不可用")
                    }
                }
            } catch (e: Exception) {
                if (Log.isLoggable(loggerTag, 4)) {
                    Log.i(loggerTag, e.toString() ?: "null")
                }
            }

        }
    }

    /**
     * Gate used both for the first connect and for each retry, so a logged-out account is not
     * dialed.
     */
    private fun connectIfLoggedIn() {
        if (AppGlobals.accountManager().isLoggedIn()) {
            connectWebSocket()
        }
    }

    private fun connectWebSocket() {
        try {
            if (!AppGlobals.accountManager().isLoggedIn()) {
                return
            }
            var wsUrl: String
            // The device id is digested and hex-encoded before it goes into the deviceId header,
            // so the raw id is not sent in the handshake.
            val deviceId = ApiClientUtils.bytesToHex(ApiClientUtils.digest(LoginUtils.getDeviceId()))
            val webUrl = AppGlobals.accountManager().account.info().serviceUrl ?: ""
            // Production builds always use the production endpoint. Otherwise the first stage
            // label found in the account's service URL picks the host: a URL containing "stage-4"
            // selects the stage-4 endpoint, and an empty URL or one with none of the listed labels
            // falls back to the generic stage endpoint.
            wsUrl = if (AppGlobals.isProdBuild) {
                "wss://wss.app.obnevio.com/ws"
            } else if (webUrl.contains("stage-3")) {
                "wss://wss.stage-3.obnevio.com/ws"
            } else if (webUrl.contains("stage-4")) {
                "wss://wss.stage-4.obnevio.com/ws"
            } else if (webUrl.contains("stage-8")) {
                "wss://wss.stage-8.obnevio.com/ws"
            } else if (webUrl.contains("stage-10")) {
                "wss://wss.stage-10.obnevio.com/ws"
            } else if (webUrl.contains("stage-11")) {
                "wss://wss.stage-11.obnevio.com/ws"
            } else {
                "wss://wss.stage.obnevio.com/ws"
            }
            val builder = Request.Builder()
            // Credentials travel as handshake headers; reading the account here relies on the
            // logged-in check above.
            builder.header("token", AppGlobals.accountManager().account.authToken)
            builder.header("userId", AppGlobals.accountManager().account.userId.toString())
            builder.header("deviceId", deviceId)
            builder.url(wsUrl)
            val request = builder.build()
            clientBuilder = OkHttpClient.Builder()
            // Read timeout grows by 3 s per retry: a first connect gets 60000 ms, the third retry
            // gets 60000 + 3 × 3000 = 69000 ms, and the tenth gets 90000 ms.
            clientBuilder!!.readTimeout((60 * 1000 + reconnectCount * 3 * 1000).toLong(), TimeUnit.MILLISECONDS)
            clientBuilder!!.writeTimeout(10 * 60 * 1000L, TimeUnit.MILLISECONDS)
            clientBuilder!!.connectTimeout(10 * 60 * 1000L, TimeUnit.MILLISECONDS)
            // newWebSocket returns at once and connects in the background; the listener callbacks
            // below arrive on OkHttp's threads, not the main thread.
            webSocket = clientBuilder!!.build().newWebSocket(request, object : WebSocketListener() {
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "onClosed --- " + reason?.toString() ?: "null")
                    }
                    presenter!!.onDisconnected()
                    // A clean close clears the retry count, so a later failure starts a fresh
                    // series of ten attempts.
                    reconnectCount = 0
                }

                // Only logs; presenter and retry state are updated in onClosed once the close
                // completes.
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "onClosing --- " + reason?.toString() ?: "null")
                    }
                }

                // Called for a failed handshake as well as for a connection that breaks after
                // opening.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "onFailure --- Throwable:" + t + " --- response:" + response.toString())
                    }
                    // A socket that is no longer current was closed on purpose and is not reopened.
                    if (webSocket !== this@WebSocketService.webSocket) {
                        return
                    }
                    // The failing socket is cancelled, closed and forgotten before a new one is
                    // created, so the identity check above treats any late callback from it as
                    // stale.
                    presenter!!.onDisconnected()
                    this@WebSocketService.webSocket?.cancel()
                    this@WebSocketService.webSocket?.close(WebSocketStatus.CODE.NORMAL_CLOSE, WebSocketStatus.TIP.NORMAL_CLOSE)
                    this@WebSocketService.webSocket = null
                    clientBuilder = null
                    // Example: after the tenth consecutive failure reconnectCount is 10, no
                    // further attempt is made, and the service stays disconnected unless onCreate
                    // runs again.
                    if (this@WebSocketService.reconnectCount < 10) { //最多重连10次
                        this@WebSocketService.reconnectCount++
                        connectIfLoggedIn()
                    }
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "onMessage --- " + text?.toString() ?: "null")
                    }
                    try {
                        // Text that does not parse into the bean yields null and is dropped
                        // without an acknowledgement.
                        val receiveBean = try {
                            Gson().fromJson(text, WebSocketReceiveBean::class.java)
                        } catch (ex: Exception) {
                            null
                        }
                        if (receiveBean == null) {
                            return
                        }
                        // Type "-1" messages are neither acknowledged, dispatched nor stored.
                        if (receiveBean.type == "-1") {
                            return
                        }
                        // Every other message is acknowledged first by echoing its id and type
                        // with clientActionType 0, then dispatched, before any local handling.
                        val sendBean = WebSocketSendBean()
                        sendBean.id = receiveBean.id
                        sendBean.type = receiveBean.type
                        sendBean.data = WebSocketSendBean.receiveDataToSendData(receiveBean.data)
                        sendBean.data.clientActionType = 0
                        sendMsgToWebSocketServer(sendBean)
                        MessageDispatcher.dispatch(receiveBean)
                        // Sub-types 11 and 12 stop after dispatch, so they are not stored, badged
                        // or notified. Their return also skips the retry-count reset at the end of
                        // this method.
                        if (receiveBean.data.subType != null && receiveBean.data.subType!! == 11) {
                            return
                        }
                        if(receiveBean.data.subType != null && receiveBean.data.subType!! ==
                            12){
                            return
                        }
                        if (receiveBean.type == "1") {
                            // customData is read as an integer id; text such as "abc" fails toInt,
                            // is logged, and becomes 0.
                            var id: Int = try {
                                receiveBean.data.customData.toInt()
                            } catch (ex: Exception) {
                                if (Log.isLoggable(loggerTag, 4)) {
                                    Log.i(loggerTag, ex.toString() ?: "null")
                                }
                                0
                            }

                            // The speech is loaded first only when there is a nonzero id, a
                            // non-empty shard and a detail view; if any of these is missing, the
                            // message goes straight to handleReceiveBean.
                            if (id == 0 || receiveBean.data.shard.isNullOrEmpty() || !receiveBean.data.showViewDetail()) {
                                handleReceiveBean(receiveBean)
                            } else {
                                // handleReceiveBean runs from the finish callback, so storage and
                                // notification wait until loading completes.
                                PenSpeechHelper.loadSpeech(receiveBean.data.guid, receiveBean.data.shard, id, object : PenSpeechHelper.FinishListener() {
                                    override fun finish() {
                                        handleReceiveBean(receiveBean)
                                    }
                                })
                            }
                        } else {
                            handleReceiveBean(receiveBean)
                        }
                    } catch (ex: Exception) {
                    }
                    // Any exception raised above is swallowed by the empty catch, and that message
                    // still reaches this reset.
                    reconnectCount = 0
                }

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    if (Log.isLoggable(loggerTag, 4)) {
                        Log.i(loggerTag, "onOpen --- " + response.toString())
                    }
                    // onOpen reports the connection but leaves reconnectCount alone; it is cleared
                    // by the next handled message or by a clean close.
                    presenter!!.onConnected()

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun closeConnection() {
        // presenter.onDisconnected still runs when no socket is set; the !! below then throws, and
        // closeWebSocket's catch logs the exception.
        presenter!!.onDisconnected()
        // Cancel drops the connection at once; the close after it then has no open link to act on.
        // The field is cleared first so the failure callback sees a socket that is not current.
        val socket = webSocket!!
        webSocket = null
        socket.cancel()
        socket.close(WebSocketStatus.CODE.NORMAL_CLOSE, WebSocketStatus.TIP.NORMAL_CLOSE)
        clientBuilder = null
    }

    /**
     * Types 1, 2, 4, 5 and 7 get binding handling, storage, badge, notification and space cleanup;
     * any other type is only stored and counted.
     */
    private fun handleReceiveBean(receiveBean: WebSocketReceiveBean) {
        when (receiveBean.type) {
            "1", "2", "4", "7", "5" -> {
                // agree values "4" and "3" are binding answers. For type 2 they report false or
                // true to BindingRequestManager, and for type 1 they call updateBinding with 8 or
                // 7. In all four cases the method returns before the message is stored or counted.
                if ("4" == receiveBean.data.agree) {
                    if ("2" == receiveBean.type) {
                        // The manager is created on first use when none is set yet.
                        if (BindingRequestManager.getInstance() == null) {
                            synchronized(BindingRequestManager::class.java) {
                                BindingRequestManager.setInstance(BindingRequestManager())
                            }
                        }
                        val bindingMindMapFeatureRecord = BindingRequestManager.getInstance()
                        bindingMindMapFeatureRecord!!.onBindingResult(receiveBean.data.guid, receiveBean.data.senderId, false, null)
                        return
                    } else if ("1" == receiveBean.type) {
                        val updateBinding = JsonArray()
                        updateBinding.add(receiveBean.data.senderId)
                        if (DotChatorApiStep1Helper.getInstance() == null) {
                            synchronized(DotChatorApiStep1Helper::class.java) {
                                DotChatorApiStep1Helper.setInstance(DotChatorApiStep1Helper())
                            }
                        }
                        // Passes the sender id in a one-element array, together with the current
                        // user id, the constant 8, the message guid and the account's binding id.
                        DotChatorApiStep1Helper.getInstance()!!.updateBinding(updateBinding,
                                AppGlobals.accountManager().account.userId.toString(),
                                8,
                                receiveBean.data.guid,
                                AppGlobals.accountManager().account.info().bindingId.toString())
                        return
                    }
                } else if ("3" == receiveBean.data.agree) {
                    if ("2" == receiveBean.type) {
                        if (BindingRequestManager.getInstance() == null) {
                            synchronized(BindingRequestManager::class.java) {
                                BindingRequestManager.setInstance(BindingRequestManager())
                            }
                        }
                        val bindingMindMapFeatureRecord = BindingRequestManager.getInstance()
                        bindingMindMapFeatureRecord!!.onBindingResult(receiveBean.data.guid, receiveBean.data.senderId, true, null)
                        return
                    } else if ("1" == receiveBean.type) {
                        val updateBinding = JsonArray()
                        updateBinding.add(receiveBean.data.senderId)
                        if (DotChatorApiStep1Helper.getInstance() == null) {
                            synchronized(DotChatorApiStep1Helper::class.java) {
                                DotChatorApiStep1Helper.setInstance(DotChatorApiStep1Helper())
                            }
                        }
                        DotChatorApiStep1Helper.getInstance()!!.updateBinding(updateBinding,
                                AppGlobals.accountManager().account.userId.toString(),
                                7,
                                receiveBean.data.guid,
                                AppGlobals.accountManager().account.info().bindingId.toString())
                        return
                    }
                }
                // Type 7 also starts a library sync. It is stored and counted below, but the check
                // further down keeps it out of the system notification.
                if ("7" == receiveBean.type) {
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, null, null, "[SCAN_PEN] - WebSocketService message speech")
                    }
                    LibrarySyncService.startSync()
                }
                // Each stored message starts unread. Example: with savedBadgeCount 5 and
                // unReadCount 2, this message makes unReadCount 3, and both the launcher badge and
                // the posted badge bean show 8.
                receiveBean.data.isRead = false
                NotificationStore.save(receiveBean)
                RxBus.getInstance().post(WebSocketNotificationEmptyBean())
                unReadCount++
                ShortcutBadger.applyCount(Evernote.getAppContext(), savedBadgeCount + unReadCount)
                val badgeBean = WebSocketBadgeBean()
                badgeBean.badgeCount = savedBadgeCount + unReadCount
                RxBus.getInstance().post(badgeBean)
                // Type 4, 5 or 7 messages with agree "3" or "4" reach here and are stored and
                // badged, but they skip the notification and the space cleanup below.
                if (receiveBean.data.agree != "3" &&
                        receiveBean.data.agree != "4") {
                    //通知栏展示
                    if ("7" != receiveBean.type) {
                        // One fixed channel id is shared by all messages on API 26 and above.
                        val channelId = MESSAGE_CHANNEL_ID
                        // A null or empty title falls back to the app name; the content is used as
                        // given.
                        var title = ""
                        title = if (TextUtils.isEmpty(receiveBean.data.title)) {
                            resources.getString(R.string.app_name)
                        } else {
                            receiveBean.data.title
                        }
                        val content = receiveBean.data.content
                        FileSharingAppAdapter.openedFromNotification = true
                        val pendingIntent = PhoneIntents.createLaunchIntent(this)
                        if (pendingIntent != null) {
                            val notification: Notification
                            // API 26 and above require a channel. Creating it on each message is
                            // accepted because the platform leaves an existing channel with the
                            // same id as it is.
                            if (Build.VERSION.SDK_INT >= 26) {
                                val channel = NotificationChannel(channelId, resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
                                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                manager.createNotificationChannel(channel)
                                notification = Notification.Builder(applicationContext, channelId)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setLargeIcon(BitmapFactory.decodeResource(resources, com.obnevio.verse.R.mipmap.ic_launcher_round))
                                        .setSmallIcon(com.obnevio.verse.R.mipmap.ic_launcher_round)
                                        .setAutoCancel(true)
                                        .setContentIntent(PendingIntent.getActivity(this, 0, pendingIntent, PendingIntent.FLAG_IMMUTABLE))
                                        .build()
                            } else {
                                notification = NotificationCompat.Builder(applicationContext)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setContentTitle(title)
                                        .setContentText(content)
                                        .setLargeIcon(BitmapFactory.decodeResource(resources, com.obnevio.verse.R.mipmap.ic_launcher_round))
                                        .setSmallIcon(com.obnevio.verse.R.mipmap.ic_launcher_round)
                                        .setAutoCancel(true)
                                        .setContentIntent(PendingIntent.getActivity(this, 0, pendingIntent, 0))
                                        .build()
                            }
                            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            // Because the notification id is always 1, each new message replaces
                            // the previous notification instead of stacking.
                            manager.notify(1, notification)
                        }
                    }
                    // customData is parsed as a JSON object; a plain number, such as the speech id
                    // that type 1 messages carry, throws here and is only logged.
                    val customData = receiveBean.data.customData
                    if (!TextUtils.isEmpty(customData)) {
                        try {
                            val customDataObj = JSONObject(customData)
                            if (customDataObj.has("type")) {
                                when (val type = customDataObj.optInt("type")) {
                                    // For these three space-ending types the local space data is
                                    // cleared first, then a bean carrying the type and the message
                                    // guid as spaceId is posted for listeners.
                                    WebSocketCoSpaceBean.REMOVE_MEMBER, WebSocketCoSpaceBean.DELETE_SPACE, WebSocketCoSpaceBean.STOP_SHARE_SPACE -> {
                                        //被移除成员、解散空间、停止共享空间的通知
                                        SpaceDataCleaner.clearSpace(receiveBean.data.guid)
                                        val bean = WebSocketCoSpaceBean()
                                        bean.type = type
                                        bean.spaceId = receiveBean.data.guid
                                        RxBus.getInstance().post(bean)
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            if (Log.isLoggable(loggerTag, 4)) {
                                Log.i(loggerTag, ex.toString() ?: "null")
                            }
                        }

                    }
                }
            }
            else -> {
                // Other types skip binding, notification and cleanup, but they count toward the
                // badge in the same way.
                receiveBean.data.isRead = false
                NotificationStore.save(receiveBean)
                RxBus.getInstance().post(WebSocketNotificationEmptyBean())
                unReadCount = unReadCount + 1
                ShortcutBadger.applyCount(Evernote.getAppContext(), savedBadgeCount + unReadCount)
                val badgeBean = WebSocketBadgeBean()
                badgeBean.badgeCount = savedBadgeCount + unReadCount
                RxBus.getInstance().post(badgeBean)
            }
        }
    }

    override fun onDestroy() {
        val receiver = networkChangeReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        // The socket is closed directly, this instance leaves the bus, and the close event is
        // still posted for other subscribers.
        closeWebSocket(WebSocketCloseBean())
        RxBus.getInstance().unregister(this)
        RxBus.getInstance().post(WebSocketCloseBean())
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * Observable.create is subscribed without a scheduler, so the send and the log run on the
     * caller's thread.
     */
    override fun sendMessage(message: String) {
        Observable.create<String> { emitter ->
            webSocket?.send(message)
            emitter.onNext(message)
            emitter.onComplete()
        }.subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(value: String) {
                if (Log.isLoggable(loggerTag, 4)) {
                    Log.i(loggerTag, "sendMessageToServer Success: $message")
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /************************ RxBus ************************/
    @Keep
    @RxBusSubscribe
    fun closeWebSocket(bean: WebSocketCloseBean) {
        // Also called directly by onDestroy; any exception from closeConnection, such as having no
        // open socket, is logged rather than thrown back to the bus.
        try {
            closeConnection()
        } catch (ex: Exception) {
            if (Log.isLoggable(loggerTag, 4)) {
                Log.i(loggerTag, ex.toString() ?: "null")
            }
        }
    }

    @Keep
    @RxBusSubscribe
    fun sendMsgToWebSocketServer(bean: WebSocketSendBean) {
        // Serves both the acknowledgements from onMessage and send beans posted on the bus; each
        // call serializes the bean with a fresh Gson.
        val jsonStr = Gson().toJson(bean)
        sendMessage(jsonStr)
    }
    /********************** SpeechToTextSuccessEvent ***********************/

    @Keep
    class SpeechToTextSuccessEvent(val id: String)

    companion object {
        private const val MESSAGE_CHANNEL_ID = "websocket_message"
        var isConnected = false
        var listener: WebSocketServiceConnection? = null
        /**
         * The badge total is always savedBadgeCount + unReadCount. Both counters live in the
         * companion, so every instance shares them and they outlast a service restart within the
         * same process.
         */
        var savedBadgeCount = 0
        var unReadCount = 0

        @JvmStatic
        fun resetBadgeCount() {
            unReadCount = 0
            savedBadgeCount = 0
            ShortcutBadger.applyCount(Evernote.getAppContext(), savedBadgeCount + unReadCount)
        }
    }
}
