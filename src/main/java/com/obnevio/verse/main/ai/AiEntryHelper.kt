/*
 * Decides whether AI entries are shown, using remote config flags and a per-user disclaimer
 * preference. It also runs an AI launch through the disclaimer dialog and a bound-phone check
 * before the caller's action. When the user has already agreed, showDisclaimerOrRun goes straight
 * to checkBindMobile. Otherwise it shows a PopupDialog whose DisclaimerDialogListener records
 * agreement and then runs that same check. checkBindMobile either calls back at once or opens a
 * BindMobileFragment, whose BindMobileListener stores the number and then calls back. All tracking
 * goes through trackByParams, and the disclaimer and guide flags are stored under keys suffixed
 * with the current user id, so each account keeps its own state.
 */
package com.obnevio.verse.main.ai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.config.ConfigManager
import report.ComplaintType
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.ui.WebActivity
import com.evernote.util.ToastUtils
import com.obnevio.bindmobile.fragment.BindMobileFragment
import com.obnevio.login.accountManager
import com.obnevio.login.appContext
import com.obnevio.utils.SharedPrefsUtils
import com.obnevio.verse.R
import com.obnevio.verse.editor.utils.FileTypeUtils
import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import dialog.PopupDialog
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import logging.Logger
import java.nio.charset.Charset
import entry.AiEntryType

object AiEntryHelper : KoinComponent {

    private val repository: AiSwitchRepository by inject()

    /**
     * With a non-empty bound mobile, the callback runs at once on the calling thread. Otherwise
     * the callback runs only after the bind dialog reports success, followed by a success toast.
     */
    private fun checkBindMobile(activity: FragmentActivity, callback: () -> Unit) {
        if (!TextUtils.isEmpty(accountManager().account.user.getUserBindedMobile())) {
            callback.invoke()
        } else {
            Logger.d("EVER_AI: checkBindMobile isBindMobile()=false, trying binding phone")
            val bindCallback = {
                Logger.d("EVER_AI: checkBindMobile showBindMobileTipDialog callback")
                callback.invoke()
                ToastUtils.show(R.string.mobile_bind_success, 1)
            }
            // The fragment dialog must be shown from the main thread, and this method can be
            // reached from a background thread.
            activity.runOnUiThread {
                showBindMobileDialog(activity, bindCallback)
            }
        }
    }

    /**
     * Master switch read from remote config with false as the default; the cast throws if the
     * stored value is not a Boolean.
     */
    fun isAiEnabled(): Boolean {
        return ConfigManager.getInstance().getConfig(false, "obnevio_ai_enable") as Boolean
    }

    /**
     * Needs both this user's stored agreement and a non-empty bound mobile, and ignores every
     * config flag.
     */
    fun isAiReadyToUse(): Boolean {
        return isDisclaimerAgreed() && !TextUtils.isEmpty(accountManager().account.user.getUserBindedMobile())
    }

    /**
     * A null context returns silently; any failure while building or starting the intent is
     * logged, not rethrown.
     */
    fun launchAiReport(context: Context?, complaintType: ComplaintType, requestId: String?) {
        if (context == null) {
            return
        }
        try {
            val uid: String?
            val intent: Intent
            val accountInfo = accountManager().account
            val webApiUrl = accountInfo.user.getAcctInfoWebPrefixUrl()
            val userId = accountInfo.userId.toString()
            // The uid query value is the URL-encoded, single-line Base64 of the user id. A missing
            // requestId is sent as an empty value.
            uid = if (TextUtils.isEmpty(userId)) {
                null
            } else {
                Uri.encode(String(Base64.encode(userId.toByteArray(), Base64.NO_WRAP), Charset.defaultCharset()))
            }
            val from = complaintType.value
            intent =
                WebActivity.newCookieIntent(context, Uri.parse("$webApiUrl/page/ai-report?requestId=${requestId ?: ""}&from=$from&uid=$uid"))
            context.startActivity(intent)
        } catch (t: Throwable) {
            Logger.e("EVER_AI: launchAIReport() error:::" + t.message)
        }
    }

    /**
     * Failures from parsing the url or starting the activity are logged and swallowed.
     */
    fun openUrl(context: Activity, url: String?) {
        Logger.i("EVER_AI: openUrl url=$url")
        try {
            context.startActivity(
                WebActivity.newIntent(
                    context,
                    Uri.parse(url)
                )
            )
        } catch (e: Exception) {
            Logger.e("EVER_AI: openUrl exception", e)
        }
    }

    /**
     * Checks run in this order: channel review, master switch, chat flag, then disclaimer; the
     * first failing check hides the entry.
     */
    fun showEntryAiChat(): Boolean {
        if (ConfigManager.getInstance().isUnderChannelReview()) {
            return false
        }
        if (!isAiEnabled()) {
            return false
        }
        if (!(ConfigManager.getInstance().getConfig(false, "obnevio_ai_chat_enable") as Boolean)) {
            return false
        }
        // Only a stored but unagreed preference hides the entry. For example, exists=true with
        // agreed=false returns false, while exists=false returns true, so a new user can still
        // reach the disclaimer.
        if (!(isDisclaimerExist() && isDisclaimerAgreed())) {
            val exists = isDisclaimerExist()
            Logger.d("EVER_AI: showEntryAIChat Pref.AI_DISCLAIMER_AGREED.exists()=$exists")
            if (exists) {
                return false
            }
        }
        return true
    }

    /**
     * Same order of checks as showEntryAiChat, using the assistant flag and logging which check
     * failed.
     */
    fun showEntryAiAssistant(): Boolean {
        if (ConfigManager.getInstance().isUnderChannelReview()) {
            Logger.d("EVER_AI: showEntryAiAssistant ConfigurationManager.getInstance().underChannelReview()=true")
            return false
        }
        if (!isAiEnabled()) {
            Logger.d("EVER_AI: showEntryAiAssistant !isAIAllEnable()=true")
            return false
        }
        if (!(ConfigManager.getInstance().getConfig(false, "obnevio_ai_assistant_enable") as Boolean)) {
            Logger.d("EVER_AI: showEntryAiAssistant !ConfigurationManager.getInstance().getConfig(KEY_APOLLO_SHOW_ENTRY_AI_ASSISTANT, false)=true")
            return false
        }
        if (!(isDisclaimerExist() && isDisclaimerAgreed())) {
            val exists = isDisclaimerExist()
            Logger.d("EVER_AI: showEntryAiAssistant Pref.AI_DISCLAIMER_AGREED.exists()=$exists")
            if (exists) {
                return false
            }
        }
        return true
    }

    /**
     * Leaves the label null, which trackByParams sends as an empty string.
     */
    fun trackEvent(trackCategory: String, trackAction: String) {
        trackByParams({
            this.category = trackCategory
            this.action = trackAction
        })
    }

    fun trackEventWithLabel(trackCategory: String, trackAction: String, eventLabel: String) {
        trackByParams({
            this.category = trackCategory
            this.action = trackAction
            this.label = eventLabel
        })
    }

    /**
     * Builds the track params and reports them together with the non-null extras on the IO dispatcher.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun trackByParams(block: AITrackParam.Builder.() -> Unit, vararg extras: Pair<String, String?>?) {
        // Fire-and-forget on GlobalScope: the event is sent even after the caller's screen is
        // gone, and the caller gets no result or error.
        GlobalScope.launch(Dispatchers.IO) {
            val param = AITrackParam.Builder().apply(block).build()
            val map = HashMap<String, String>()
            if (extras.isNotEmpty()) {
                // Null pairs and pairs with a null value are dropped, so the map holds only
                // strings; a repeated key keeps the last value.
                extras.forEach { pair ->
                    pair?.second?.let { map[pair.first] = it }
                }
            }
            val category = param.category
            val action = param.action
            val label = param.label
            EvernoteTracker.trackEventWithParams(category, action, label ?: "", map)
            Logger.i("EVER_AI:【打点】category:$category action:$action label:$label extras:$map")
        }
    }

    /**
     * ext becomes the label, and a null ext gives an empty label.
     */
    fun reportAiEntry(ext: String?, category: String) {
        trackEventWithLabel(category, "ai_click", ext.orEmpty())
    }

    /**
     * Runs [launch] when the AI is switched on, after the disclaimer and phone checks.
     */
    fun launchWithAiCheck(activity: FragmentActivity, workspaceType: Int, launch: () -> Unit) {
        // With the master switch off, nothing is shown and launch never runs.
        if (isAiEnabled()) {
            showDisclaimerOrRun(activity, workspaceType, launch)
        }
    }

    /**
     * Only PDF and Word notes are tracked, and PDF is tested first; any other type sends nothing.
     */
    fun trackAiClick(noteId: String, category: String) {
        if (FileTypeUtils.isPdf(noteId)) {
            trackEventWithLabel(category, "ai_click", "pdf")
        } else if (FileTypeUtils.isWord(noteId)) {
            trackEventWithLabel(category, "ai_click", "word")
        }
    }

    /** An AI entry tapped in [type]'s screen: the tap is tracked, then the disclaimer shows unless agreed. */
    fun launch(activity: FragmentActivity, type: AiEntryType, sourceParams: String?) {
        trackEventWithLabel(type.name.lowercase(), "entry_click", sourceParams.orEmpty())
        // Passes workspace type 0 and no callback, so after agreement and binding nothing further
        // is launched.
        showDisclaimerOrRun(activity, 0, null)
    }

    /**
     * Users who have agreed skip the dialog. For everyone else, launchCallback runs only after the
     * dialog listener's onStop saves agreement and the phone check passes.
     */
    fun showDisclaimerOrRun(activity: FragmentActivity, workspaceType: Int, launchCallback: (() -> Unit)?) {
        if (isDisclaimerAgreed()) {
            checkBindMobile(activity) { launchCallback?.invoke() }
            return
        }
        // Deferred so that the phone check runs only when the dialog listener fires it.
        val tryLaunchAction = {
            checkBindMobile(activity) { launchCallback?.invoke() }
        }
        // Shown on the UI thread: an attachment's AI entry reaches this from the IO dispatcher.
        activity.runOnUiThread {
            PopupDialog(activity, DisclaimerDialogListener(activity, tryLaunchAction), workspaceType).show()
        }
    }

    /**
     * The dialog-mode fragment is tagged "bindMobile", and its listener stores the bound number
     * before invoking callback.
     */
    private fun showBindMobileDialog(activity: FragmentActivity, callback: (() -> Unit)?) {
        BindMobileFragment().apply {
            enableDialogMode()
            listener = BindMobileListener(callback)
        }.show(
            activity.supportFragmentManager,
            "bindMobile"
        )
    }

    /**
     * True when any value is stored under this user's key, whether agreed or not; a failure, such
     * as having no account, is logged and gives false.
     */
    fun isDisclaimerExist(): Boolean {
        return kotlin.runCatching {
            SharedPrefsUtils.contains2(
                appContext(),
                "ai_disclaimer_agreed" + accountManager().account.userId
            )
        }.onFailure {
            Logger.e("aiDisclaimerIsExist error: ${it.message}", it)
        }.getOrDefault(false)
    }

    /**
     * The key carries the user id, so user 42 reads "ai_disclaimer_agreed42"; a failure is logged
     * and gives false.
     */
    fun isDisclaimerAgreed(): Boolean {
        return kotlin.runCatching {
            SharedPrefsUtils.readBoolean(
                appContext(),
                "ai_disclaimer_agreed" + accountManager().account.userId
            )
        }.onFailure {
            Logger.e("aiIsDisclaimerAgreed error: ${it.message}", it)
        }.getOrDefault(false)
    }

    /**
     * Writing false still creates the key, so isDisclaimerExist then returns true and both
     * showEntry checks hide their entries.
     */
    fun setDisclaimerAgreed(isAgree: Boolean) {
        kotlin.runCatching {
            SharedPrefsUtils.writeBoolean(
                appContext(),
                "ai_disclaimer_agreed" + accountManager().account.userId,
                isAgree
            )
        }.onFailure {
            Logger.e("aiSetDisclaimerAgreed error: ${it.message}", it)
        }
    }

    /**
     * Uses a separate key with the same per-user suffix; a failed write is only logged.
     */
    fun setGuideAlreadyShown() {
        kotlin.runCatching {
            SharedPrefsUtils.writeBoolean(appContext(), "ai_guides_already_shown" + accountManager().account.userId, true)
        }.onFailure {
            Logger.e("aiSetGuideAlreadyShow error: ${it.message}", it)
        }
    }
}
