/*
 * Hosts a web-based template gallery inside a fragment. Page events and notifications from the
 * JavaScript bridge pass through BridgeResultMapper into TemplateGalleryViewModel. Each state it
 * emits carries one CeAction, which handleAction turns into native UI such as dialogs, form
 * screens, paywalls, browser launches or template application. Answers from those native screens
 * go back to the page through NameFormatter or direct bridge commands. Setup follows a fixed
 * order: onCreate reads the arguments and injects dependencies, onViewCreated builds the web view
 * and bridge, and onStart wires the bridge and view model together until onStop. Applied templates
 * end by opening the created note or space, or by returning it as a result to
 * TemplateGalleryActivity.
 */
package com.evernote.ui.templates.gallery

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.android.ce.binding.CeApp
import com.evernote.android.ce.binding.ConfirmAlertResult
import com.evernote.android.ce.binding.OptionsPopupOption
import com.evernote.android.ce.confirmalert.ConfirmAlertCallback
import com.evernote.android.ce.confirmalert.ConfirmAlertDialogFragment
import com.evernote.android.ce.event.ActionNotificationPipeline
import com.evernote.android.ce.event.CeJavascriptEventParser
import com.evernote.android.ce.event.FormDialogResponse
import com.evernote.android.ce.event.OptionsPopupResponse
import com.evernote.android.ce.event.SnackbarActionNotificationFactory
import com.evernote.android.ce.formdialogrequest.FormDialogRequestActivity
import com.evernote.android.ce.javascript.bridge.CeJsBridgeAdapter
import com.evernote.android.ce.javascript.bridge.TemplateJsInfoProvider
import com.evernote.android.ce.javascript.initializers.NoteData
import com.evernote.android.ce.webview.CeWebView
import com.evernote.client.EvernoteService
import com.evernote.client.SyncService
import billing2.ServiceLevel
import com.evernote.payment.PaymentCompletedBean
import com.evernote.platform.ce.bridge.commands.NavigationCommand
import com.evernote.platform.ce.bridge.commands.PopupCommand
import com.evernote.android.ce.javascript.templategallery.TemplateType
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.android.ce.event.ActionNotificationResponse
import com.evernote.ui.templates.gallery.beans.TemplateApplyResult
import com.obnevio.login.AppGlobals
import io.reactivex.functions.Consumer
import com.evernote.publicinterface.content.NoteSources
import com.evernote.ui.NewTierCarouselActivity
import com.evernote.ui.cooperation.CooperationSpaceDetailActivity
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.templates.gallery.beans.TemplateNoteApplyResult
import com.evernote.ui.templates.gallery.beans.TemplateSpaceApplyResult
import com.evernote.util.DeviceUtil
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import logging.Logger
import logging.core.loge
import io.reactivex.rxkotlin.plusAssign
import shared.utils.core.ktx.withArgs
import shared.utils.flavor.Flavor

/**
 * Registers itself on RxBus in onCreate and unregisters in onDestroy, so onReceivePaymentCompleted
 * is only delivered between those two calls.
 */
class TemplateGalleryFragment : Fragment(), TemplateGalleryCallbacks, ConfirmAlertCallback, BackPressHandler {

    /**
     * Filled in by component.inject in onCreate; the viewModel delegate reads this factory, so
     * viewModel must not be read before injection.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    @Inject
    lateinit var eventParser: CeJavascriptEventParser
    /**
     * Used only for ApplyPersonalTemplateAction; templateApplier handles RawMessageAction.
     */
    @Inject
    lateinit var personalTemplateApplier: BarcodeCaptureInteractor
    @Inject
    lateinit var templateApplier: restorePreviousSession

    /**
     * Set in onViewCreated; onStart, onBackPressed and the dialog callbacks use it, so they rely
     * on the view having been created first.
     */
    private lateinit var bridge: CeJsBridgeAdapter
    /**
     * Wraps the bridge and eventParser to send form, confirm alert and account type answers back
     * to the page.
     */
    private lateinit var commandDispatcher: NameFormatter
    private lateinit var actionNotificationPipeline: ActionNotificationPipeline
    /**
     * Built in onCreate from the InputTypeHelper component builder; it also supplies the web view
     * component in onViewCreated.
     */
    private lateinit var component: MenuItemClickListener

    private lateinit var templateType: TemplateType
    private lateinit var templateJsInfoProvider: TemplateJsInfoProvider

    /**
     * These defaults hold until onCreate reads the arguments, where missing strings become empty.
     */
    private var launchedFromNote = false
    private lateinit var noteData: NoteData
    private var promo = false
    private var seriesId = ""
    private var subSeriesId = ""
    private var templateId = ""

    /**
     * Cleared in onStop, so the bridge and state subscriptions live only while the fragment is
     * started.
     */
    private val stopSubscriptions = CompositeDisposable()
    /**
     * Cleared in onDestroyView, so the notification pipeline subscription does not outlive the
     * view its snackbars attach to.
     */
    private val viewSubscriptions = CompositeDisposable()
    private val mainHandler = Handler(Looper.getMainLooper())

    // Creates the view model on first access and ties it to the fragment's lifecycle
    private val viewModel: TemplateGalleryViewModel by object : ReadOnlyProperty<Fragment, TemplateGalleryViewModel> {
        // Cached so that the provider lookup and the lifecycle observer are added only once per
        // fragment.
        private var value: TemplateGalleryViewModel? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): TemplateGalleryViewModel {
            if (value == null) {
                val model = ViewModelProviders.of(thisRef, factory).get(TemplateGalleryViewModel::class.java)
                thisRef.lifecycle.addObserver(ObservableViewModelInstructor(model))
                value = model
            }
            return value!!
        }
    }
    /**
     * Maps view ids to views for getCachedView; it is cleared in onDestroyView so a recreated view
     * is looked up afresh.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        const val NOTE_DATA = "com.evernote.ui.templates.gallery.TemplateGalleryFragment.NOTE_DATA"
        const val TEMPLATE_TYPE = "com.evernote.ui.templates.gallery.TemplateGalleryFragment.TEMPLATE_TYPE"
        const val LAUNCH_FROM_NOTE = "com.evernote.ui.templates.gallery.TemplateGalleryFragment.LAUNCH_FROM_NOTE "
        const val PROMO = "com.evernote.ui.templates.gallery.TemplateGalleryActivity.PROMO"
        const val SERIESID = "com.evernote.ui.templates.gallery.TemplateGalleryActivity.SERIESID"
        const val SUBSERIESID = "com.evernote.ui.templates.gallery.TemplateGalleryActivity.SUBSERIESID"
        const val TEMPLATEID = "com.evernote.ui.templates.gallery.TemplateGalleryActivity.TEMPLATEID"
        /**
         * Tags the FormDialogRequestActivity launch so that onActivityResult can pick out its
         * answer.
         */
        private const val FORM_DIALOG_REQUEST_CODE = 521

        /**
         * Command name that Participant uses to send each action notification response.
         */
        private val ACTION_NOTIFICATION_RESPONSE = com.evernote.shared.editor.js.command.JsValueCommand("actionNotificationResponse")

        @JvmStatic
        fun newInstance(noteData: NoteData?, templateType: TemplateType, launchFromNote: Boolean, promo: Boolean,
                        seriesId: String?, subSeriesId: String?, templateId: String?): TemplateGalleryFragment =
            TemplateGalleryFragment().apply {
                // Null values are stored as given; onCreate turns null ids into empty strings and
                // a missing type into UNO.
                arguments = Bundle().apply {
                    putParcelable(NOTE_DATA, noteData)
                    putSerializable(TEMPLATE_TYPE, templateType)
                    putBoolean(LAUNCH_FROM_NOTE, launchFromNote)
                    putBoolean(PROMO, promo)
                    putString(SERIESID, seriesId)
                    putString(SUBSERIESID, subSeriesId)
                    putString(TEMPLATEID, templateId)
                }
            }
    }

    // Looks up views by id once and caches them until the view is destroyed
    fun getCachedView(resId: Int): View? {
        // The map is created lazily because the cache field is nullable.
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![resId]
        // A null entry, whether never looked up or an id absent from the layout, triggers a fresh
        // findViewById on each call, so only views that are found stay cached.
        if (cached == null) {
            // Before onCreateView or after the view is gone there is no root, so null is returned
            // and nothing is cached.
            val root = view ?: return null
            cached = root.findViewById(resId)
            viewCache!![resId] = cached
        }
        return cached
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the form dialog launched from handleAction returns here; without data or the
            // response extra, the result is dropped.
            FORM_DIALOG_REQUEST_CODE -> data?.let {
                val response = it.getParcelableExtra<FormDialogResponse>("EXTRA_FORM_DIALOG_RESPONSE")
                // The page receives the answer together with the current templateType.
                response?.also { formResponse ->
                    commandDispatcher.sendFormDialogResponse(formResponse, templateType).subscribe()
                }
            }
            else -> {
                // Any other request code is logged at level 3 and left to the base class.
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, null, null, "Unrecognized requestCode :: $requestCode")
                }
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Only SUPERNOTE claims the back press, by asking the page to navigate back; every other type
     * returns false.
     */
    override fun onBackPressed() =
        when (templateType) {
            TemplateType.SUPERNOTE -> true.also {
                bridge.executeCommand(NavigationCommand.Back, null).subscribe()
            }
            else -> false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup below, including injection and RxBus registration, runs only when the
        // arguments hold note data; otherwise the lateinit fields stay unset.
        arguments?.getParcelable<NoteData>(NOTE_DATA)?.let {
            noteData = it
            templateType = arguments?.get(TEMPLATE_TYPE) as TemplateType? ?: TemplateType.UNO
            launchedFromNote = arguments?.getBoolean(LAUNCH_FROM_NOTE) ?: false
            promo = arguments?.getBoolean(PROMO) ?: false
            // Example: a fragment built by newInstance with seriesId null ends up with seriesId
            // equal to the empty string.
            seriesId = arguments?.getString(SERIESID) ?: ""
            subSeriesId = arguments?.getString(SUBSERIESID) ?: ""
            templateId = arguments?.getString(TEMPLATEID) ?: ""

            if (Logger.isLoggable(4, null)) {
                Logger.log(4, null, null, "current template type is $templateType, isLaunchedFromNote = $launchedFromNote")
            }

            // Built only after every argument is read, because it carries the type, the promo flag
            // and the three ids to the page.
            templateJsInfoProvider = TemplateJsInfoProvider(templateType, promo, seriesId, subSeriesId, templateId)

            // The component receives this fragment and noteData, then injects the @Inject fields;
            // this must happen before any access to viewModel.
            component = ComponentInjector.get(requireContext(), InputTypeHelper::class.java)
                .componentBuilder()
                .apply {
                    fragment(this@TemplateGalleryFragment)
                    noteData(this@TemplateGalleryFragment.noteData)
                }
                .build()
                .also { built -> built.inject(this) }
            // Registration is what lets onReceivePaymentCompleted receive PaymentCompletedBean
            // events.
            RxBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_template_gallery, container, false)

    override fun onDestroy() {
        // Unregisters and clears the stored sticky PaymentCompletedBean, which ties that event's
        // lifetime to this fragment.
        RxBus.getDefault().unregister(this)
        RxBus.getDefault().removeStickyEvent(PaymentCompletedBean::class.java)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Disposed before the view goes away; the cache is cleared after super so stale views are
        // never returned for the next view.
        viewSubscriptions.clear()
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onPause() {
        // On phones the screen is held in portrait while resumed (see onResume) and released to
        // any sensor orientation on pause.
        if (!DeviceUtil.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        super.onPause()
    }

    /**
     * Declared as a sticky subscription, so a PaymentCompletedBean posted before registration can
     * still arrive here.
     */
    @RxBusSubscribe(sticky = true)
    @Keep
    fun onReceivePaymentCompleted(paymentCompletedBean: PaymentCompletedBean) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(
                4, null, null,
                "receive payment completed message, success=${paymentCompletedBean.success}, error=${paymentCompletedBean.error}"
            )
        }

        // Read on the calling thread; the session lookup and sync then run on a computation
        // thread.
        val currentAccount = AppGlobals.accountManager.defaultAccount
        // Emits a single true once the user is refreshed and synced; any throwable becomes onError
        // and is logged, and in that case the page is not told the account type.
        Observable.create<Boolean> { emitter ->
            try {
                val session = EvernoteService.getSession2(context, currentAccount.info())
                SyncService.refreshUser(session)
                SyncService.syncUserInfo(session, context, session.user, currentAccount)
                emitter.onNext(java.lang.Boolean.TRUE)
                emitter.onComplete()
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }
                .subscribeOn(Schedulers.computation())
                .doOnError { loge(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Back on the main thread, the page is told the account type after the sync.
                    commandDispatcher.sendAccountType(currentAccount.accountType).subscribe()
                }
    }

    override fun onResume() {
        super.onResume()
        if (!DeviceUtil.isTablet()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onStart() {
        super.onStart()

        // Events and notifications from the bridge are merged, mapped by BridgeResultMapper and
        // fed to the view model; bridge must already be set by onViewCreated.
        stopSubscriptions += Observable.merge(bridge.observeEvents(), bridge.observeNotifications())
            .map(BridgeResultMapper())
            .subscribe(viewModel)

        // Each state is handled on the main thread through its ceAction, because handleAction
        // starts activities and shows dialogs.
        stopSubscriptions += viewModel.observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleAction(it.ceAction) }
    }

    override fun onStop() {
        // clear, unlike dispose, keeps the CompositeDisposable usable for the next onStart.
        stopSubscriptions.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The web view inside the cached container gets a config that the view model builds from
        // the flavor check and templateType, plus the JS info provider built in onCreate.
        val adapter = component.webViewComponentBuilder()
            .webView(getCachedView(R.id.templates_web_view_container) as CeWebView)
            .config(viewModel.createWebViewConfig(Flavor.isDefault(), templateType))
            .jsInfoProvider(templateJsInfoProvider)
            .build()
            .bridgeAdapter()
        // As a lifecycle observer, the adapter is notified of the fragment's lifecycle changes.
        lifecycle.addObserver(adapter)
        bridge = adapter

        // Created after bridge so that every sender shares the same adapter.
        commandDispatcher = NameFormatter(adapter, eventParser)

        // SUPERNOTE pages show no native toolbar; for that type, back presses reach the page
        // through onBackPressed.
        if (templateType == TemplateType.SUPERNOTE) {
            (getCachedView(R.id.template_gallery_toolbar) as Toolbar).visibility = View.GONE
        }

        // Snackbars are anchored to this fragment's view, and the user's answers come back through
        // Participant.
        actionNotificationPipeline = ActionNotificationPipeline(
                SnackbarActionNotificationFactory(view))
        viewSubscriptions += actionNotificationPipeline
            .observeResponses()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Participant(this))

        (getCachedView(R.id.template_gallery_toolbar) as? Toolbar)?.setNavigationOnClickListener(BalanceCallback(this))
    }

    /**
     * The page receives an OptionsPopupResponse that pairs the dialog id with the chosen option
     * id, sent as the OptionSelected popup command.
     */
    override fun onOptionSelected(dialogId: String, option: OptionsPopupOption) {
        bridge
            .executeValueCommand(
                PopupCommand.OptionSelected,
                eventParser.toMessage(
                    OptionsPopupResponse(
                        dialogId,
                        option.id
                    )
                )
            ).subscribe()
    }

    /**
     * Forwards the user's answer to a confirm alert dialog together with templateType.
     */
    override fun onConfirmAlertResult(dialogId: String, result: ConfirmAlertResult) {
        commandDispatcher.sendConfirmAlertResult(dialogId, result, templateType).subscribe()
    }

    /**
     * Runs on the main thread for each state; NoCeAction does nothing.
     */
    private fun handleAction(action: GalleryState.CeAction) {
        when (action) {
            is GalleryState.CeAction.OpenUrlAction -> {
                try {
                    // The extra marks the launch as coming from the app; if no activity can view
                    // the uri, a long toast says the browser is unavailable.
                    val intent = Intent(Intent.ACTION_VIEW, action.uri)
                    intent.putExtra("EXTRA_LAUNCHED_FROM_EVERNOTE", true)
                    startActivity(intent)
                } catch (ane: ActivityNotFoundException) {
                    Toast.makeText(context, R.string.browser_unavailable,
                        Toast.LENGTH_LONG).show()
                }
            }
            is GalleryState.CeAction.OptionsPopupAction -> {
                val request = action.request
                val correlationId = request.correlationId
                val options = request.options
                // Shown as a child fragment, with the request's correlation id and options placed
                // in its arguments.
                val dialog = TemplateOptionsBottomDialogFragment().withArgs(
                    "SI_CORRELATION_ID_KEY" to correlationId,
                    "SI_OPTIONS_KEY" to options
                )
                dialog.show(childFragmentManager, "template_options_bottom_dialog")
            }
            is GalleryState.CeAction.FormDialogAction -> {
                val request = action.request
                // Launched for a result with FORM_DIALOG_REQUEST_CODE so that onActivityResult can
                // forward the answer; skipped when the fragment is detached.
                activity?.let { ctx ->
                    val intent = FormDialogRequestActivity.IntentFactory.createIntent(ctx, request)
                    startActivityForResult(intent, FORM_DIALOG_REQUEST_CODE)
                }
            }
            is GalleryState.CeAction.ActivateAppAction -> {
                val event = action.event
                // Only CE activations close the gallery, and when the host is
                // TemplateGalleryActivity the event is first set as an OK result; other apps are
                // ignored.
                if (event.app == CeApp.CE) {
                    (activity as? TemplateGalleryActivity)?.apply {
                        val intent = Intent()
                        intent.putExtra("TemplateGalleryActivity.RESULT_EXTRA_ACTIVATEAPP", event)
                        setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                }
            }
            is GalleryState.CeAction.ActionNotificationAction -> {
                // Shown as a snackbar by the pipeline built in onViewCreated.
                actionNotificationPipeline.showRequest(action.request)
            }
            is GalleryState.CeAction.ConfirmAlertAction -> {
                val request = action.request
                val dialog = ConfirmAlertDialogFragment().withArgs("SI_REQUEST_KEY" to request)
                dialog.show(childFragmentManager, "confirm_alert_dialog")
            }
            is GalleryState.CeAction.CloseSuperTemplateAction -> {
                activity?.finish()
            }
            is GalleryState.CeAction.PayWallAction -> {
                val currentAccount = AppGlobals.accountManager.defaultAccount
                val context = context
                val serviceLevel = action.event.serviceLevel
                // Matches the page's level ignoring case: "Pro" or "PROFESSIONAL" gives PRO,
                // "Plus" gives PLUS, and any unknown value such as "gold" falls back to BASIC.
                val plan = when {
                    "plus".compareTo(serviceLevel, true) == 0 -> ServiceLevel.PLUS
                    "premium".compareTo(serviceLevel, true) == 0 -> ServiceLevel.PREMIUM
                    "professional".compareTo(serviceLevel, true) == 0 ||
                        "pro".compareTo(serviceLevel, true) == 0 -> ServiceLevel.PRO
                    "business".compareTo(serviceLevel, true) == 0 -> ServiceLevel.BUSINESS
                    else -> ServiceLevel.BASIC
                }
                // Opens the tier carousel for the current account at that plan, with the offer
                // sent by the page.
                startActivity(NewTierCarouselActivity.createIntentForTier(currentAccount, context, true, plan, action.event.offer))
            }
            is GalleryState.CeAction.ApplyPersonalTemplateAction -> {
                // The callback returns the applied note to the host activity as a result.
                personalTemplateApplier.applyPersonalTemplate(action.event, noteData, context, PersonalTemplateApplyCallback(this))
            }
            is GalleryState.CeAction.RawMessageAction -> {
                // The callback opens the created note or space.
                templateApplier.applyTemplate(action.message, noteData, context, SocialSearchError(this))
            }
            GalleryState.CeAction.NoCeAction -> Unit
        }
    }

    private fun TemplateNoteApplyResult.resolveReceiveAction() {
        // Nothing happens when the result has no note guid or the fragment is detached.
        noteGuid?.let { guid ->
            context?.let {
                // Opens the note screen class chosen by PhoneNoteActivityResolver, and super notes
                // also get the SUPER_NOTE source; the gallery itself stays open.
                val intent = Intent("com.obnevio.action.VIEW_NOTE").apply {
                    setClass(context!!, PhoneNoteActivityResolver.getNoteActivityClass())
                    putExtra("note_guid", guid)
                    if (isSuperNote) {
                        putExtra("SOURCE", NoteSources.SUPER_NOTE)
                    }
                }
                startActivity(intent)
            }
        }
    }

    private fun TemplateSpaceApplyResult.resolveReceiveAction() {
        // When launched from a note, the space result goes back to TemplateGalleryActivity;
        // otherwise the space detail screen opens. The gallery finishes in both cases.
        if (launchedFromNote) {
            (activity as? TemplateGalleryActivity)?.apply {
                val intent = Intent()
                intent.putExtra("TemplateGalleryActivity.TEMPLATE_APPLY_RESULT_EVENT", this@resolveReceiveAction)
                setResult(Activity.RESULT_OK, intent)
            }
        } else {
            CooperationSpaceDetailActivity.start(context, spaceGuid, spaceName, false)
        }

        activity?.finish()
    }

    private fun resolveReceiveAction(noteGuid: String?, isSuperNote: Boolean) {
        // A null guid or a detached fragment leaves the gallery open and sets no result.
        if (noteGuid == null || context == null) {
            return
        }

        (activity as? TemplateGalleryActivity)?.apply {
            // Wraps the guid into a TemplateNoteApplyResult so the host receives the same extra
            // key as it does for space results.
            val event = TemplateNoteApplyResult(noteGuid, true, isSuperNote)
            val intent = Intent()
            intent.putExtra("TemplateGalleryActivity.TEMPLATE_APPLY_RESULT_EVENT", event)
            setResult(Activity.RESULT_OK, intent)
        }

        // Finishes even when the host is not a TemplateGalleryActivity, in which case no result is
        // set.
        activity?.finish()
    }

    /** Sends the page the user's answer to one of its action notifications. */
    private class Participant(private val fragment: TemplateGalleryFragment) : Consumer<ActionNotificationResponse> {
        /**
         * Sends the response to the page under the actionNotificationResponse command.
         */
        override fun accept(response: ActionNotificationResponse) {
            fragment.bridge.executeValueCommand(ACTION_NOTIFICATION_RESPONSE, fragment.eventParser.toMessage(response)).subscribe()
        }
    }

    /** The toolbar's navigation button goes back as the back key does. */
    private class BalanceCallback(private val fragment: TemplateGalleryFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            // Hands off to the activity's own back handling rather than finishing directly.
            fragment.activity?.onBackPressed()
        }
    }

    /** Opens the note a personal template was applied to. */
    private class PersonalTemplateApplyCallback(private val fragment: TemplateGalleryFragment) : TemplateApplyCallback {
        /**
         * Only note results are handled, by returning them to the host activity instead of opening
         * the note; every other result is ignored.
         */
        override fun onApplied(result: TemplateApplyResult?) {
            (result as? TemplateNoteApplyResult)?.let { fragment.resolveReceiveAction(it.noteGuid, it.isSuperNote) }
        }
    }

    /** Opens what a gallery template made: a note, or a space. */
    private class SocialSearchError(private val fragment: TemplateGalleryFragment) : TemplateApplyCallback {
        override fun onApplied(result: TemplateApplyResult?) {
            // with(fragment) brings the fragment's private extension functions into scope for the
            // result; null or other result types are ignored.
            with(fragment) {
                when (result) {
                    is TemplateNoteApplyResult -> result.resolveReceiveAction()
                    is TemplateSpaceApplyResult -> result.resolveReceiveAction()
                    else -> Unit
                }
            }
        }
    }
}
