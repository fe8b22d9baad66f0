/*
 * Shows a full-screen dialog where the user picks an AI writing scenario or types a question, then
 * shows a composer view that runs the request and displays the generated text. onCreateView reads
 * the scenario, scenario list and language from the arguments, and onViewCreated wires the
 * listeners and opens either the scenario list or the composer. The isResultMode flag separates
 * choosing from viewing results and decides how the close, back and height logic behave. A request
 * goes from showComposer to the view model's request-info notification, then through the observer
 * set up in onViewCreated to postLoadAi, which starts the composer. Two further inputs drive the
 * layout: keyboard insets set the panel heights, and the request-limit count gates type-3
 * submissions.
 */
package com.obnevio.verse.editor.fragment.ai

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import account.KeyboardUtils
import app.login.ClientUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.databinding.AiAssistantFragmentBinding
import com.obnevio.verse.editor.ce.EditorKind as Editor
import com.obnevio.verse.editor.ce.javascript.initializers.AiRequestInfo
import com.obnevio.verse.editor.fragment.ai.view.AiComposer
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.model.RequestLimit
import com.obnevio.verse.main.ai.model.ScenarioItemData
import com.obnevio.verse.main.ai.paywall.AiPaywallLauncher
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import entry.AiEntryType
import kotlinx.coroutines.launch
import logging.Logger
import kotlin.math.abs

class AiAssistantFragment : DialogFragment() {
    /**
     * Set in onCreateView and read only through safe calls, so the UI helpers do nothing when
     * there is no view.
     */
    internal var binding: AiAssistantFragmentBinding? = null

    /**
     * Starts false while the user is choosing a scenario; showComposer is the only place that sets
     * it, and it sets it to true and never back. When true, back and close open the confirm
     * dialog, tapping the root no longer hides the keyboard, and updateHeight sizes the composer
     * instead of the list.
     */
    private var isResultMode = false

    /**
     * Replaced from the arguments in onCreateView and sent in AiRequestInfo. If it is null or
     * empty while the scenario is "translation", bindScenarioText opens the language picker.
     */
    internal var language: String? = ""

    private var rotateAnimator: ObjectAnimator? = null

    /**
     * If the arguments carry no list, showScenarioList never sets up the scenario recycler.
     */
    private var scenarioList: kotlin.collections.ArrayList<AiAssistantUiModel>? = null

    /**
     * A type of 3 keeps the panel in input mode: submitting needs non-blank text and a non-zero
     * rest count, and the question line and continue button appear only for this type.
     */
    internal var scenario: ScenarioItemData? = null

    private var scenarioContainer: View? = null

    private var scenarioRecycler: AiAssistantRecyclerView? = null

    internal var translateListContainer: View? = null

    private var languageRecycler: AiLanguageRecyclerView? = null

    /**
     * Last keyboard height in pixels, with the navigation bar inset taken off. It stays 0 until a
     * keyboard is measured and is only ever replaced by a non-zero value.
     */
    private var imeHeight = 0

    /**
     * Starts at the large REST_LIMIT_MAX so submissions are not blocked before the server count
     * arrives; updateRestTimes overwrites it.
     */
    internal var restTimes = REST_LIMIT_MAX

    private var composer: AiComposer? = null

    /**
     * Built lazily with a custom store owner and factory that both come from the same activity
     * provider; it is first touched by the coroutine launched in onViewCreated.
     */
    internal val viewModel: AiAssistantViewModel by run {
        val activityProvider = AiAssistantActivityProvider(this)
        createViewModelLazy(
            AiAssistantViewModel::class,
            AiAssistantViewModelStoreProvider(activityProvider),
            factoryProducer = AiAssistantViewModelFactory(activityProvider, null, null, this)
        )
    }

    /**
     * Passed to AiEntryHelper.launch when the guide tip is tapped; nothing in this class assigns
     * it.
     */
    internal var sourceParams: String? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resizes the container and swaps its background, because the dialog can receive
        // configuration changes itself.
        applyOrientation(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the fullscreen style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.ai_fullscreen_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments are read again each time the view is created, so the fields match the
        // arguments after a view rebuild.
        scenario = arguments?.getParcelable("key_scenario")
        scenarioList = arguments?.getParcelableArrayList("key_scenario_list")
        language = arguments?.getString("key_language")
        binding = AiAssistantFragmentBinding.inflate(inflater, container)

        // Sizes the container for the current orientation before the first layout pass.
        activity?.resources?.configuration?.let(::applyOrientation)

        return binding?.root
    }

    /**
     * Stops the infinite rotation and releases the composer's WebView along with its callback, so
     * neither outlives the view.
     */
    override fun onDestroyView() {
        rotateAnimator?.cancel()
        composer?.clearCallback()
        composer?.releaseWebView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the panel hides the keyboard, but only while choosing; in result mode
        // the tap does nothing.
        view.setOnClickListener {
            if (!isResultMode) {
                hideKeyboard()
            }
        }
        // The window tweaks are wrapped so that a failure is only logged and the panel still opens
        // with the default window look.
        kotlin.runCatching {
            dialog?.window?.let { window ->
                val layoutParams = window.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                window.attributes = layoutParams
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                val statusColor = Color.parseColor("#90000000")
                window.navigationBarColor = Color.BLACK
                window.statusBarColor = statusColor
                window.decorView.systemUiVisibility = 8192
            }
        }.onFailure {
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "init dialog window theme error!", it)
            }
        }

        // Waits 50 ms, then fades the panel in over 100 ms.
        binding?.container?.postDelayed({
            ObjectAnimator.ofFloat(binding?.container, "alpha", 0f, 1f)?.apply {
                duration = 100
            }?.start()
        }, 50)

        // Routes hardware back through onBackKey so that a generated result is not lost silently.
        dialog?.setOnKeyListener(::onBackKey)
        // Swallow clicks on the panel so they don't reach the root view
        binding?.container?.setOnClickListener {
        }
        binding?.back?.setOnClickListener {
            onCloseClick()
        }
        binding?.guideTip?.setOnClickListener {
            activity?.let {
                AiEntryHelper.launch(it, AiEntryType.VERSE_AI_WRITING, sourceParams)
            }
        }
        binding?.limitTip?.setOnClickListener {
            AiPaywallLauncher.showLimitCountPaywall(childFragmentManager)
        }
        binding?.reportTip?.setOnClickListener {
            binding?.reportTip?.visibility = View.GONE
        }
        binding?.continueEditor?.setOnClickListener {
            onEditResult()
        }
        binding?.stopGenerateIcon?.visibility = View.GONE
        binding?.stopGenerateIcon?.setOnClickListener {
            composer?.stopAi()
        }
        binding?.requestBtn?.setOnClickListener {
            submitIfValid()
        }
        binding?.selectedScenarioLayout?.setOnClickListener {
            onDiscardResult()
        }
        // IME "send" submits through the same check as the button and consumes the event; other
        // actions fall through.
        binding?.inputView?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitIfValid()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })
        binding?.inputView?.addTextChangedListener(CharacterCountWatcher(this))
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(::onImeLayoutChanged)
        // No keyboard has been measured yet, so this first call uses a third of the screen height;
        // for example, 2400 px gives 800 px.
        updateHeight()
        // The observer calls postLoadAi with the request params each time the view model publishes
        // them.
        lifecycleScope.launch {
            viewModel.observeWebViewInfo(this@AiAssistantFragment, ::postLoadAi)
        }

        // With no scenario, or a type-3 scenario, the panel opens on the list; any other scenario
        // goes straight to the composer and starts a request.
        scenario?.let {
            if (it.type == 3) {
                showScenarioList()
            } else {
                showComposer()
            }
        } ?: showScenarioList()

        // Runs after showScenarioList or showComposer, which call ensureViews, so the translate
        // container already exists here.
        bindScenarioText()
    }

    /**
     * Inflates each view stub only once, on first need; every method that touches the list or the
     * composer calls this first.
     */
    private fun ensureViews() {
        if (scenarioContainer == null) {
            scenarioContainer = binding?.scenarioListViewStub?.viewStub?.inflate()
            scenarioRecycler = scenarioContainer?.findViewById<AiAssistantRecyclerView>(R.id.ai_scenario_list)
            translateListContainer = scenarioContainer?.findViewById(R.id.ai_translate_list_container)
            languageRecycler = scenarioContainer?.findViewById<AiLanguageRecyclerView>(R.id.ai_translate_list)
            scenarioContainer?.findViewById<View>(R.id.ai_select_language_back)?.setOnClickListener {
                translateListContainer?.visibility = View.GONE
            }
        }
        if (composer == null) {
            composer = binding?.composerViewStub?.viewStub?.inflate() as AiComposer
            composer?.setCallback(AiAssistantCallback(this))
        }
    }

    /**
     * Runs on every layout of the root. It turns window insets into a keyboard height and reacts
     * only when that height really changes.
     */
    private fun onImeLayoutChanged() {
        if (Logger.isLoggable(Log.INFO, null)) {
            Logger.log(Log.INFO, "ime global layout changed", null)
        }
        binding?.root?.let { root ->
            val rootInset = ViewCompat.getRootWindowInsets(root)
            val imeInset = rootInset?.getInsets(WindowInsetsCompat.Type.ime())
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, "ime inset top:${imeInset?.top} ime inset bottom:${imeInset?.bottom}", null)
            }
            val navInset = rootInset?.getInsets(WindowInsetsCompat.Type.navigationBars())
            if (Logger.isLoggable(Log.INFO, null)) {
                Logger.log(Log.INFO, "nav inset top:${navInset?.top} nav inset bottom:${navInset?.bottom}", null)
            }
            // Example: an IME bottom of 900 and a nav bottom of 120 give 780. With the keyboard
            // hidden, 0 − 120 gives −120.
            val keyboardHeight = (imeInset?.bottom ?: 0) - (navInset?.bottom ?: 0)

            // An IME inset of 0 after a keyboard was seen means the keyboard went away, so the
            // input loses focus.
            if (imeHeight != 0 && imeInset?.bottom == 0) {
                // keyboard is hiding, clear focus
                binding?.inputView?.clearFocus()
            }

            // Ignore changes that only reflect the navigation bar inset
            if (imeHeight != keyboardHeight && (navInset == null || abs(keyboardHeight) != navInset.bottom)
                && keyboardHeight != 0
            ) {
                // A height of −120 against a nav bottom of 120 matches the nav bar and is ignored,
                // so a closed keyboard never shrinks the panel to the nav bar size.
                imeHeight = keyboardHeight
                updateHeight()
            }
        }
    }

    /**
     * Consumes back-down only in result mode, where it asks for confirmation. Otherwise it returns
     * false so the dialog's default back handling runs; an exception also ends in false.
     */
    fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        runCatching {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                if (isResultMode) {
                    showCloseTipDialog()
                    return true
                }
                return false
            }
        }.onFailure {
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "key back event error!", it)
            }
        }
        return false
    }

    /**
     * The page URL comes from the "ai_ce_url" argument, or the editor default if there is none.
     * The request is posted to the composer, so the question is read, trimmed, when the post runs
     * rather than when the params arrive.
     */
    internal fun postLoadAi(params: String) {
        val aiCeUrl = arguments?.getString("ai_ce_url") ?: Editor.CE_PESO.fileUrl
        composer?.post {
            composer?.let {
                val question = binding?.inputView?.text?.trim()?.toString() ?: ""
                it.startRequest(aiCeUrl, AiRequestInfo(scenario?.scenarioName, question, language, params))
            }
        }
    }

    /**
     * Uses the measured keyboard height, or one third of the screen before any is measured. The
     * height goes to the composer in result mode and to the list otherwise, and then the container
     * is forced to re-measure.
     */
    private fun updateHeight() {
        val keyboardHeight = if (imeHeight > 0) imeHeight else ClientUtils.getScreenHeight().toInt() / 3

        ensureViews()

        if (isResultMode) {
            composer?.setHeight(keyboardHeight)
        } else {
            scenarioContainer?.layoutParams?.height = keyboardHeight
            scenarioRecycler?.layoutParams?.height = keyboardHeight
        }

        updateDialogHeight(true)
    }

    private fun showKeyboard() {
        KeyboardUtils.showKeyboard2(requireActivity(), binding?.inputView)
    }

    private fun hideKeyboard() {
        activity?.let {
            binding?.inputView?.let {
                KeyboardUtils.hideKeyboard(requireActivity(), it)
            }
        }
    }

    /**
     * Shown on the activity's fragment manager; its dismiss listener closes this panel as well, so
     * confirming quits the whole assistant.
     */
    private fun showCloseTipDialog() {
        val activity = getActivity() ?: return
        val closeTipDialog = AiCloseTipDialog()
        closeTipDialog.setDismissListener { dismiss() }
        closeTipDialog.show(activity.supportFragmentManager, "ai_close_tip_dialog")
    }

    private fun startRotateAnimation() {
        // Each call cancels any running animator before creating a new infinite one, so only one
        // rotation runs at a time.
        rotateAnimator?.cancel()
        rotateAnimator = ObjectAnimator.ofFloat(binding?.generatingBar, "rotation", 0f, 360f)
        rotateAnimator?.duration = 2000
        rotateAnimator?.repeatMode = ValueAnimator.RESTART
        rotateAnimator?.repeatCount = ValueAnimator.INFINITE
        rotateAnimator?.start()
    }

    /**
     * Switches to result mode. Input mode is set up with the spinner running first, then the
     * composer fills the panel. The scenario name sent to the view model leads to postLoadAi; with
     * no scenario, no request is started.
     */
    internal fun showComposer() {
        hideKeyboard()
        updateCancelButton(false)
        updateInputMode(false)

        ensureViews()
        scenarioContainer?.visibility = View.GONE
        composer?.visibility = View.VISIBLE
        composer?.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        composer?.hideResultLayout()
        updateDialogHeight(false)
        // Set only after the helpers above run; they do not depend on it being true.
        isResultMode = true
        scenario?.let {
            viewModel.notifyGetAiCeRequestInfo(it.scenarioName ?: "")
        }
    }

    /**
     * Before result mode, it fetches the limit count and shows the list. In result mode it keeps
     * the composer visible, disables continue and returns early.
     */
    private fun showScenarioList() {
        updateCancelButton(true)
        updateInputMode(true)

        if (!isResultMode) {
            viewModel.requestLimitCount()
        }
        ensureViews()
        scenarioContainer?.visibility = if (!isResultMode) View.VISIBLE else View.GONE
        composer?.visibility = if (isResultMode) View.VISIBLE else View.GONE
        composer?.disableContinue()
        if (scenarioContainer?.visibility != View.VISIBLE) return
        // The list is hidden, then faded in after 300 ms over 1000 ms, and the current scenario is
        // pre-selected by matching scenarioName.
        scenarioList?.let {
            scenarioRecycler?.alpha = 0f
            scenarioRecycler?.postDelayed({
                fadeInScenarioList()
            }, 300)
            scenarioRecycler?.setMIsShowSelectMode(true)
            scenario?.let { scenario ->
                val selected = it.firstOrNull { model -> model.scenarioItemData?.scenarioName == scenario.scenarioName }
                if (selected != null) {
                    scenarioRecycler?.setMSelectedPosition(it.indexOf(selected))
                }
            }
            scenarioRecycler?.setup(it)
            scenarioRecycler?.setClickListener(UiModelClickListener(this))
        }
    }

    private fun fadeInScenarioList() {
        ObjectAnimator.ofFloat(scenarioRecycler, "alpha", 0f, 1f)?.apply {
            duration = 1000
        }?.start()
    }

    /**
     * In landscape the container is always 86% of the screen height. In portrait, force gives
     * WRAP_CONTENT and no force gives 95%; for example, 2000 px gives 1900 px.
     */
    private fun updateDialogHeight(force: Boolean) {
        val configuration = activity?.resources?.configuration
        if (configuration != null) {
            if (force) {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    binding?.container?.layoutParams?.height = (ClientUtils.getScreenHeight() * FULL_SCREEN_SCALE_HEIGHT).toInt()
                } else {
                    binding?.container?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            } else {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    binding?.container?.layoutParams?.height = (ClientUtils.getScreenHeight() * FULL_SCREEN_SCALE_HEIGHT).toInt()
                } else {
                    binding?.container?.layoutParams?.height = (ClientUtils.getScreenHeight() * MAIN_SCREEN_SCALE_HEIGHT).toInt()
                }
            }
        }
        binding?.container?.requestLayout()
    }

    /**
     * True shows the editable input and opens the keyboard after 200 ms. False shows the read-only
     * question row with the spinner running and hides the free-limit text.
     */
    private fun updateInputMode(showSelect: Boolean) {
        if (showSelect) {
            binding?.inputLayout?.visibility = View.VISIBLE
            binding?.questionLayout?.visibility = View.GONE
            binding?.selectedScenarioDrop?.visibility = if (!isResultMode) View.VISIBLE else View.GONE
            binding?.inputView?.requestFocus()
            activity?.let {
                binding?.inputView?.postDelayed({
                    showKeyboard()
                }, 200)
            }
        } else {
            binding?.inputLayout?.visibility = View.GONE
            binding?.questionLayout?.visibility = View.VISIBLE
            binding?.continueEditor?.visibility = View.GONE
            binding?.stopGenerateIcon?.visibility = View.VISIBLE
            binding?.generatingBar?.visibility = View.VISIBLE
            binding?.generatingText?.visibility = View.VISIBLE
            startRotateAnimation()
            binding?.inputAndQuestionLayout?.setBackgroundResource(R.drawable.ai_input_and_question_bg)
            binding?.inputView?.visibility = View.VISIBLE
            // The typed question is copied into the header only for type-3 scenarios; other
            // scenarios need no typed text.
            binding?.inputQuestion?.visibility = if (scenario?.type == 3) View.VISIBLE else View.GONE
            binding?.inputQuestion?.text = binding?.inputView?.text
            binding?.freeLimit?.visibility = View.GONE
        }
    }

    /**
     * Landscape uses the fullscreen background with no mask and a width equal to the screen-height
     * value. Portrait wraps the content while input is visible and otherwise takes 95% of the
     * height.
     */
    private fun applyOrientation(configuration: Configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding?.container?.setBackgroundResource(R.drawable.ai_assistant_container_fullscreen_bg)
            binding?.mask?.visibility = View.GONE
            binding?.container?.layoutParams?.width = ClientUtils.getScreenHeight().toInt()
            binding?.container?.layoutParams?.height = (ClientUtils.getScreenHeight() * FULL_SCREEN_SCALE_HEIGHT).toInt()
        } else {
            binding?.container?.setBackgroundResource(R.drawable.ai_assistant_container_bg)
            binding?.mask?.visibility = View.VISIBLE
            binding?.container?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            if (binding?.inputLayout?.visibility == View.VISIBLE) {
                binding?.container?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                binding?.container?.layoutParams?.height = (ClientUtils.getScreenHeight() * MAIN_SCREEN_SCALE_HEIGHT).toInt()
            }
        }
    }

    /**
     * "Cancel" and the guide tip appear only when choosing; otherwise the button reads "give up"
     * and the action row shows.
     */
    private fun updateCancelButton(showGuideTip: Boolean) {
        if (!isResultMode && showGuideTip) {
            binding?.back?.text = getString(R.string.cancel)
            binding?.guideTip?.visibility = View.VISIBLE
            binding?.actionLayout?.visibility = View.GONE
        } else {
            binding?.back?.text = getString(R.string.ai_give_up)
            binding?.guideTip?.visibility = View.GONE
            binding?.actionLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * In result mode, closing asks first so the generated text is not lost; otherwise it closes at
     * once.
     */
    private fun onCloseClick() {
        if (isResultMode) {
            showCloseTipDialog()
        } else {
            hideKeyboard()
            dismiss()
        }
    }

    /**
     * Same branching as onCloseClick, but each path also logs its own result_panel event.
     */
    private fun onDiscardResult() {
        if (isResultMode) {
            showCloseTipDialog()
            AiEntryHelper.trackEvent("result_panel", "discard")
        } else {
            hideKeyboard()
            dismiss()
            AiEntryHelper.trackEvent("result_panel", "close_panel")
        }
    }

    /**
     * The list call keeps the composer visible because result mode stays on; updateHeight then
     * sizes the composer to the keyboard height.
     */
    private fun onEditResult() {
        showScenarioList()
        updateHeight()
        AiEntryHelper.trackEvent("result_panel", "edit")
    }

    /**
     * Newlines are stripped so the scenario label fits on one line. The language picker opens only
     * for "translation" with no language yet and a non-null options list.
     */
    internal fun bindScenarioText() {
        val displayText = scenario?.text?.replace("\n", "")
        binding?.selectedScenario?.text = displayText
        binding?.selectedResultScenario?.text = displayText
        if ("translation" == scenario?.scenarioName && TextUtils.isEmpty(language)) {
            val options = scenario?.options
            if (options != null) {
                translateListContainer?.visibility = View.VISIBLE
                languageRecycler?.setup(options)
                languageRecycler?.setClickListener(LanguageItemClickListener(this))
            }
        }
    }

    /**
     * Only type 3 is gated, and it needs a rest count other than exactly 0 plus non-blank input.
     * Other types always open the composer.
     */
    internal fun submitIfValid() {
        if (scenario?.type == 3) {
            if (restTimes == 0) {
                return
            } else {
                if (binding?.inputView?.text?.trim().isNullOrEmpty()) return
            }
        }
        showComposer()
    }

    /**
     * For type 3 it waits 200 ms and opens the keyboard. Translation waits for a language choice,
     * and other scenarios start generating at once.
     */
    internal fun onScenarioChanged() {
        val type = scenario?.type
        val scenarioName = scenario?.scenarioName
        if (type == 3) {
            binding?.inputView?.postDelayed({
                showKeyboard()
            }, 200)
        } else if ("translation" != scenarioName) {
            showComposer()
        }
    }

    /**
     * "complete" and "stop" pass an end callback to the composer; any other status hides the
     * report tip.
     */
    internal fun onGenerateStatusChanged(status: String?) {
        if (status == "complete" || status == "stop") {
            composer?.doOnGenerateEnd(GenerateEndCallback(this))
        } else {
            binding?.reportTip?.visibility = View.GONE
        }
    }

    internal fun onGenerateStart() {
        binding?.generatingBar?.visibility = View.VISIBLE
        binding?.generatingText?.visibility = View.VISIBLE
        binding?.stopGenerateIcon?.visibility = View.VISIBLE
        binding?.continueEditor?.visibility = View.GONE
        composer?.hideResultLayout()
        binding?.inputAndQuestionLayout?.setBackgroundResource(R.drawable.ai_input_and_question_bg)
        startRotateAnimation()
    }

    /**
     * Stops the spinner and shows the composer's result. The continue button and input background
     * stay only for type 3; other types lose the background.
     */
    internal fun onGenerateFinish() {
        rotateAnimator?.cancel()
        binding?.generatingBar?.visibility = View.GONE
        binding?.generatingText?.visibility = View.GONE
        binding?.continueEditor?.visibility = if (scenario?.type == 3) View.VISIBLE else View.GONE
        if (scenario?.type == 3) {
            binding?.inputAndQuestionLayout?.setBackgroundResource(R.drawable.ai_input_and_question_bg)
        } else {
            binding?.inputAndQuestionLayout?.background = null
        }
        binding?.stopGenerateIcon?.visibility = View.GONE
        composer?.showResultLayout()
        composer?.enableContinue()
    }

    /**
     * A null limit hides the counter. Counts from 0 to 3 show while choosing: 2 appears in the
     * normal color, and 0 appears in red, dims send and opens the paywall. Values of 4 or more, or
     * below 0, are hidden. Any throw is logged.
     */
    internal fun updateRestTimes(requestLimit: RequestLimit?) {
        try {
            val restTimes = requestLimit?.restTimes()
            if (restTimes == null) {
                binding?.freeLimit?.setTextColor(ContextCompat.getColor(AppGlobals.appContext, R.color.bbb4e2))
                // The count is formatted with REST_LIMIT_NULL, and that value is then swapped for
                // "-".
                binding?.freeLimit?.text = String.format(getString(R.string.ai_rest_limit_count_tip), REST_LIMIT_NULL)
                    .replace(REST_LIMIT_NULL.toString(), "-")
                if (binding?.freeLimit?.visibility == View.VISIBLE) {
                    binding?.freeLimit?.visibility = View.GONE
                }
            } else {
                if (isResultMode.not() && !(restTimes >= 4 || restTimes < 0)) {
                    binding?.freeLimit?.setTextColor(if (restTimes == 0) Color.RED else ContextCompat.getColor(AppGlobals.appContext, R.color.bbb4e2))
                    binding?.freeLimit?.text = String.format(getString(R.string.ai_rest_limit_count_tip), restTimes)
                    binding?.freeLimit?.visibility = View.VISIBLE
                } else {
                    binding?.freeLimit?.visibility = View.GONE
                }
                // Stored even when the counter is hidden, so submitIfValid always sees the latest
                // server count.
                this.restTimes = restTimes
                if (restTimes == 0) {
                    binding?.requestBtn?.alpha = 0.3f
                    AiPaywallLauncher.showLimitCountPaywall(childFragmentManager)
                }
            }
        } catch (e: Throwable) {
            if (Logger.isLoggable(Log.ERROR, null)) {
                Logger.log(Log.ERROR, "set rest count error", e)
            }
        }
    }

    companion object {

        /** The back button's action. */
        @JvmStatic
        fun onCloseClicked(fragment: AiAssistantFragment) = fragment.onCloseClick()

        /** The send button's action: the request goes out once the input is valid. */
        @JvmStatic
        fun onSendClicked(fragment: AiAssistantFragment) = fragment.submitIfValid()

        /** Retry: the composer is shown again, which asks for the request info anew. */
        @JvmStatic
        fun onRetryClicked(fragment: AiAssistantFragment) = fragment.showComposer()

        /** Apply: the composer's write result is fetched and handed to the editor. */
        @JvmStatic
        fun onApplyClicked(fragment: AiAssistantFragment) {
            // Does nothing when the composer has not been inflated.
            fragment.composer?.let { AiComposer.refreshWriteResult(it) }
        }

        /** The result panel's discard action. */
        @JvmStatic
        fun onDiscardClicked(fragment: AiAssistantFragment) = fragment.onDiscardResult()

        /** The delayed refresh of the panel's content: the scenario list fades in. */
        @JvmStatic
        fun refreshContent(fragment: AiAssistantFragment) = fragment.fadeInScenarioList()

        /** The delayed hide: the keyboard goes down and the panel closes. */
        @JvmStatic
        fun hidePanel(fragment: AiAssistantFragment) {
            // The keyboard is hidden before dismiss so it does not stay up over the editor.
            fragment.hideKeyboard()
            fragment.dismiss()
        }

        /** Generation has started. */
        @JvmStatic
        fun startAction(fragment: AiAssistantFragment) = fragment.onGenerateStart()

        /** Generation has ended. */
        @JvmStatic
        fun finishAction(fragment: AiAssistantFragment) = fragment.onGenerateFinish()

        /**
         * Share of the screen height the portrait container takes when it is not wrapping its
         * content.
         */
        private const val MAIN_SCREEN_SCALE_HEIGHT = 0.95

        /**
         * Share of the screen height the container takes in landscape, whatever the mode.
         */
        private const val FULL_SCREEN_SCALE_HEIGHT = 0.86

        /**
         * Starting rest count, large enough that the "0" gate and the 0–3 display range never
         * apply before the server answers.
         */
        private const val REST_LIMIT_MAX = 10000

        /**
         * Placeholder formatted into the counter text when the limit is unknown, then swapped for
         * "-".
         */
        private const val REST_LIMIT_NULL = 0
    }
}
