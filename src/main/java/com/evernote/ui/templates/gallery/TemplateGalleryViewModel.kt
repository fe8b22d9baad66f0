/*
 * Turns JavaScript bridge requests from the gallery's editor page into gallery actions and pairs
 * each with the URL the web view should load, publishing the pair as GalleryState. onCreated
 * builds two streams and joins them with combineLatest. The first maps each UI JsRequestEvent
 * through mapCeEventToAction and follows every real action with NoCeAction. The second picks a URL
 * once, either a freshly resolved editor build or the current editor file URL. Both streams start
 * with placeholder values, so a state is published at once. createEditorSetup builds the editor
 * configuration separately, for whoever creates the page.
 */
package com.evernote.ui.templates.gallery

import logging.Logger
import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import com.evernote.android.arch.mvvm.ObservableViewModel
import com.evernote.android.ce.binding.CeApp
import com.evernote.android.ce.event.ActionNotificationRequest
import com.evernote.android.ce.event.ActivateAppCeEvent
import com.evernote.android.ce.event.ApplyPersonalTemplateEvent
import com.evernote.android.ce.event.CeNotification
import com.evernote.android.ce.event.CeOpenLinkParser
import com.evernote.android.ce.event.CloseSuperTemplateEvent
import com.evernote.android.ce.event.ConfirmAlertRequest
import com.evernote.android.ce.event.DeleteTemplateConfirmAlertEvent
import com.evernote.android.ce.event.FormDialogRequest
import com.evernote.android.ce.event.OptionsPopupRequest
import com.evernote.android.ce.event.SuperTemplateAnalytic
import com.evernote.android.ce.event.SuperTemplatePayWallEvent
import com.evernote.android.ce.event.UpdateTemplateFormDialogEvent
import com.evernote.android.ce.javascript.bridge.BridgeMessage
import com.evernote.android.ce.javascript.initializers.CommonEditorSetup
import com.evernote.android.ce.javascript.initializers.NoteData
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2 as EventTracker
import account.BuildTypeQuery as ReleaseType
import com.evernote.common.editor.CeType
import com.obnevio.verse.editor.ce.EditorManager
import com.evernote.common.editor.download.DownloadLatestCeResolver
import com.evernote.common.editor.feature.TemplateFeature
import com.evernote.android.ce.javascript.templategallery.TemplateType
import com.evernote.AppSettings.TestPrefs
import com.obnevio.login.AppGlobals
import editor.ui.note.app.ce.setup.CeEditorFactory
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
internal class TemplateGalleryViewModel(
    private val linkParser: CeOpenLinkParser,
    private val releaseType: ReleaseType,
    private val downloadResolver: DownloadLatestCeResolver,
    templateGalleryPrefProvider: TemplateGalleryPrefProvider,
    private val editorManager: EditorManager,
    private val templateFeature: TemplateFeature,
    private var account: Account,
    private val noteData: NoteData
) : ObservableViewModel<GalleryState, UiEvent>() {

    @SuppressLint("CheckResult")
    override fun onCreated() {
        // listOfNotNull drops null results, such as analytics events and unhandled requests, so
        // they never reach the state. NoActionFilter then follows each real action with
        // NoCeAction, and the stream starts idle so combineLatest has a first action value.
        val ceEvents = uiEvents().ofType(UiEvent.JsRequestEvent::class.java)
            .concatMapIterable { listOfNotNull(mapCeEventToAction(it)) }
            .flatMap(NoActionFilter.NO_ACTION_FILTER, false, Int.MAX_VALUE)
            .startWith(GalleryState.CeAction.NoCeAction)

        // doOnError only logs the failure; the error still travels on into the combined state
        // stream.
        val loggedCeEvents = ceEvents.doOnError(ErrorLogger.ERROR_LOGGER)

        // Read once when the view model is created; it is the URL used when no local build is
        // resolved or resolving fails.
        val currentUrl = editorManager.currentEditor.fileUrl
        // A freshly resolved editor build is used only when both hold: the editor type is the
        // download-latest variant, and the build is internal.
        val shouldDownloadLocalCe = editorManager.ceType() ==
                CeType.CE_UNO_DOWNLOAD_LATEST &&
                releaseType.isInternalBuild()

        val webViewUrlRequest = Observable.just(shouldDownloadLocalCe)
            .flatMap(
                Function<Boolean, ObservableSource<out GalleryState.WebViewUrlState>> {
                    if (it) {
                        // A failed resolution is not passed on as an error; it falls back to the
                        // current editor URL, so the page always gets something to load.
                        downloadResolver.resolveLatestCe()
                            .toObservable()
                            .map<GalleryState.WebViewUrlState> { localUrl -> GalleryState.WebViewUrlState.WebViewUrlRequest(localUrl) }
                            .onErrorReturnItem(GalleryState.WebViewUrlState.WebViewUrlRequest(currentUrl))
                    } else {
                        Observable.just(GalleryState.WebViewUrlState.WebViewUrlRequest(currentUrl))
                    }
                },
                false,
                Int.MAX_VALUE)
            .startWith(GalleryState.WebViewUrlState.NoWebViewUrl)
        // Emits whenever either side emits, once both have a value. Trace: (NoCeAction,
        // NoWebViewUrl), then (NoCeAction, WebViewUrlRequest(url)). An options popup request then
        // gives (OptionsPopupAction, url) followed by (NoCeAction, url).
        val uiState = Observable.combineLatest(
            loggedCeEvents,
            webViewUrlRequest,
            CeEventWithUrlCombiner.COMBINER
        )

        subscribeUntilDestroyed(uiState)
    }

    /**
     * A null result means "publish nothing". Bridge messages that are neither events nor
     * notifications give NoCeAction, which the filter passes on alone.
     */
    private fun mapCeEventToAction(jsRequestEvent: UiEvent.JsRequestEvent): GalleryState.CeAction? {
        return when (val bridgeMessage: BridgeMessage = jsRequestEvent.bridgeMessage) {
            is BridgeMessage.BridgeEventMessage -> {
                // Most requests map one-to-one onto an action. Delete-template and update-template
                // events are rebuilt as plain ConfirmAlertRequest and FormDialogRequest objects,
                // so the UI handles them through the existing alert and form-dialog paths. The
                // correlation id is carried over so a reply can be matched to its request.
                when (val ceEvent = (jsRequestEvent.bridgeMessage as BridgeMessage.BridgeEventMessage).ceEvent) {
                    is OptionsPopupRequest -> GalleryState.CeAction.OptionsPopupAction(ceEvent)
                    is ActivateAppCeEvent -> GalleryState.CeAction.ActivateAppAction(ceEvent)
                    is FormDialogRequest -> GalleryState.CeAction.FormDialogAction(ceEvent)
                    is ActionNotificationRequest -> GalleryState.CeAction.ActionNotificationAction(ceEvent)
                    is ConfirmAlertRequest -> GalleryState.CeAction.ConfirmAlertAction(ceEvent)
                    is CloseSuperTemplateEvent -> GalleryState.CeAction.CloseSuperTemplateAction(ceEvent)
                    is SuperTemplatePayWallEvent -> GalleryState.CeAction.PayWallAction(ceEvent)
                    is SuperTemplateAnalytic -> {
                        // Analytics with an empty category are not tracked. Either way the result
                        // is null, so no state is published.
                        if (!TextUtils.isEmpty(ceEvent.category)) {
                            EventTracker.trackEvent(ceEvent.category, ceEvent.action, ceEvent.label, null)
                        }
                        null
                    }
                    is DeleteTemplateConfirmAlertEvent -> GalleryState.CeAction.ConfirmAlertAction(
                        ConfirmAlertRequest(
                            ceEvent.correlationId,
                            ceEvent.titleText,
                            ceEvent.bodyText,
                            ceEvent.confirmText,
                            ceEvent.confirmType,
                            ceEvent.cancelText
                        )
                    )
                    is UpdateTemplateFormDialogEvent -> GalleryState.CeAction.FormDialogAction(
                        FormDialogRequest(
                            ceEvent.isModal,
                            ceEvent.titleText,
                            ceEvent.titleIcon,
                            ceEvent.formElements,
                            ceEvent.submitText,
                            ceEvent.cancelText,
                            ceEvent.correlationId,
                            ceEvent.version
                        )
                    )
                    is ApplyPersonalTemplateEvent -> GalleryState.CeAction.ApplyPersonalTemplateAction(ceEvent)
                    else -> {
                        // Any other event type is logged and dropped.
                        val logger = logging.Logger.INSTANCE
                        if (logger.isLoggable(3, null)) {
                            logger.log(3, null, null, "Unhandled CeEvent :: $ceEvent")
                        }
                        null
                    }
                }
            }
            is BridgeMessage.BridgeNotificationMessage -> {
                // A null message text reaches the handler as an empty string.
                handleCeNotification(
                    (jsRequestEvent.bridgeMessage as BridgeMessage.BridgeNotificationMessage).notification,
                    jsRequestEvent.bridgeMessage.message.orEmpty()
                )
            }
            else -> GalleryState.CeAction.NoCeAction
        }
    }

    /** The editor setup the gallery page starts with. */
    fun createWebViewConfig(isDefaultFlavor: Boolean, templateType: TemplateType): CommonEditorSetup? =
        createEditorSetup(!isDefaultFlavor, templateType)

    // region CE creation
    /**
     * @return a common editor setup instance to be used by the javascript Editor.
     */
    fun createEditorSetup(readOnly: Boolean, templateType: TemplateType): CommonEditorSetup? {
        // The account info is refreshed first when it reports that it needs it. The setup takes
        // this global account but the shard id of the constructor's account.
        val accountManager = AppGlobals.accountManager()
        val refreshAccount = accountManager.account
        val accountInfo = refreshAccount.info()
        if (accountInfo.needsRefresh()) {
            refreshAccount.refresh()
        }
        // The setup is tied to the template-manager app and reads the debug flag from test
        // preferences. Its supernote flag is true only for the SUPERNOTE template type, and
        // readOnly is passed through unchanged.
        return CeEditorFactory.createSetup(
            false,
            false,
            false,
            TestPrefs.CE_DEBUG.value(),
            refreshAccount,
            noteData.guid,
            noteData.notebookGuid,
            noteData.isNewNote,
            account.info().getShardId(),
            null,
            false,
            "",
            false,
            readOnly,
            null,
            null,
            null,
            CeApp.TEMPLATE_MANAGER,
            templateType === TemplateType.SUPERNOTE,
            false,
            null,
            "",
            "",
            false
        )
    }

    /**
     * Following each action with NoCeAction returns the state to idle right after it is delivered.
     * Without this, a later URL emission would pair with the old action and replay it, for example
     * showing a popup twice. Example: OptionsPopupAction becomes [OptionsPopupAction, NoCeAction],
     * while NoCeAction stays [NoCeAction].
     */
    private class NoActionFilter : Function<GalleryState.CeAction, ObservableSource<GalleryState.CeAction>> {
        override fun apply(ceAction: GalleryState.CeAction): ObservableSource<GalleryState.CeAction> {
            return if (ceAction !is GalleryState.CeAction.NoCeAction) {
                Observable.just(ceAction, GalleryState.CeAction.NoCeAction)
            } else {
                Observable.just(ceAction)
            }
        }

        companion object {
            /**
             * The class holds no state, so one shared instance serves every subscription.
             */
            val NO_ACTION_FILTER = NoActionFilter()
        }
    }

    private class ErrorLogger : Consumer<Throwable> {
        companion object {
            val ERROR_LOGGER = ErrorLogger()
        }

        override fun accept(throwable: Throwable) {
            // Only the throwable is passed to the logger, with no message.
            Logger.log(6, null, throwable, null)
        }
    }

    private class CeEventWithUrlCombiner : BiFunction<GalleryState.CeAction, GalleryState.WebViewUrlState, GalleryState> {
        override fun apply(ceAction: GalleryState.CeAction, webViewUrlState: GalleryState.WebViewUrlState): GalleryState {
            // Called by combineLatest with the latest value from each stream.
            return GalleryState(ceAction, webViewUrlState)
        }

        companion object {
            val COMBINER = CeEventWithUrlCombiner()
        }
    }

    /**
     * Handles a CE notification
     *
     * @param ceNotification ce notification to handle
     * @param message        message for the notification
     */
    private fun handleCeNotification(ceNotification: CeNotification, message: String): GalleryState.CeAction? {
        // Any failure, such as malformed JSON or a link that cannot be parsed, is logged and gives
        // null, so no state is published.
        try {
            when (ceNotification) {
                CeNotification.OPEN_LINK -> {
                    val openLink = linkParser.parse(message)
                    val webLink = Uri.parse(openLink?.href).normalizeScheme()
                    return GalleryState.CeAction.OpenUrlAction(webLink)
                }
                CeNotification.MESSAGE -> {
                    return GalleryState.CeAction.RawMessageAction(message)
                }
                CeNotification.TRACK_EVENT -> {
                    // Invalid JSON throws here and ends up in the catch below.
                    val root = JSONObject(message)
                    val category: String
                    val action: String
                    val label: String
                    // Fields are read from the nested "info" object when present, otherwise from
                    // the top level.
                    if (root.has("info")) {
                        category = root.getJSONObject("info").optString("category")
                        action = root.getJSONObject("info").optString("action")
                        label = root.getJSONObject("info").optString("label")
                    } else {
                        category = root.optString("category")
                        action = root.optString("action")
                        label = root.optString("label")
                    }
                    // Tracking happens only with a non-empty category; optString gives "" for
                    // missing keys. Example: {"info":{"category":"c","action":"a"}} tracks ("c",
                    // "a", " "), because a missing label is replaced by a single space.
                    if (!TextUtils.isEmpty(category)) {
                        EventTracker.trackEvent(
                            category, if (TextUtils.isEmpty(action)) "" else action,
                            if (TextUtils.isEmpty(label)) " " else label,
                            null
                        )
                    }
                    // Tracking produces no UI action.
                    return null
                }
                else -> {
                    // Other notification types are logged and dropped.
                    val logger = logging.Logger.INSTANCE
                    if (logger.isLoggable(3, null)) {
                        logger.log(3, null, null, "Unhandled message - $ceNotification, please implement handler if you would like to handle this")
                    }
                    return null
                }
            }
        } catch (ex: Throwable) {
            Logger.log(6, null, ex, null)
            return null
        }

    }
    // endregion
}
