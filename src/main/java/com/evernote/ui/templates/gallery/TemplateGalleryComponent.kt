/*
 * Wires the template gallery fragment and its web view to their collaborators. InputTypeHelper's
 * Builder collects the note data and yields a MenuItemClickListener. Its inject method fills the
 * fragment's parser, template appliers and view model factory, and its webViewComponentBuilder
 * attaches a JavaScript bridge to the gallery's web view and wraps that bridge in an adapter.
 * Moshi and the EditorManager come from Koin when the object is created. One
 * CeJavascriptEventParser is shared by the fragment and every bridge this instance builds.
 */
package com.evernote.ui.templates.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evernote.android.ce.event.CeJavascriptEventParser
import com.evernote.android.ce.event.CeOpenLinkParser
import com.evernote.android.ce.javascript.bridge.CeJsBridge
import com.evernote.android.ce.javascript.bridge.CeJsBridgeAdapter
import com.evernote.android.ce.javascript.bridge.TemplateJsInfoProvider
import com.evernote.android.ce.javascript.initializers.CommonEditorSetup
import com.evernote.android.ce.javascript.initializers.NoteData
import com.evernote.android.ce.webview.CeWebView
import com.evernote.common.editor.download.DownloadLatestCeResolver
import com.evernote.common.editor.feature.TemplateFeature
import com.obnevio.login.AppGlobals
import com.obnevio.verse.editor.ce.EditorManager
import com.squareup.moshi.Moshi
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import release.ReleaseChannel

/** Gives the template gallery screen its components. */
class InputTypeHelper {

    fun componentBuilder(): Builder = Builder()

    class Builder {
        private var fragment: TemplateGalleryFragment? = null
        private var noteData: NoteData? = null

        fun fragment(fragment: TemplateGalleryFragment) = apply { this.fragment = fragment }

        fun noteData(noteData: NoteData) = apply { this.noteData = noteData }

        // noteData must be set before build, because the !! throws a NullPointerException when it
        // is still null.
        fun build(): MenuItemClickListener = MenuItemClickListener(noteData!!)
    }
}

/** The template gallery's components: its view model factory, parsers, template appliers and web view bridge. */
class MenuItemClickListener(private val noteData: NoteData) {

    /**
     * This is resolved from Koin at construction, so Koin must already be started when build is
     * called.
     */
    private val moshi: Moshi = KoinJavaComponent.get(Moshi::class.java)
    private val editorManager: EditorManager = KoinJavaComponent.get(EditorManager::class.java)
    /**
     * inject hands this same parser to the fragment, and every bridge built below uses it too, so
     * both sides read messages with one parser.
     */
    private val eventParser = CeJavascriptEventParser(moshi)

    fun inject(fragment: TemplateGalleryFragment) {
        fragment.eventParser = eventParser
        fragment.personalTemplateApplier = BarcodeCaptureInteractor()
        fragment.templateApplier = restorePreviousSession()
        // The factory ignores modelClass and always builds a TemplateGalleryViewModel, cast to the
        // requested type. The account and features are read from AppGlobals each time create runs,
        // not when inject runs.
        fragment.factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = TemplateGalleryViewModel(
                CeOpenLinkParser(moshi), AppGlobals.features(), DownloadLatestCeResolver(editorManager),
                TemplateGalleryPrefProvider(), editorManager, TemplateFeature(), AppGlobals.accountManager.account, noteData
            ) as T
        }
    }

    /**
     * WebViewComponentBuilder is an inner class, so each builder reuses this component's event
     * parser and editor manager.
     */
    fun webViewComponentBuilder(): WebViewComponentBuilder = WebViewComponentBuilder()

    /** Puts the gallery page's web view together with its JavaScript bridge. */
    inner class WebViewComponentBuilder {
        private var webView: CeWebView? = null
        private var config: CommonEditorSetup? = null
        private var infoProvider: TemplateJsInfoProvider? = null

        fun webView(webView: CeWebView) = apply { this.webView = webView }

        fun config(config: CommonEditorSetup?) = apply { this.config = config }

        fun jsInfoProvider(infoProvider: TemplateJsInfoProvider) = apply { this.infoProvider = infoProvider }

        // webView and jsInfoProvider must both be set first, or the !! checks throw.
        fun build(): WebViewComponent {
            val view = webView!!
            val bridge = CeJsBridge(eventParser)
            // The bridge is registered under the provider's bridge name, which is the name the
            // page's JavaScript uses to reach it.
            view.addJavascriptInterface(bridge, infoProvider!!.bridgeName)
            // The adapter schedules its work on the IO scheduler and is given the same web view
            // and info provider as the bridge.
            return WebViewComponent(CeJsBridgeAdapter(bridge, Schedulers.io(), DownloadLatestCeResolver(editorManager),
                editorManager, infoProvider!!, ReleaseChannel.CURRENT, view))
        }
    }

    class WebViewComponent(private val adapter: CeJsBridgeAdapter) {
        fun bridgeAdapter(): CeJsBridgeAdapter = adapter
    }
}
