/*
 * Runs a chat screen where the user asks an AI about one parsed document, given as an
 * AIParseInfoModel whose typeInfo of 1 or 2 selects the PDF or Word analytics label. onCreate
 * restores the chat from saved state or from the intent, wires the input, list and export button,
 * and observes the view model's LiveData. A question goes from tryAiQuery to sendQuestion, which
 * adds the user's entry and an ANALYZING placeholder, disables the input and calls the view model.
 * Answers arrive in handleParseResult, which removes the placeholder. Errors arrive in
 * handleErrorState, which rewrites the placeholder in place. The user's own text is typed ANSWER
 * and tips and errors are typed QUESTION.
 */
package com.obnevio.verse.main.ai.chat

import account.ActivityUiHelper
import account.KeyboardUtils
import api.result.AiChatResult
import api.result.ChatItemType
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.login.ClientUtils
import callback.ChatCallback
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.databinding.AmscActivityPdfAiBinding
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.chat.bean.AiChatItem
import com.obnevio.verse.main.ai.chat.model.AIParseInfoModel
import com.obnevio.verse.main.ai.paywall.AiPaywallLauncher
import com.obnevio.verse.utils.ClickThrottle
import com.obnevio.verse.widget.VerseLoadingProgressDialog
import keyboard.KeyboardLayoutListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

open class PdfAiChatActivity : BetterFragmentActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws because it is lateinit.
     */
    internal lateinit var binding: AmscActivityPdfAiBinding

    /**
     * Created in onCreate, so every call goes through the safe-call operator.
     */
    private var chatAdapter: PdfAiChatAdapter? = null

    /**
     * Comes from the intent on first launch and from saved state on recreation. While it is null,
     * export does nothing, no parse starts, sendQuestion stops after adding the user's entry, and
     * no analytics are sent.
     */
    private var resourceInfo: AIParseInfoModel? = null

    private var loadingDialog: VerseLoadingProgressDialog? = null

    /**
     * Becomes true on DRAGGING and false on IDLE; SETTLING leaves it unchanged. While it is true,
     * scrollRvToBottom does not pull the list away from the user's finger.
     */
    private var userDragging = false

    /**
     * Resolved through Koin's viewModel delegate, so it is kept across configuration changes; that
     * is why the restore path can find its clientId still set.
     */
    private val viewModel: PdfAiChatViewModel by viewModel()

    /**
     * The list handed to the adapter through setDataList and saved under "data_chat_list"; every
     * change below edits it before the adapter is told.
     */
    internal val chatList = ArrayList<AiChatItem>()

    /**
     * Cleared by errors that must block further questions; while it is false, onFinished never
     * enables the input again.
     */
    private var canSend = true

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUiHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
        binding = AmscActivityPdfAiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Makes the restore below start from an empty list.
        chatList.clear()
        if (savedInstanceState != null) {
            val list = savedInstanceState.getParcelableArrayList<AiChatItem>("data_chat_list")
            // An empty or missing saved list is ignored, matching onSaveInstanceState, which
            // writes the list only when it has entries.
            if (list?.isNotEmpty() == true) {
                chatList.addAll(list)
            }
            resourceInfo = savedInstanceState.getParcelable("resource_info")
        } else {
            resourceInfo = intent?.getParcelableExtra("resource_info")
        }

        binding.apply {
            closeButton.setOnClickListener { finish() }
            // Starts disabled; in this activity only enableSend turns it on.
            sendButton.isEnabled = false
            sendButton.setOnClickListener { tryAiQuery() }
            aiIntroduction.setOnClickListener { trackEvent("click_question_advise") }
            // Caps a question at COUNT_MAX_QUESTION (200) characters, the same limit at which the
            // counter turns red.
            questionInput.filters = arrayOf(InputFilter.LengthFilter(COUNT_MAX_QUESTION))
            questionInput.imeOptions = EditorInfo.IME_ACTION_SEND
            questionInput.isSingleLine = false
            // The raw multi-line text type keeps line wrapping while the IME still offers the send
            // action set above.
            questionInput.setRawInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE or InputType.TYPE_CLASS_TEXT)
            questionInput.addTextChangedListener(PdfAiChatTextWatcher(this@PdfAiChatActivity))
            questionInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    tryAiQuery()
                    false
                } else {
                    true
                }
            }
            container.setOnClickListener { hideKeyboard() }
            exportButton.setOnClickListener {
                // With no resource there is nothing to export, so no dialog is shown.
                val parseInfo = resourceInfo ?: return@setOnClickListener
                showLoading()
                val timeoutMillis = 30000L
                // Dismisses the dialog no sooner than 30 s, and only once the activity is resumed,
                // in case the export never reports back.
                lifecycleScope.launchWhenResumed {
                    // 导出超时后关闭加载框
                    delay(timeoutMillis)
                    dismissLoading()
                }
                val chatSnapshot = ArrayList(chatList)
                lifecycleScope.launch(Dispatchers.IO) {
                    // A copy taken on the main thread is read here, so later additions do not
                    // affect the export.
                    val exported = viewModel.exportChat(parseInfo, chatSnapshot)
                    // The dialog, the toast and the analytics run back on the main thread.
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        if (exported) {
                            onExportSuccess()
                        } else {
                            onExportFailed()
                        }
                    }
                }
            }
        }

        // 监听软键盘弹起
        val keyboardCallback = PdfAiChatResultCallback(this)
        // The Rect and the flag are created once and handed to the listener, so they persist
        // across every global layout pass.
        val activityRoot = window.decorView
        val activityRect = Rect()
        val keyboardShown = Ref.BooleanRef()
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(activityRoot, activityRect, keyboardShown, keyboardCallback)
        )

        // Posting to the counter view shows the zero count once the view is attached.
        binding.inputCount.post {
            updateCountText(0)
        }
        val layoutManager = SnapToEndLayoutManager(this)
        binding.pdfAiList.layoutManager = layoutManager
        chatAdapter = PdfAiChatAdapter(this)
        // The string the adapter reports for a clicked link is sent as a new question.
        chatAdapter?.setLinkClickListener(object : IntentClickedListener {
            override fun onLinkClicked(url: String?) {
                trackEvent("click_question_advise")
                sendQuestion(url)
            }
        })
        chatAdapter?.setClickListener { view -> copyItem(view) }
        binding.pdfAiList.adapter = chatAdapter
        binding.pdfAiList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        userDragging = true
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        userDragging = false
                    }
                }
            }
        })
        // Each observer is bound to this activity's lifecycle, so results are delivered only while
        // it is started and are dropped after it is destroyed.
        viewModel.apply {
            chatItemLiveData.observe(this@PdfAiChatActivity) {
                handleParseResult(it)
            }
            statusLiveData.observe(this@PdfAiChatActivity) {
                handleErrorState(it)
            }
            getValidCountLiveData().observe(this@PdfAiChatActivity) {
                updateValidCount(it.toInt())
            }
            finishedLiveData.observe(this@PdfAiChatActivity) {
                onFinished(it)
            }
        }

        // A restored chat whose view model still holds its client id is shown as it was, without
        // parsing again. When offline, parsing is not started and only an error entry is shown;
        // the input stays enabled.
        if (chatList.isNotEmpty() && !viewModel.clientId.isNullOrEmpty()) {
            // The view model hands its last item to the new observer again; its restored copy is
            // swapped for it so it is not added a second time.
            viewModel.chatItemLiveData.value?.let { live ->
                val i = chatList.indexOfLast { it.summary == live.summary && it.type == live.type }
                // The last entry with the same summary and type wins. If two restored entries
                // match, only the later one is swapped.
                if (i >= 0) chatList[i] = live
            }
            chatAdapter?.setDataList(chatList)
        } else if (ClientUtils.isNetworkUnreachable(this@PdfAiChatActivity)) {
            chatList.add(
                AiChatItem(
                    "", getString(R.string.pdf_ai_error_tip_network_unreachable), ChatItemType.QUESTION
                )
            )
            chatAdapter?.setDataList(chatList)
        } else {
            chatList.add(
                AiChatItem(
                    "", getString(R.string.amsc_pdf_ai_analyzing), ChatItemType.ANALYZING
                )
            )
            chatAdapter?.setDataList(chatList)
            // The input stays disabled until finishedLiveData reports true through onFinished.
            // With no resource, the placeholder stays and the input stays enabled.
            resourceInfo?.let {
                updateEditTextState(false)
                viewModel.startResourceParse(it)
            }
        }
        trackEvent("show")
    }

    /**
     * Refreshes the remaining question count on every resume; a count of 0 reopens the paywall
     * through updateValidCount.
     */
    final override fun onResume() {
        super.onResume()
        viewModel.requestValidCountInfo()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (chatList.size > 0) {
            outState.putParcelableArrayList("data_chat_list", chatList)
        }
        resourceInfo?.let {
            outState.putParcelable("resource_info", it)
        }
    }

    /**
     * Only a true value acts, and only while canSend holds. For example, after PAGE_LIMIT_EXCEEDED
     * a later true leaves the input disabled.
     */
    private fun onFinished(finished: Boolean) {
        if (canSend) {
            if (finished) {
                updateEditTextState(finished)
            }
        }
    }

    /**
     * Returns early when the input already has the wanted state, so FocusRunnable is not posted
     * twice. The focus flags stop a disabled field from taking taps or the keyboard.
     */
    private fun updateEditTextState(success: Boolean) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: updateEditTextState flag=$success", null)
        }
        if (binding.questionInput.isEnabled == success) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: updateEditTextState state may same, set abort", null)
            }
            return
        }
        binding.questionInput.apply {
            isEnabled = success
            isFocusable = success
            isFocusableInTouchMode = success
            post(FocusRunnable(success, this))
        }
    }

    /**
     * Only a count of exactly 0 opens the paywall; any other value, negative ones included, is
     * only logged.
     */
    private fun updateValidCount(count: Int) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: updateValidCount count=$count", null)
        }
        if (count == 0) {
            AiPaywallLauncher.showLimitCountPaywall(supportFragmentManager)
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: updateValidCount count invalid, abort", null)
            }
        }
    }

    /**
     * Rewrites the last ANALYZING entry, or the last entry if there is none, into a QUESTION-typed
     * tip. Quota exhaustion opens the paywall and keeps canSend true. Page, character, high-risk
     * and simple-file limits set canSend false. For an unlisted result, sending stays allowed only
     * if the view model already has a clientId. With an empty list, only canSend changes. This
     * method never enables the input itself.
     */
    private fun handleErrorState(result: AiChatResult) {
        val chatItem = chatList.findLast { it.type == ChatItemType.ANALYZING } ?: chatList.lastOrNull()
        chatItem?.type = ChatItemType.QUESTION
        var sendEnabled = true
        when (result) {
            AiChatResult.EXCEED_REQUEST_LIMIT -> {
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_experiences_quota)
                AiPaywallLauncher.showLimitCountPaywall(supportFragmentManager)
                canSend = true
                chatAdapter?.notifyDataSetChanged()
                return
            }
            AiChatResult.EXCEED_HIGH_RISK_REQUEST_LIMIT -> {
                chatItem?.summary = getString(R.string.task_ai_server_error_tomorrow_try_again)
                sendEnabled = false
            }
            AiChatResult.PAGE_LIMIT_EXCEEDED -> {
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_size_or_page)
                sendEnabled = false
            }
            AiChatResult.CHARACTER_LIMIT_EXCEEDED -> {
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_character)
                sendEnabled = false
            }
            AiChatResult.AUDIT_FAILED -> {
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_sensitive_content)
            }
            AiChatResult.SUMMARY_EMPTY -> {
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_no_feedback)
            }
            AiChatResult.SIMPLE_FILE_ERROR -> {
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_simple_file)
                sendEnabled = false
            }
            else -> {
                sendEnabled = !viewModel.clientId.isNullOrEmpty()
                chatItem?.summary = getString(R.string.pdf_ai_error_tip_service_unavailable)
            }
        }
        chatAdapter?.notifyDataSetChanged()
        canSend = sendEnabled
    }

    /**
     * Removes the exit animation of the default back handling.
     */
    final override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    internal fun hideKeyboard() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: hideKeyboard called", null)
        }
        KeyboardUtils.hideKeyboard(this, binding.questionInput)
    }

    /**
     * Dims the button to 30% so its disabled state is visible. The guard skips the work when the
     * button is already disabled.
     */
    internal fun disableSend() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: disableSend", null)
        }
        if (binding.sendButton.isEnabled) {
            binding.sendButton.apply {
                alpha = 0.3f
                isEnabled = false
            }
        }
    }

    /**
     * Logs and restores full opacity only when the state actually changes.
     */
    internal fun enableSend() {
        if (!binding.sendButton.isEnabled) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: enableSend", null)
            }
            binding.sendButton.apply {
                alpha = 1.0f
                isEnabled = true
            }
        }
    }

    /**
     * The copied item is read from the view's tag; a view without an AiChatItem tag copies nothing
     * but is still tracked. Link tags are removed first, so "see <a>x</a>" is copied as "see x".
     */
    private fun copyItem(view: View) {
        trackEvent("click_copy")
        (view.tag as? AiChatItem)?.apply {
            if (ClientUtils.copyToClipboard(view.context, summary.replace("<a>", "")
                    .replace("</a>", ""))) {
                ToastUtils.show(R.string.txt_copy_success, 1)
            } else {
                ToastUtils.show(R.string.ocr_toast_copy_fail, 1)
            }
        }
    }

    /**
     * The dialog can be cancelled by back or an outside tap, and the export keeps running either
     * way.
     */
    private fun showLoading() {
        val builder = VerseLoadingProgressDialog.LoadingBuilder()
        builder.enableCancelable()
        builder.enableCanceledOnTouchOutside()
        loadingDialog = builder.show(supportFragmentManager)
    }

    /**
     * Clearing the field turns a second call into a no-op, so the timeout and the export result
     * can both call this.
     */
    private fun dismissLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    internal fun onExportSuccess() {
        trackExport("success")
    }

    internal fun onExportFailed() {
        trackExport("failed")
        ToastUtils.show(R.string.txt_export_failed, 1)
    }

    /**
     * Posts to the counter view, so the text is set on the main thread after the current input
     * event.
     */
    internal fun updateInputCount(inputSize: Int) {
        binding.inputCount.post {
            updateCountText(inputSize)
        }
    }

    /**
     * Negative sizes show as 0. At 200 or more, if the formatted text contains '/', everything
     * before the first '/' is red; for a text such as 200/200, the first 200 turns red.
     */
    private fun updateCountText(inputSize: Int) {
        val countText = getString(R.string.format_count, inputSize.coerceAtLeast(0), COUNT_MAX_QUESTION)
        if (inputSize >= COUNT_MAX_QUESTION) {
            val spannable = SpannableStringBuilder(countText)
            val fIndex = countText.indexOf('/')
            if (fIndex != -1) {
                spannable.setSpan(ForegroundColorSpan(Color.RED), 0, fIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.inputCount.text = spannable
                return
            }
        }
        binding.inputCount.text = countText
    }

    /**
     * Input is trimmed, so a blank question only hides the keyboard. The field is cleared before
     * sendQuestion runs, so the text is gone even if that call returns early.
     */
    private fun tryAiQuery() {
        val query = binding.questionInput.text?.toString()?.trim()
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: tryAIQuery query = $query", null)
        }
        if (query?.isNotEmpty() == true) {
            binding.questionInput.text?.clear()
            binding.questionInput.clearFocus()
            sendQuestion(query)
        }
        hideKeyboard()
    }

    /**
     * The guards run in order: rapid-click throttle, a question already being processed (which
     * scrolls to show it), then empty input. The user's entry is added before the network and
     * clientId checks, so any error tip appears directly under the question.
     */
    internal fun sendQuestion(query: String?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: sendQuestion query=$query", null)
        }
        if (ClickThrottle.isRapidClick()) {
            return
        }
        if (viewModel.isProcessing) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: sendQuestion other question processing, abort", null)
            }
            scrollRvToBottom()
            return
        }
        if (query.isNullOrEmpty()) {
            return
        }
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: sendQuestion query = $query", null)
        }
        val chatItem = AiChatItem("", query, ChatItemType.ANSWER)
        chatList.add(chatItem)

        if (ClientUtils.isNetworkUnreachable(this@PdfAiChatActivity)) {
            chatList.add(
                AiChatItem(
                    "", getString(R.string.pdf_ai_error_tip_network_unreachable), ChatItemType.QUESTION
                )
            )
            chatAdapter?.setDataList(chatList)
            scrollRvToBottom()
            return
        }
        val clientId = viewModel.clientId
        if (clientId.isNullOrEmpty()) {
            chatList.add(
                AiChatItem(
                    "", getString(R.string.pdf_ai_error_tip_service_unavailable), ChatItemType.QUESTION
                )
            )
            chatAdapter?.setDataList(chatList)
            scrollRvToBottom()
            return
        }
        resourceInfo ?: return
        chatList.add(AiChatItem("", getString(R.string.amsc_pdf_ai_analyzing), ChatItemType.ANALYZING))
        chatAdapter?.setDataList(chatList)
        scrollRvToBottom()

        // The input stays disabled until finishedLiveData reports the answer through onFinished.
        updateEditTextState(false)
        viewModel.sendQuestion(clientId, chatItem)
        trackEvent("send_question_success")
    }

    /**
     * Removes the newest ANALYZING placeholder before the result is placed. An item the list does
     * not hold yet, by AiChatItem's equals, is appended with a full refresh. One already present
     * is refreshed in place with a payload, so the adapter can rebind it partly.
     */
    private fun handleParseResult(aiChatItem: AiChatItem?) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: handleParseResult aiChatItem = $aiChatItem", null)
        }
        aiChatItem ?: return
        if (chatList.isNotEmpty()) {
            chatList.findLast { it.type == ChatItemType.ANALYZING }?.let {
                chatList.remove(it)
            }
        }
        if (!chatList.contains(aiChatItem)) {
            chatList.add(aiChatItem)
            chatAdapter?.setDataList(chatList)
            trackEvent("accept_answer_success")
        } else {
            val idx = chatList.indexOf(aiChatItem)
            if (idx >= 0) {
                chatAdapter?.notifyItemChanged(idx, 0)
            } else {
                chatAdapter?.setDataList(chatList)
            }
        }
        scrollRvToBottom()
    }

    /**
     * Posting lets the adapter lay out new rows first. The scroll happens only when the list can
     * still move down, and it targets the last position.
     */
    internal fun scrollRvToBottom() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "EVER_AI: scrollRvToBottom called", null)
        }
        if (userDragging) {
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "EVER_AI: scrollRvToBottom user dragging, abort this time", null)
            }
            return
        }
        binding.pdfAiList.post {
            if (binding.pdfAiList.canScrollVertically(1)) {
                val count = chatAdapter?.itemCount ?: 0
                binding.pdfAiList.smoothScrollToPosition(count - 1)
            }
        }
    }

    /**
     * typeInfo 1 maps to the PDF label and 2 to the Word label; any other value, or no resource,
     * sends nothing.
     */
    internal fun trackEvent(action: String) {
        when (resourceInfo?.typeInfo) {
            1 -> {
                AiEntryHelper.trackEvent(
                    "pdf_chat_ai", action
                )
            }
            2 -> {
                AiEntryHelper.trackEvent(
                    "word_chat_ai", action
                )
            }
        }
    }

    /**
     * Uses the same typeInfo mapping as trackEvent, with the export outcome as the label.
     */
    private fun trackExport(status: String) {
        when (resourceInfo?.typeInfo) {
            1 -> {
                AiEntryHelper.trackEventWithLabel(
                    "pdf_chat_ai", "click_export", status
                )
            }
            2 -> {
                AiEntryHelper.trackEventWithLabel(
                    "word_chat_ai", "click_export", status
                )
            }
        }
    }

    /**
     * Static entry points that forward to this activity's private handlers, so code outside the
     * class can call them.
     */
    companion object {
        @JvmStatic
        fun updateValidCount(activity: PdfAiChatActivity, count: Int) = activity.updateValidCount(count)

        /** An error result as its observer reports it; null leaves the chat as it is. */
        @JvmStatic
        fun handleErrorState(activity: PdfAiChatActivity, result: AiChatResult?) {
            result?.let { activity.handleErrorState(it) }
        }

        /** The send action of the question input asks the AI; any other action counts as handled. */
        @JvmStatic
        fun onEditorAction(activity: PdfAiChatActivity, actionId: Int): Boolean =
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                activity.tryAiQuery()
                false
            } else {
                true
            }

        @JvmStatic
        fun onCopyClick(activity: PdfAiChatActivity, view: View) = activity.copyItem(view)

        @JvmStatic
        fun tryAiQueryCallback(activity: PdfAiChatActivity) = activity.tryAiQuery()

        @JvmStatic
        fun hideKeyboardCallback(activity: PdfAiChatActivity) = activity.hideKeyboard()

        @JvmStatic
        fun showLoadingDialog(activity: PdfAiChatActivity) = activity.showLoading()

        @JvmStatic
        fun dismissLoadingDialog(activity: PdfAiChatActivity) = activity.dismissLoading()

        @JvmStatic
        fun onExportFailed(activity: PdfAiChatActivity) = activity.onExportFailed()

        @JvmStatic
        fun handleParseResult(activity: PdfAiChatActivity, aiChatItem: AiChatItem?) =
            activity.handleParseResult(aiChatItem)

        /**
         * Shared by the input length filter and the counter text.
         */
        private const val COUNT_MAX_QUESTION = 200

        internal var chatCallback: ChatCallback? = null
    }
}
