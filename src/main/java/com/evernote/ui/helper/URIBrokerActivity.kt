/*
 * Routes incoming intents and deep-link URIs to the screen that should handle them, and in most
 * paths finishes itself afterwards. onCreate records the link once per fresh creation and then
 * branches on the intent action. Fixed custom actions go straight to the note view, note list,
 * picker or messaging screens. Any other action falls through to a chain of URI prefix checks:
 * cospace joins, push details, transcriptions, web pages, business and PES links, note links, and
 * tier-upsell links. Paths that open a note go through startNoteActivity2, which may resolve the
 * owning account and sync on a background thread before opening the main screen with the note
 * intent attached.
 */
package com.evernote.ui.helper

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.evernote.Evernote
import com.evernote.billing.BillingUtil
import com.evernote.client.Account
import com.evernote.client.AccountUtils
import com.evernote.client.SyncService
import com.evernote.client.Tracker
import com.evernote.messages.promo.ChurnReductionProducer
import com.evernote.messaging.SlideUpMessageThreadActivity as MessageThreadActivity
import com.evernote.messaging.notesoverview.SharedWithMeActivity
import billing2.ServiceLevel
import com.evernote.note.NoteIntentHelper
import com.evernote.publicinterface.BusinessUriHelper
import com.evernote.publicinterface.NoteUriBuilder
import com.evernote.publicinterface.NotesContract
import com.evernote.publicinterface.PublicNoteUrl
import com.evernote.scheme.SchemeLinkHelper
import logging.Logger
import com.evernote.ui.ContractNoUiActivity
import com.evernote.ui.ENActivity
import com.evernote.ui.EvernoteNotePickerActivity
import com.evernote.ui.TierCarouselActivity
import com.evernote.ui.WebActivity
import com.evernote.ui.note.NoteUrlParser
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.pinlock.PinLockHelper
import com.evernote.ui.splash.SplashState
import com.evernote.util.AccountSyncHelper as ActiveAccountTracker
import com.evernote.util.ErrorReporter
import com.evernote.util.Features as FeatureUtil
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.LogUtil
import com.evernote.util.ThemeUtils
import com.evernote.util.ToastUtils
import com.evernote.web.WebUtil
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.verse.R
import ext.feature.profile.ProfileDeeplinkHelper
import ext.feature.push.PushEventHandler
import hub.base.app.core.workspace.WorkspaceLinkHandler
import java.util.Locale

/**
 * Has no layout of its own. Every branch of onCreate either starts another activity, hands the
 * intent to a helper, or does nothing, and then relies on finish() (here or in startNoteActivity2)
 * to close this screen.
 */
class URIBrokerActivity : ENActivity() {
    companion object {
        private val LOGGER = Logger.forClass(URIBrokerActivity::class.java)
    }

    /**
     * Sets shouldExit according to the branch taken, finishes the activity when it is true, and
     * then always calls the onDeepLinked hook and suppresses the churn-reduction prompt for the
     * session. This happens even when the intent is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent: Intent? = intent
        LOGGER.debug("URI broker invoked:" + LogUtil.describe(intent), null)
        // Tracking only when savedInstanceState is null keeps a recreated activity, for example
        // after rotation, from reporting the same deep link twice.
        if (savedInstanceState == null && intent != null) {
            intent.data?.let { uri ->
                Tracker.trackDeepLink(uri.toString())
            }
        }

        // Collects whether this activity should finish at the end of onCreate. Branches that hand
        // work to startNoteActivity2 take its return value instead of forcing true.
        var shouldExit = false

        // A null intent gives nothing to route, so the activity just closes.
        if (intent == null) {
            shouldExit = true
        } else {
            val action = intent.action

            if ("com.obnevio.action.VIEW_NOTE_TABLET" == action) {
                // Copying the incoming intent keeps its data URI and extras. Only the target class
                // changes.
                val notePager = Intent(intent)
                notePager.setClass(this, PhoneNoteActivityResolver.getNoteViewClass())
                shouldExit = startNoteActivity2(notePager)
            } else if ("com.obnevio.action.VIEW_NOTELIST" == action
                || "com.obnevio.action.VIEW_NOTELIST_TABLET" == action
            ) {
                // When ThemeUtils.interceptIntent returns true, nothing is started here, but
                // shouldExit is still set below, so the activity closes anyway.
                if (!ThemeUtils.interceptIntent(intent, this)) {
                    val main = Intent(intent)
                    main.setClass(this, FocusActivity::class.java)
                    // Adds a fixed flag value to the copied intent before it is retargeted at
                    // FocusActivity.
                    main.addFlags(67108864)
                    main.putExtra("CLOSE_DRAWER_IMMEDIATE", true)
                    // Defaults FRAGMENT_ID to 2100 only when the caller supplied none. A missing
                    // extra reads as 0, and a caller-provided non-zero id is kept.
                    if (main.getIntExtra("FRAGMENT_ID", 0) == 0) {
                        main.putExtra("FRAGMENT_ID", 2100)
                    }
                    // Chooses where the account id comes from. An explicit EXTRA_ACCOUNT_ID wins.
                    // Next, a FILTER_BY of 2 with a non-empty LINKED_NB name is resolved through
                    // LinkedNbSource. Otherwise the active account is used. All three cases
                    // produce a Single<Int> so the start step below is the same for each.
                    val result = if (intent.hasExtra("EXTRA_ACCOUNT_ID")) {
                        val accountId = intent.getIntExtra("EXTRA_ACCOUNT_ID", 0)
                        io.reactivex.Single.just(accountId)
                    } else if (intent.getIntExtra("FILTER_BY", -1) == 2 && intent.hasExtra("LINKED_NB")) {
                        val linkedNbName = intent.getStringExtra("LINKED_NB")

                        if (!TextUtils.isEmpty(linkedNbName)) {
                            // The linked-notebook lookup runs on the RxJava IO scheduler, so it is
                            // computed off the main thread.
                            io.reactivex.Single.fromCallable(LinkedNbSource(this, linkedNbName))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        } else {
                            io.reactivex.Single.just(
                                AccountUtils.getActiveAccountId(Global.accountManager().account)
                            )
                        }
                    } else {
                        io.reactivex.Single.just(
                            AccountUtils.getActiveAccountId(Global.accountManager().account)
                        )
                    }
                    // The chosen id is delivered on the Android main thread to
                    // AccountActivityStarter, which receives the prepared main intent. Errors go
                    // to RxJava's default missing-error-handler consumer, not to a local handler.
                    result
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(AccountActivityStarter(this, main), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
                }

                // Set right after subscribing, so this activity finishes even while the
                // linked-notebook lookup may still be running.
                shouldExit = true
            } else if ("com.obnevio.action.NOTE_PICKER" == action) {
                val picker = Intent(intent)
                picker.setClass(this, EvernoteNotePickerActivity::class.java)
                // Replaces any flags copied from the incoming intent with this single fixed value,
                // then marks the picker screen as being in picker mode.
                picker.setFlags(33554432)
                picker.putExtra("IS_PICKER_MODE", true)
                startActivity(picker)

                shouldExit = true
            } else if ("com.obnevio.action.VIEW_MESSAGE_NOTES_OVERVIEW" == action) {
                if (!ThemeUtils.interceptIntent(intent, this)) {
                    val messageNoteList = Intent(intent)
                    messageNoteList.setClass(this, SharedWithMeActivity::class.java)
                    startActivity(messageNoteList)
                }

                shouldExit = true
            } else if ("com.obnevio.action.VIEW_MESSAGE_HOME" == action) {
                if (!ThemeUtils.interceptIntent(intent, this)) {
                    val messageHome = Intent(intent)
                    messageHome.setClass(this, FocusActivity::class.java)
                    messageHome.putExtra("FRAGMENT_ID", 3750)
                    startActivity(messageHome)
                }

                shouldExit = true
            } else if ("com.obnevio.action.VIEW_MESSAGE_THREAD" == action) {
                if (!ThemeUtils.interceptIntent(intent, this)) {
                    // Compares the user id of the currently active account with the account named
                    // in the intent. Only a different account opens the separate message-thread
                    // screen. The same account, or no account in the intent, opens the main class
                    // with FRAGMENT_ID 3750.
                    val userToken = Global.accountManager().account
                    val targetAccount = Global.accountManager().getAccountFromIntent(intent)

                    val messageThread = Intent(intent)
                    messageThread.putExtra("FRAGMENT_ID", 3750)

                    targetAccount?.let { it ->
                        if (it.userId != userToken.userId) {
                            messageThread.setClass(this, MessageThreadActivity::class.java)
                        } else {
                            messageThread.setClass(this, PhoneNoteActivityResolver.getMainClass())
                        }

                        startActivity(messageThread)
                    } ?: run {
                        messageThread.setClass(this, PhoneNoteActivityResolver.getMainClass())
                        startActivity(messageThread)
                    }
                }

                shouldExit = true
            } else {
                // The label lets the note-opening branches leave early with return@handleUri. That
                // skips the shouldExit = true at the end of this block and keeps the value
                // returned by startNoteActivity2.
                run handleUri@{
                    // account is the activity's own current account. It is captured once here and
                    // used as the fallback owner for the helper below.
                    val currentAccount = account
                    // Prefer the personal account when workspaces are enabled for it.
                    val cospaceAccount = AccountUtils.getPersonalAccount()?.takeIf { it ->
                        Global.features().isEnabled(FeatureUtil.Feature.WORKSPACES, it)
                    }

                    // When workspaces are enabled for the personal account, business-link checks
                    // use that account. Otherwise they use the activity's current account.
                    val buzzUriHelper = BusinessUriHelper(
                        cospaceAccount ?: currentAccount
                    )

                    // A var because business and PES links are rewritten below. The rewritten URI
                    // is also written back to the intent so copies made afterwards carry it.
                    var data = intent.data
                    if (data != null) {
                        // lazily create the shared push handler
                        if (PushEventHandler.getInstance() == null) {
                            // Creates the shared handler under a lock on its class. The same null
                            // check and creation repeat before each use below, so each branch
                            // finds an instance.
                            synchronized(PushEventHandler::class.java) {
                                PushEventHandler.setInstance(PushEventHandler())
                            }
                        }
                        val pushEventHandler = PushEventHandler.getInstance()!!
                        val schemeUrl = data.toString()
                        // The log tag comes from the handler's class through Anko, and the scheme
                        // URL is only logged when that tag is loggable at INFO level.
                        val tag = org.jetbrains.anko.AnkoLogger(pushEventHandler.javaClass).loggerTag
                        if (Log.isLoggable(tag, Log.INFO)) {
                            Log.i(tag, "the scheme url is: $schemeUrl")
                        }
                        val isCospaceLink: Boolean
                        if (!TextUtils.isEmpty(schemeUrl)) {
                            // The three join/apply prefixes are treated as cospace links only for
                            // full-featured accounts. Other accounts see a toast, and the URI then
                            // continues through the remaining checks as an ordinary link.
                            if (schemeUrl.startsWith("yxbj://profile/joinGroup")
                                || schemeUrl.startsWith("yinxiangbiji://cospace/join")
                                || schemeUrl.startsWith("yinxiangbiji://cospace/apply")
                            ) {
                                val accountInfo = Global.accountManager().account.info()
                                if (!accountInfo.isFullFeatured()) {
                                    ToastUtils.show(R.string.dialog_en_account_message_cospace_toast)
                                    isCospaceLink = false
                                } else {
                                    isCospaceLink = true
                                }
                            } else {
                                isCospaceLink = false
                            }
                        } else {
                            isCospaceLink = false
                        }

                        if (isCospaceLink) {
                            if (PushEventHandler.getInstance() == null) {
                                synchronized(PushEventHandler::class.java) {
                                    PushEventHandler.setInstance(PushEventHandler())
                                }
                            }
                            PushEventHandler.getInstance()!!.joinCospace(data.toString())
                        } else {
                            if (PushEventHandler.getInstance() == null) {
                                synchronized(PushEventHandler::class.java) {
                                    PushEventHandler.setInstance(PushEventHandler())
                                }
                            }
                            val pushUrl = data.toString()
                            // URIs with the push notify_detail prefix are passed whole to the push
                            // handler, which opens the notification's detail.
                            if (!TextUtils.isEmpty(pushUrl) && pushUrl.startsWith("xgscheme://com.xg.push/notify_detail")) {
                                if (PushEventHandler.getInstance() == null) {
                                    synchronized(PushEventHandler::class.java) {
                                        PushEventHandler.setInstance(PushEventHandler())
                                    }
                                }
                                PushEventHandler.getInstance()!!.openPushDetail(data)
                            } else {
                                if (PushEventHandler.getInstance() == null) {
                                    synchronized(PushEventHandler::class.java) {
                                        PushEventHandler.setInstance(PushEventHandler())
                                    }
                                }
                                val transcriptionUrl = data.toString()
                                // Scan-pen transcription URIs are opened by the push handler,
                                // which receives this activity as its context.
                                if (!TextUtils.isEmpty(transcriptionUrl) && transcriptionUrl.startsWith("yxbj://scanpen/audio/transcription")) {
                                    if (PushEventHandler.getInstance() == null) {
                                        synchronized(PushEventHandler::class.java) {
                                            PushEventHandler.setInstance(PushEventHandler())
                                        }
                                    }
                                    PushEventHandler.getInstance()!!.openTranscription(this, data)
                                } else {
                                    val bootstrapUrl = data.toString()
                                    // URIs with this prefix go to ProfileDeeplinkHelper and get no
                                    // further handling here.
                                    if (!TextUtils.isEmpty(bootstrapUrl) && bootstrapUrl.startsWith("verse://openWithBoots7rap")) {
                                        ProfileDeeplinkHelper.handle(data)
                                    } else if (WebUtil.shouldOpenInWebView(data.toString())) {
                                        val deepLinkIntent = WebActivity.newIntent(this, data)
                                        deepLinkIntent.action = "com.obnevio.action.DUMMY_ACTION"
                                        deepLinkIntent.putExtra("EXTRA_FIT_WEB_PAGE_TO_VIEW", true)
                                        startActivity(deepLinkIntent)
                                        Evernote.onDeepLinked(account)
                                    } else if (data.toString().contains("evernote://business/tsp-setup-complete")) {
                                        BillingUtil.startActivityOnBusinessSetupSuccess(this)
                                        Evernote.onDeepLinked(account)
                                    } else if (!data.toString().startsWith(NotesContract.BASE_CONTENT_URI.toString())
                                        && !data.toString().startsWith(NotesContract.PES_BASE_CONTENT_URI.toString())
                                        && !data.toString().startsWith(NotesContract.BUSINESS_CONTENT_URI.toString())
                                        || NoteUriBuilder.isBusinessLinkUri(data) || buzzUriHelper.isPesLink(data)
                                    ) {
                                        // Only ACTION_VIEW intents are routed in this branch. Any
                                        // other action does nothing here but still finishes the
                                        // activity.
                                        if (Intent.ACTION_VIEW == action) {
                                            // Captured before any rewriting, so NoteUrlParser and
                                            // resolvePesLink below both receive the original URI
                                            // string, not the converted one.
                                            val uriString = data.toString()
                                            // translate new-bizlinks
                                            if (NoteUriBuilder.isBusinessLinkUri(data)) {
                                                // When conversion returns null, the original
                                                // business link stays as the data URI.
                                                val convertedLink = NoteUriBuilder.convertBusinessLink(Global.accountManager().account, uriString)
                                                if (convertedLink != null) {
                                                    data = Uri.parse(convertedLink)
                                                    intent.data = data
                                                }
                                            }

                                            // translate biz-biz PES links
                                            if (buzzUriHelper.isPesLink(data)) {
                                                // blockingGet waits on the calling thread, here the
                                                // main thread, until the PES link resolves to a
                                                // concrete URI.
                                                data = Uri.parse(
                                                    buzzUriHelper.resolvePesLink(uriString).blockingGet()
                                                )
                                                intent.data = data
                                            }

                                            // Valid public note URIs open in the note view class.
                                            // Template notes also get the current account and the
                                            // templates flag, which startNoteActivity2 reads to
                                            // skip switching to the user's own note account.
                                            if (PublicNoteUrl.isValidNoteUri(data)) {
                                                val noteDeepLink = Intent(intent)
                                                if (NoteUrlParser.parse(Uri.parse(uriString))
                                                        .isTemplate()
                                                ) {
                                                    Global.accountManager().addAccountToIntent(noteDeepLink, account)
                                                    noteDeepLink.putExtra("URIBrokerActivity_IS_TEMPLATES", true)
                                                }
                                                noteDeepLink.setClass(this, PhoneNoteActivityResolver.getNoteViewClass())
                                                shouldExit = startNoteActivity2(noteDeepLink)
                                                return@handleUri
                                            }
                                            // Shared-note and note-link URIs go to
                                            // ContractNoUiActivity with the OPEN_NOTE_LINK action.
                                            // They still pass through startNoteActivity2 so the
                                            // visibility and account checks apply.
                                            if (NoteUriBuilder.isSharedNoteUri(data)
                                                || NoteUriBuilder.isNoteLinkUri(data)
                                            ) {
                                                val contractNoteDeepLink = Intent(intent)
                                                contractNoteDeepLink.action = "com.obnevio.action.OPEN_NOTE_LINK"
                                                contractNoteDeepLink.setClass(this, ContractNoUiActivity::class.java)
                                                shouldExit = startNoteActivity2(contractNoteDeepLink)
                                                return@handleUri
                                            }
                                            if (uriString.matches(Regex("([^\\/]+)\\/([^\\/]+)\\/([^\\/]+)\\/([^\\/]+)"))) {
                                                // A fresh intent, not a copy, so only the data URI
                                                // is carried over to FocusActivity with FRAGMENT_ID
                                                // 75.
                                                val filePreviewIntent = Intent("ACTION_LINK_NOTEBOOK")
                                                filePreviewIntent.data = intent.data
                                                filePreviewIntent.setClass(this, FocusActivity::class.java)
                                                filePreviewIntent.putExtra("FRAGMENT_ID", 75)
                                                startActivity(filePreviewIntent)
                                            } else if (buzzUriHelper.isWorkspaceLink(data)) {
                                                WorkspaceLinkHandler.open(this, intent)
                                            }
                                        }
                                    } else {
                                        // Decides below whether the tier intent is started
                                        // directly (launched from inside the app) or wrapped
                                        // inside the main screen.
                                        val launchedFromEvernote = intent.getBooleanExtra("EXTRA_LAUNCHED_FROM_EVERNOTE", false)

                                        var callingIntent: Intent?
                                        if (TextUtils.isEmpty(data.host)) {
                                            LOGGER.warn("handleDeepLinkUri - uri is empty; returning null", null)
                                            callingIntent = null
                                        } else {
                                            val deepLink = DeepLink.fromUri(data)
                                            if (deepLink != null) {
                                                // The parameter name is matched case-insensitively.
                                                // For example, "?OfferCode=ABC" yields "ABC", while
                                                // the value itself keeps its case.
                                                val offerCodeParam = data.queryParameterNames.firstOrNull {
                                                    it.equals("offercode", ignoreCase = true)
                                                }
                                                val offerCode: String? = if (offerCodeParam != null) {
                                                    data.getQueryParameter(offerCodeParam)
                                                } else {
                                                    null
                                                }
                                                // A missing offer code is logged and reported but
                                                // does not stop the flow. The tier intent is still
                                                // built, with a null offer code.
                                                if (TextUtils.isEmpty(offerCode)) {
                                                    LOGGER.warn("handleDeepLinkUri - offercode is null", null)
                                                    ErrorReporter.report(Throwable("Offer code is null: " + data.toString()))
                                                }
                                                // Accounts that are not full-featured asking for the
                                                // PRO screen are sent to PREMIUM instead. That turns
                                                // ordinal 2 into 1, so the PREMIUM service level is
                                                // chosen below.
                                                val ordinal = (if (!account.info().isFullFeatured() && deepLink == DeepLink.PRO_SCREEN)
                                                    DeepLink.PREMIUM_SCREEN else deepLink).ordinal
                                                // Ordinals follow DeepLink's declaration order: 0 is
                                                // PLUS, 1 is PREMIUM and 2 is PRO, each mapped to
                                                // the matching ServiceLevel for the default account.
                                                val tierIntent: Intent? = when (ordinal) {
                                                    0 -> TierCarouselActivity.createTierIntent(
                                                        Global.defaultAccount(), this, true, ServiceLevel.PLUS, offerCode
                                                    )
                                                    1 -> TierCarouselActivity.createTierIntent(
                                                        Global.defaultAccount(), this, true, ServiceLevel.PREMIUM, offerCode
                                                    )
                                                    2 -> TierCarouselActivity.createTierIntent(
                                                        Global.defaultAccount(), this, true, ServiceLevel.PRO, offerCode
                                                    )
                                                    else -> {
                                                        LOGGER.warn("handleDeepLinkUri - no valid case found; returning null", null)
                                                        null
                                                    }
                                                }
                                                // From inside the app the tier intent is used
                                                // directly. From outside, FocusActivity is started
                                                // and carries the tier intent as
                                                // EXTRA_PRESERVED_INTENT, added only when it is
                                                // non-null.
                                                if (launchedFromEvernote) {
                                                    callingIntent = Intent(tierIntent)
                                                } else {
                                                    callingIntent = Intent("com.obnevio.action.DUMMY_ACTION")
                                                        .setClass(this, FocusActivity::class.java)
                                                    if (tierIntent != null) {
                                                        callingIntent.putExtra("EXTRA_PRESERVED_INTENT", tierIntent)
                                                    }
                                                }
                                            } else {
                                                LOGGER.warn("handleDeepLinkUri - DeepLink.fromUri() returned null; returning null", null)
                                                callingIntent = null
                                            }
                                        }

                                        // The scheme path runs only when no tier intent was built
                                        // and SchemeLinkHelper accepts the URI. Otherwise the else
                                        // branch starts the calling intent or the FocusActivity
                                        // fallback.
                                        if (callingIntent == null && SchemeLinkHelper.canHandle(data.toString())) {
                                            SplashState.launchedFromScheme = true

                                            // Except for discovery note detail links, the app's
                                            // launcher intent is started first, so the scheme
                                            // target opens on top of the app's normal entry
                                            // screen.
                                            if (!data.toString().startsWith("obnevio://openDiscoveryNoteDetail")) {
                                                val newIntent =
                                                    packageManager.getLaunchIntentForPackage(Evernote.getAppContext().packageName)
                                                startActivity(newIntent)
                                            }

                                            val schemeIntent = SchemeLinkHelper.createIntent(
                                                Global.accountManager().account,
                                                this,
                                                data.toString()
                                            )
                                            // Handler() binds to the current thread's looper, here
                                            // the main thread in onCreate. The 500 ms delay lets
                                            // the launcher activity start before the scheme intent
                                            // is sent.
                                            val handler = Handler()
                                            handler.postDelayed(DelayedIntentRunnable(this, schemeIntent), 500L)
                                        } else {
                                            // With no tier intent, the FocusActivity fallback is
                                            // started. A tier intent is first passed through
                                            // DisplayUtils.prepareIntent.
                                            if (callingIntent == null) {
                                                callingIntent = Intent("com.obnevio.action.DUMMY_ACTION")
                                                    .setClass(this, FocusActivity::class.java)
                                            } else {
                                                DisplayUtils.prepareIntent(this, 0, false, callingIntent)
                                            }

                                            // Intents from outside the app are marked as deep-link
                                            // launches so the target can tell where they came
                                            // from.
                                            if (!launchedFromEvernote) {
                                                callingIntent!!.putExtra("EXTRA_LAUNCHED_FROM_DEEP_LINK", true)
                                            }
                                            startActivity(callingIntent)
                                            Evernote.onDeepLinked(account)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached by every path in this block except the two early returns above,
                    // which keep startNoteActivity2's result.
                    shouldExit = true
                }
            }
        }

        if (shouldExit) {
            finish()
        }

        Evernote.onDeepLinked(account)

        ChurnReductionProducer.dontShowChurnReductionForThisSession(true)
    }

    /**
     * Returns true only when the note intent was started right away. In the background path it
     * returns false, and the worker thread calls finish() itself once routing ends. Callers store
     * the result in shouldExit, so onCreate does not finish the activity while the thread is still
     * working.
     */
    fun startNoteActivity2(noteIntent: Intent): Boolean {
        var shouldExit = false
        LOGGER.debug("startNoteActivity entered: ", null)

        // When the app is visible, or pin lock is enabled, the intent is started as-is, with no
        // account resolution or sync.
        if (Global.visibility().isVisible() || PinLockHelper.isFeatureEnabled()) {
            // Starting activity immediately if app is visible OR pinlock is enabled
            LOGGER.debug("application is visible or pinlock is enabled. Just start note activity", null)
            startActivity(noteIntent)
            shouldExit = true
        } else {
            LOGGER.debug("application is not visible, checking if sync and/or account change is needed ...", null)
            // The dialog cannot be cancelled by the user and stays up until the worker's finally
            // block dismisses it.
            val dialog = ProgressDialog(this)
            dialog.setMessage(getString(R.string.syncing))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.isIndeterminate = true
            dialog.show()

            // Runs on a plain thread because the account lookup's blockingGet and
            // SyncService.waitForSync both block until they finish.
            object : Thread() {
                override fun run() {
                    try {
                        // Takes the GUID from the intent first. Only when that is null does it
                        // fall back to parsing a note-link URI against the current account.
                        var targetGuid: String? = NoteIntentHelper.parse(noteIntent).guid
                        if (targetGuid == null) {
                            val data = noteIntent.data
                            if (NoteUriBuilder.isNoteLinkUri(data)) {
                                val targetNoteLinkInfo =
                                    NoteUriBuilder.parseNoteLink(this@URIBrokerActivity.account, data)
                                if (targetNoteLinkInfo != null) {
                                    targetGuid = targetNoteLinkInfo.guid
                                }
                            }
                        }

                        if (targetGuid != null) {
                            var targetAccount: Account? = Global.accountManager().getAccountFromIntent(noteIntent)
                            var syncAttempts = 0

                            // Runs at most two passes. The second pass happens only after a sync
                            // cleared targetAccount, and it looks the account up again.
                            while (true) {
                                if (targetAccount == null) {
                                    // Looks up the account holding the note. If the lookup is
                                    // empty, it defaults to the activity's current account, so
                                    // targetAccount is non-null after this step.
                                    targetAccount = (NoteAccountLookup.findAccount(targetGuid, this@URIBrokerActivity.account)
                                        .defaultIfEmpty(this@URIBrokerActivity.account)
                                        .blockingGet())
                                }

                                var needsSync = false
                                try {
                                    val noteType = targetAccount!!.notes().getNoteType(targetGuid)
                                    LOGGER.debug("startNoteActivity()::noteType=" + noteType.name, null)
                                    val ordinal = noteType.ordinal
                                    // Ordinal 3 switches to the linked-note account when one
                                    // exists. Ordinal 0 on the first pass requests a sync. All
                                    // other cases, including ordinal 0 on the second pass, keep or
                                    // replace the account with the user's own note account.
                                    if (ordinal == 3) {
                                        // linked note: switch to the account holding it, if any
                                        val linkedAccount = AccountUtils.getLinkedNoteAccount(targetAccount)
                                        if (linkedAccount != null) {
                                            targetAccount = linkedAccount
                                        }
                                    } else if (ordinal == 0 && syncAttempts == 0) {
                                        needsSync = true
                                    } else {
                                        if (ordinal == 0) {
                                            LOGGER.warn("Note type still unknown... Let's resign ourselves to fate", null)
                                        }
                                        // Template notes skip this switch and keep the account
                                        // that was attached to the intent earlier.
                                        if (!noteIntent.getBooleanExtra("URIBrokerActivity_IS_TEMPLATES", false)) {
                                            val ownAccount = AccountUtils.getOwnNoteAccount(targetAccount)
                                            if (ownAccount != null) {
                                                targetAccount = ownAccount
                                            }
                                        }
                                    }
                                } catch (ex: Exception) {
                                    LOGGER.error("Couldn't get note type", ex)
                                }

                                if (needsSync) {
                                    try {
                                        LOGGER.warn("Best account not found... Let's try to sync", null)
                                        SyncService.requestSync(
                                            SyncService.SyncOptions(false, SyncService.SyncType.FOREGROUND),
                                            "auto sync after failing to find note type for note " + javaClass.name
                                        )
                                        // Blocks this worker thread until the requested foreground
                                        // sync completes.
                                        SyncService.waitForSync()
                                        LOGGER.warn("Sync done!", null)
                                    } catch (ex: Exception) {
                                        LOGGER.error("Couldn't get note type", ex)
                                    }
                                    // Clearing the account forces the lookup at the top of the
                                    // loop to run again with the synced data.
                                    targetAccount = null
                                }

                                // retry the lookup once after a sync
                                if (targetAccount == null) {
                                    val nextAttempt = syncAttempts + 1
                                    if (syncAttempts < 1) {
                                        syncAttempts = nextAttempt
                                        continue
                                    }
                                }
                                break
                            }

                            // Activates the resolved account only when it differs from this
                            // activity's account, so the note opens under the account that holds
                            // it.
                            if (this@URIBrokerActivity.account != targetAccount) {
                                LOGGER.debug("Best account for the note is different from current account. Switching...", null)
                                Global.accountManager().activate(targetAccount)
                            }

                            Global.accountManager().addAccountToIntent(noteIntent, targetAccount)

                            // The main screen is started with the note intent attached as
                            // EXTRA_PRESERVED_INTENT, and the resolved account is attached to both
                            // intents.
                            val returnIntentToMain = Intent("com.obnevio.action.DUMMY_ACTION")
                                .setClass(this@URIBrokerActivity, FocusActivity::class.java)
                                .putExtra("EXTRA_PRESERVED_INTENT", noteIntent)
                            val mainIntentUrl =
                                Global.accountManager().addAccountToIntent(returnIntentToMain, targetAccount)

                            // Starting an activity is posted to the main looper because this code
                            // runs on the worker thread.
                            val handler =
                                Handler(Looper.getMainLooper())
                            handler.post {
                                LOGGER.debug("...starting main and then opening the note", null)
                                this@URIBrokerActivity.startActivity(mainIntentUrl)
                            }
                        } else {
                            ToastUtils.show(R.string.note_not_found)
                        }
                    } finally {
                        // Dismisses the dialog only while the activity has not exited. finish()
                        // runs on every outcome, including note-not-found and exceptions.
                        if (!this@URIBrokerActivity.isExited) {
                            dialog.dismiss()
                        }
                        this@URIBrokerActivity.finish()
                    }
                }
            }.start()
        }

        return shouldExit
    }

    /**
     * On each resume, passes this activity's current account to the active-account tracker.
     */
    override fun onResume() {
        super.onResume()
        ActiveAccountTracker.getInstance()
            .update(account)
    }

    /**
     * Maps tier-upsell URLs to one entry each. The declaration order fixes the ordinals 0 to 2
     * that onCreate maps to service levels.
     */
    private enum class DeepLink(private val mLink: String?) {

        PLUS_SCREEN("evernote://show-tiers/plus"),
        PREMIUM_SCREEN("evernote://show-tiers/premium"),
        PRO_SCREEN("evernote://show-tiers/professional");

        /**
         * With mLinks null and mHasMultiple false, canHandle always uses the single mLink prefix
         * check.
         */
        private val mLinks: Array<String>? = null
        private val mHasMultiple = false

        /**
         * Returns true when the URL starts with this entry's link. A null link never matches.
         */
        fun canHandle(url: String): Boolean {
            if (this.mLink == null) {
                return false
            } else if (!mHasMultiple) {
                return url.startsWith(mLink)
            } else {
                for (i in mLinks!!.indices) {
                    if (url.startsWith(mLinks[i])) {
                        return true
                    }
                }
            }

            return false
        }

        companion object {
            fun fromUri(uri: Uri?): DeepLink? {
                if (uri == null) {
                    return null
                }

                val urlString = uri.toString().lowercase(Locale.US)

                for (deepLink in values()) {
                    if (deepLink.canHandle(urlString)) {
                        return deepLink
                    }
                }
                return null
            }
        }
    }
}
