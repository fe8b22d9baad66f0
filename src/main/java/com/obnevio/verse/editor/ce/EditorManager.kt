/*
 * Chooses the active editor kind, tracks which kinds the WebView can run, and loads the chosen
 * editor page into a WebView. The current kind lives in a BehaviorRelay seeded during init. A
 * WebView version result later sets CE_PESO's enabled flag through VersionLoadedHandler. When
 * dynamic editors are enabled, loadEditor downloads through a wrapper, and EditorLoadCallback
 * updates the kind's fileUrl and passes the path on to WebViewUrlLoader. Otherwise the kind's
 * existing fileUrl loads directly.
 */
package com.obnevio.verse.editor.ce

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import android.webkit.WebView
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.ce.webview.WebViewVersionProvider
import app.privinix.CommonEditorWrapper as CeEditorWrapper
import app.privinix.EditorSettings
import app.privinix.EditorWrapper
import logging.Logger
import release.ReleaseChannel as ReleaseType

/**
 * 选择和加载编辑器，优先拉取编辑器文件，如果没拉到则使用本地编辑器文件
 * 返回客户端应该加载的的URL
 *
 */

class EditorManager(
    context: Context,
    webViewVersionResolver: WebViewVersionProvider,
    releaseType: ReleaseType,
    val priviNixData: EditorSettings
) {
    /**
     * Per-kind flag. Init sets every kind to false and then enables CE_PESO. VersionLoadedHandler
     * later overwrites CE_PESO based on WebView support.
     */
    internal val enabledEditors: LinkedHashMap<EditorKind, Boolean>
    private val editorSubject: BehaviorRelay<EditorKind>

    init {
        editorSubject = BehaviorRelay.create()
        enabledEditors = LinkedHashMap()
        for (editor in EditorKind.values()) {
            enabledEditors[editor] = false
        }
        enabledEditors[EditorKind.CE_PESO] = true
        var initialKind: EditorKind? = EditorKind.DEFAULT
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "Initial editor is $initialKind, RTL false", null)
        }
        // Steps forward by ordinal, wrapping with modulo, until it reaches an enabled kind.
        // CE_PESO is both the default and enabled, so the body does not run. With one constant, (0
        // + 1) % 1 = 0 would land back on CE_PESO.
        while (!enabledEditors[initialKind]!!) {
            initialKind = initialKind!!.ordinal
                .plus(1)
                .run {
                    EditorKind::class.java
                        .enumConstants[this % EditorKind::class.java.enumConstants.size]
                }
        }
        // Seeds the relay so that currentEditor has a value from construction on.
        editorSubject.accept(initialKind!!)
        val handler = VersionLoadedHandler(this)
        // Wraps VersionLoadedHandler as the subscriber to the WebView version, which is what
        // updates the CE_PESO flag.
        webViewVersionResolver
            .versionSingle
            .subscribe(ForwardingConsumer(handler, 1))
        // The cast fits the typed logger to ResultConsumer's (Any) -> Unit. With kind 1 the value
        // is passed through uncast. distinctUntilChanged keeps a repeated kind from being logged
        // twice.
        @Suppress("UNCHECKED_CAST")
        editorSubject.distinctUntilChanged().subscribe(ResultConsumer(EditorChangeLogger as (Any) -> Unit, 1))
    }

    /**
     * The relay is seeded in init, so the DEFAULT fallback only matters if it has no value.
     */
    val currentEditor: EditorKind
        get() = editorSubject.value ?: EditorKind.DEFAULT

    /** The latest downloaded page when the test preference asks for it, else the configured one. */
    fun ceType(): com.evernote.common.editor.CeType =
        if (com.evernote.AppSettings.TestPrefs.CE_DOWNLOAD_LATEST.get()) com.evernote.common.editor.CeType.CE_UNO_DOWNLOAD_LATEST
        else com.evernote.common.editor.CeType.CE_UNO

    /**
     * Assigned only in loadEditor's enabled branch, and read by EditorLoadCallback.
     */
    internal lateinit var editorWrapper: EditorWrapper

    /**
     * Toasts only for a non-empty path that differs from the kind's current fileUrl.
     * EditorLoadCallback calls this before updating fileUrl, so a new download path toasts but the
     * same path again does not. The failure call passes an empty path, so it never toasts.
     */
    internal fun showLoadToast(editor: EditorKind?, data: EditorSettings, path: String, state: String) {
        if (!TextUtils.isEmpty(path)) {
            if (path != editor!!.fileUrl) {
                val version: String = data.version
                Toast.makeText(AppGlobals.application, editor.toString() + "=" + version + ", 下载" + state, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Opens the editor page [ceUrl] in [webView]; the page reaches the app through the bridge named [bridgeName]. */
    fun load(webView: WebView, ceUrl: String, bridgeName: String): Completable =
        Completable.fromAction { webView.loadUrl(ceUrl) }

    fun loadEditor(editor: EditorKind, webView: CeWebView) {
        // When dynamic editors are disabled, no wrapper is created and the editor's own file (the
        // bundled one, or an earlier download) loads.
        if (priviNixData.isEnabled) {
            // The loader is built first so that the download callback can push the resolved path
            // into this WebView.
            val loader = WebViewUrlLoader(editor, webView)
            // CE_PESO gets the common-editor wrapper; any other kind gets the base EditorWrapper.
            editorWrapper = when (editor) {
                EditorKind.CE_PESO -> CeEditorWrapper(editor, priviNixData)
                else -> EditorWrapper(editor, priviNixData)
            }
            // EditorLoadCallback sets editor.fileUrl on success and then loads that path; on
            // failure it hands an empty URL to the loader.
            editorWrapper.download(
                    EditorLoadCallback(
                            this@EditorManager, editor, loader
                    )
            )
        } else {
            WebViewUrlLoader(editor, webView).onUrl("")
        }
    }
}
