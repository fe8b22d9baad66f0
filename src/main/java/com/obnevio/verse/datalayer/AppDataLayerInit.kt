/*
 * Drives the web data layer's lifecycle from the login state and relays its asynchronous events to
 * app code. init launches four coroutines in GlobalScope on Dispatchers.Default. The first
 * combines DataLayerManager.statusStateFlow with the account flow and, on each new pair, installs,
 * sets up or uninstalls the data layer. The other three each collect DataLayerManager.commandFlow
 * and act on one event type: heartbeat logging, force-update checks, or forwarding web log lines.
 * No launched job is stored or cancelled here.
 */
package com.obnevio.verse.datalayer

import android.content.Context
import android.util.Log
import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.datalayer.model.LogLevel
import com.obnevio.verse.datalayer.model.event.ForceUpdateAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.LogAsyncReqEvent
import com.obnevio.verse.datalayer.model.event.WebHeartbeatChangedAsyncReqEvent
import com.obnevio.verse.datalayer.model.req.SetupParameterSyncReq
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.update.ApkFileVerifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import logging.Logger

class AppDataLayerInit {

    /**
     * Each call launches four new coroutines, and nothing here checks for an earlier call, so this
     * is meant to run once per process.
     */
    fun init(context: Context) {
        GlobalScope.launch(Dispatchers.Default) {
            // combine emits only after both flows have emitted once, then again on every change to
            // either. The when below therefore re-evaluates on each status transition and on each
            // login or logout. collect() runs the transform on every emitted pair.
            combine(
                DataLayerManager.statusStateFlow,
                AppGlobals.getAccountStateFlow(),
            ) { dataLayerStatus, appAccount ->
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.d("AppDataLayerInit.init: appAccount=$appAccount, dataLayerStatus=$dataLayerStatus")
                }
                when {
                    // This branch is checked first and ignores the account, so install is
                    // attempted whenever the status is NOT_READY, even with no one logged in.
                    dataLayerStatus == DataLayerStatus.NOT_READY -> {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("AppDataLayerInit.init: Trying to install webview")
                        }
                        DataLayerManager.install(context)
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("AppDataLayerInit.init: Install webview-done")
                        }
                    }
                    // Setup needs both the loaded HTML and an account. If the account arrives
                    // after the HTML is loaded, combine re-emits and this branch runs then.
                    dataLayerStatus == DataLayerStatus.WEB_LOAD_HTML_DONE && appAccount != null -> {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("AppDataLayerInit.init: Trying to setup webview")
                        }
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d(
                                "onDataLayerJavascriptReady: Ready, " +
                                    "Trying to setup datalayer, " +
                                    "thread: ${Thread.currentThread()}"
                            )
                        }
                        // The setup flow is cold and is started by launchIn(this) as a child of
                        // the outer coroutine. The combine transform returns without waiting for
                        // the response, so the "Setup webview-done" log below means the setup was
                        // launched, not that it finished.
                        flow<Unit> {
                            val logLevel = when {
                                // Builds that are neither release nor pre-release get INFO.
                                // Release and pre-release builds get ERROR.
                                !AppGlobals.featureUtil.isRelease() && !AppGlobals.featureUtil.isPreRelease() -> LogLevel.INFO
                                else -> LogLevel.ERROR
                            }
                            // Account details are read from accountManager, not from the
                            // appAccount value supplied by combine.
                            val userName = AppGlobals.accountManager.account.info().getUsername().orEmpty()
                            val userId = AppGlobals.accountManager.account.userId
                            val authToken = AppGlobals.accountManager.account.authToken
                            val params = SetupParameterSyncReq(
                                logLevel,
                                SetupParameterSyncReq.User(
                                    userName,
                                    userId,
                                    authToken,
                                    "",
                                    AppGlobals.accountManager.account.accountType,
                                    "",
                                    AppGlobals.accountManager.account.info().serviceUrl.orEmpty()
                                        .replace("https://", "").replace("http://", ""),
                                    true
                                )
                            )
                            val rsp = DataLayerManager.sendCommandAndAwait(params)
                            if (Logger.isLoggable(Log.DEBUG)) {
                                Logger.d("Setup datalayer response: $rsp")
                            }
                            // A null response is turned into an exception so it passes through
                            // onCompletion as a cause and is then logged by catch.
                            if (rsp == null) {
                                throw IllegalStateException("Setup datalayer failed")
                            }
                        }.onStart {
                            if (Logger.isLoggable(Log.DEBUG)) {
                                Logger.d("Setup datalayer start")
                            }
                        }.onCompletion { cause ->
                            if (Logger.isLoggable(Log.DEBUG)) {
                                // onCompletion runs upstream of catch. It sees the failure cause,
                                // and catch then consumes the exception, so a failed setup does
                                // not cancel the outer combine collector.
                                Logger.d("Setup datalayer completed, cause: $cause")
                            }
                        }.catch { e ->
                            if (Logger.isLoggable(Log.ERROR)) {
                                Logger.e("Setup datalayer error: $e")
                            }
                        }.launchIn(this)
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("AppDataLayerInit.init: Setup webview-done")
                        }
                    }
                    // On logout while READY, the data layer is uninstalled and the stored space is
                    // cleared. The status change this causes re-triggers combine.
                    dataLayerStatus == DataLayerStatus.READY && appAccount == null -> {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("AppDataLayerInit.init: Trying to uninstall webview")
                        }
                        DataLayerManager.uninstall()
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("AppDataLayerInit.init: Uninstall webview-done")
                        }
                        if (Logger.isLoggable(Log.WARN)) {
                            Logger.w("AppDataLayerInit.init: Logout, try to clear spaceGuid")
                        }
                        VerseSpaceInfoHolder.setSpace(null)
                    }
                    // A ready data layer with a logged-in account needs no action.
                    dataLayerStatus == DataLayerStatus.READY && appAccount != null -> {}
                    else -> {
                        // This covers every other status, and WEB_LOAD_HTML_DONE while logged out.
                        if (Logger.isLoggable(Log.WARN)) {
                            Logger.w("data layer status is $dataLayerStatus, but app account is $appAccount")
                        }
                    }
                }
            }.collect()
        }
        GlobalScope.launch(Dispatchers.Default) {
            DataLayerManager.commandFlow.collect { parameter ->
                when (parameter) {
                    is WebHeartbeatChangedAsyncReqEvent -> {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.d("Datalayer heartbeat changed:$parameter")
                        }
                    }
                    else -> {}
                }
            }
        }
        GlobalScope.launch(Dispatchers.Default) {
            DataLayerManager.commandFlow.collect { parameter ->
                when (parameter) {
                    is ForceUpdateAsyncReqEvent -> {
                        // Only ForceUpdateAsyncReqEvent triggers the APK check. This collector
                        // ignores other commands.
                        ApkFileVerifier.startForceUpdateApkCheck()
                    }
                    else -> {}
                }
            }
        }
        GlobalScope.launch(Dispatchers.Default) {
            DataLayerManager.commandFlow.collect { parameter ->
                when (parameter) {
                    is LogAsyncReqEvent -> {
                        // Each entry is logged with a "dataLayerLog: " prefix at the Logger level
                        // matching its LogLevel. An entry whose level has no branch is dropped.
                        val data = parameter.param.data
                        data.forEach {
                            val msg = "dataLayerLog: ${it.msg}"
                            when (it.level) {
                                LogLevel.TRACE -> Logger.v(msg)
                                LogLevel.LOG -> Logger.d(msg)
                                LogLevel.INFO -> Logger.i(msg)
                                LogLevel.WARN -> Logger.w(msg)
                                LogLevel.ERROR -> Logger.e(msg)
                                else -> {}
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
