/*
 * Holds at most one DataLayerEngine, guarded by a lock, and forwards commands to it. The engine is
 * given a status StateFlow, a command SharedFlow and a main-looper Handler. install moves the
 * status from NOT_READY to SETUP_IN_PROGRESS, then builds and starts the engine. uninstall runs
 * only once the status is READY; it stops the engine and drops it. While no engine exists,
 * sendCommand does nothing and handler messages are reported as handled.
 */
package com.obnevio.verse.datalayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.obnevio.verse.datalayer.engine.DataLayerEngine
import com.obnevio.verse.datalayer.model.CommonDataLayerParameter
import com.obnevio.verse.datalayer.model.DataLayerStatus
import com.obnevio.verse.datalayer.model.ParameterCallback
import com.obnevio.verse.datalayer.retrofit.DataLayerRetrofit
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger

object DataLayerManager : Handler.Callback {

    private val statusFlow = MutableStateFlow(DataLayerStatus.NOT_READY)
    val statusStateFlow = statusFlow.asStateFlow()

    /**
     * With no replay, late collectors miss earlier commands; the unbounded extra buffer means
     * emitters effectively never suspend.
     */
    private val commandEvents = MutableSharedFlow<CommonDataLayerParameter>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val commandFlow = commandEvents.asSharedFlow()

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for the commandFlow
     * property.
     */
    @JvmName("commandFlowOf")
    fun getCommandFlow() = commandFlow

    // used to protect multiple thread modifying the datalayer concurrently
    private val engineLock = Any()

    /**
     * Volatile so that sendCommand, sendCommandAndAwait and handleMessage, which read outside the
     * lock, see the latest engine.
     */
    @Volatile
    private var dataLayerEngine: DataLayerEngine? = null

    // This callback is only used for engine checking timeout.
    private val mainHandler: Handler
    /**
     * The Retrofit wrapper is built only on the first createCommandInterface call.
     */
    private val retrofitLazy = lazy { DataLayerRetrofit() }

    /**
     * The handler set up here runs on the main looper.
     */
    init {
        mainHandler = Handler(Looper.getMainLooper(), this)
    }

    fun createCommandInterface(): IDataLayerCommandInterface {
        return retrofitLazy.value.create(IDataLayerCommandInterface::class.java)
    }

    /**
     * Suspends until the engine invokes the callback, then resumes with the returned parameter,
     * which may be null.
     */
    suspend fun sendCommandAndAwait(parameter: CommonDataLayerParameter): CommonDataLayerParameter? =
        suspendCancellableCoroutine { continuation ->
            dataLayerEngine?.executeDataLayerCommand(parameter) {
                // Skips resuming a continuation that was already cancelled.
                if (continuation.isActive) {
                    continuation.resume(it)
                }
            }
        }

    /**
     * Send the command to engine directly
     */
    fun sendCommand(dataLayerCommandParameter: CommonDataLayerParameter, callback: ParameterCallback<CommonDataLayerParameter>?) {
        dataLayerEngine?.executeDataLayerCommand(dataLayerCommandParameter, callback)
    }

    /**
     * Start the data layer engine.
     */
    fun install(context: Context) {

        // This check runs outside the lock, so two callers can both pass it; the null check inside
        // the lock lets only one of them create an engine.
        if (statusFlow.value != DataLayerStatus.NOT_READY) {
            Logger.w { "The DataLayer is already installed. Please uninstall the DataLayer first." }
            return
        }

        statusFlow.value = DataLayerStatus.SETUP_IN_PROGRESS

        synchronized(engineLock) {
            if (dataLayerEngine == null) {
                dataLayerEngine = DataLayerEngine(
                    statusFlow,
                    commandEvents,
                    mainHandler
                ).apply {
                    start(context)
                }
            } else {
                Logger.w { "The DataLayer is already installed. Please uninstall the DataLayer first.(In Race condition)" }
            }
        }
    }

    /**
     * Stop the data layer engine.
     */
    fun uninstall() {
        // Returns early while setup is still in progress, so a half-started engine is not stopped
        // here.
        if (statusFlow.value != DataLayerStatus.READY) {
            Logger.w { "The DataLayer is not installed. Please install the DataLayer first." }
            return
        }

        synchronized(engineLock) {
            if (dataLayerEngine != null) {
                dataLayerEngine?.stop()
                // After this, sendCommand and handleMessage become no-ops until the next install.
                dataLayerEngine = null
            } else {
                Logger.w { "uninstallWebSyncDataLayer: Occurs race condition, skip this request" }
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // With no engine, the message is reported as handled.
        return dataLayerEngine?.onMessageIsReadyForCheckTimeout(msg) ?: true
    }
}
