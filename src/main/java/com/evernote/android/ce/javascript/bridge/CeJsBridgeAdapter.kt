package com.evernote.android.ce.javascript.bridge

import android.util.Log
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.evernote.android.ce.webview.CeWebView
import release.ReleaseChannel as ReleaseType
import com.obnevio.verse.editor.ce.EditorManager
import com.evernote.common.editor.download.DownloadLatestCeResolver
import com.evernote.shared.editor.js.command.BridgeRequest
import com.evernote.shared.editor.js.command.JsCommand
import com.evernote.shared.editor.js.command.JsValueCommand

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Sends commands to the editor inside the web view and matches replies by request id, and loads
 * the editor when the lifecycle owner is created.
 */
class CeJsBridgeAdapter(
        private val ceJsBridge: CeJsBridge,
        private val javascriptScheduler: Scheduler,
        private val downloadLatestCeResolver: DownloadLatestCeResolver,
        private val editorManager: EditorManager,
        private val infoProvider: BridgeInfo,
        private val releaseType: ReleaseType,
        private val webView: CeWebView
) : LifecycleObserver {

    /**
     * Holds the editor loading subscription so that it is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Sends the [JsCommand] with an optional String parameter through the bridge
     * and emits the matching result.
     *
     * @param command    The JsCommand to be executed.
     * @param jsCallback The callback ID.
     */
    fun executeCommand(command: JsCommand, jsCallback: String?): Single<BridgeMessage.Result> {
        // The request id made here is the only key used to pick this command's reply out of the
        // shared message stream.
        val bridgeRequest = BridgeRequest.create(command, jsCallback, infoProvider.bridgeName)

        // The script runs on the main thread, the web view's thread, after the message stream is
        // subscribed, so the listener exists before any reply arrives.
        // Nothing is sent until a caller subscribes, and each subscription sends it again.
        return ceJsBridge.messages()
                .mergeWith(Completable.fromAction { webView.evaluateJavascript(bridgeRequest.toString(), null) }
                        .subscribeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(javascriptScheduler)
                .ofType(BridgeMessage.Result::class.java)
                .filter { result -> result.id == bridgeRequest.id }
                .firstOrError()
                .doOnSuccess { Log.d("CeJsBridgeAdapter", "Executed :: $bridgeRequest") }
                .doOnError { Log.e("CeJsBridgeAdapter", "Failed to execute $bridgeRequest", it) }
    }

    /**
     * Sends the [JsValueCommand] with a value parameter through the bridge
     * and emits the matching result.
     *
     * @param command    The JsValueCommand to be executed.
     * @param jsValue    The parameter value.
     */
    fun executeValueCommand(command: JsValueCommand, jsValue: Any?): Single<BridgeMessage.Result> {
        // Same flow as executeCommand, except the request carries a value instead of a callback
        // ID.
        val bridgeRequest = BridgeRequest.create(command, jsValue, infoProvider.bridgeName)

        // firstOrError takes only the first matching reply and fails if the stream completes
        // before one arrives.
        return ceJsBridge.messages()
                .mergeWith(Completable.fromAction { webView.evaluateJavascript(bridgeRequest.toString(), null) }
                        .subscribeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(javascriptScheduler)
                .ofType(BridgeMessage.Result::class.java)
                .filter { result -> result.id == bridgeRequest.id }
                .firstOrError()
                .doOnSuccess { Log.d("CeJsBridgeAdapter", "Executed :: $bridgeRequest") }
                .doOnError { Log.e("CeJsBridgeAdapter", "Failed to execute $bridgeRequest", it) }
    }

    /**
     * Observes event messages from the bridge on the JavaScript scheduler.
     */
    fun observeEvents(): Observable<BridgeMessage.BridgeEventMessage> {
        // Unlike the command methods, this sends nothing and emits every event message.
        return ceJsBridge.messages()
                .ofType(BridgeMessage.BridgeEventMessage::class.java)
                .subscribeOn(javascriptScheduler)
    }

    /**
     * Observes notification messages from the bridge on the JavaScript scheduler.
     */
    fun observeNotifications(): Observable<BridgeMessage.BridgeNotificationMessage> {
        return ceJsBridge.messages()
                .ofType(BridgeMessage.BridgeNotificationMessage::class.java)
                .subscribeOn(javascriptScheduler)
    }


    /**
     * The page is blanked with empty HTML and file access is turned on before the editor library
     * is loaded into it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    internal fun onCreate() {
        webView.settings.setAllowFileAccess(true)
        webView.loadData("", "text/html", null)

        // Web contents debugging is a process-wide switch and is only turned on for internal
        // builds.
        if (releaseType.isInternalBuild) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Loads the CE library and hands it to the web view on the main thread.
        disposables.add(Single.just(false)
                .flatMap { forceDownload -> downloadLatestCeResolver.resolve(forceDownload) }
                .doOnError { Log.e("CeJsBridgeAdapter", "Failed to load CE", it) }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { ce -> editorManager.load(webView, ce, infoProvider.bridgeName) }
                .subscribe({}, { Log.w("CeJsBridgeAdapter", "CE load ended with an error", it) }))
    }

    /**
     * Cancels an editor load that is still running; nothing is sent again after this.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onDestroy() {
        disposables.dispose()
    }
}
