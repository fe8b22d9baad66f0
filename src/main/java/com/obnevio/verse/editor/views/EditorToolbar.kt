/*
 * Implements an Android formatting bar for a block editor: it inflates its layout, wires click
 * handlers, and uses switchGroup to swap between the default, transform, text-type, selection and
 * AI button groups. Taps become editor commands through the CeDispatcher's command dispatcher, and
 * onResult pushes editor state back into the buttons' selected, enabled, alpha and tint states.
 * The module list, colour pickers, AI menu and language list are sized to the last known keyboard
 * height so they fill the space the keyboard leaves. Opening one of them while the keyboard is up
 * sets panelOpen, hides the keyboard and stores the panel's show call in dismissAction.
 * toggleKeyboard(0) runs that stored call once the keyboard is reported gone. setLifeScope must be
 * called before any coroutine path runs, and commands are skipped through null-safe calls until
 * setCeCommandDispatcher is set.
 */
package com.obnevio.verse.editor.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.CommonEditorStateHolder
import com.obnevio.verse.editor.ce.ResultListener
import com.obnevio.verse.editor.ce.UndoRedoController
import com.obnevio.verse.editor.ce.beans.CommonEditorBlockState
import com.obnevio.verse.editor.ce.beans.CommonEditorStyleState
import com.obnevio.verse.main.ai.AiEntryHelper
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.model.TranslationItem
import com.obnevio.verse.main.ai.view.AiAssistantRecyclerView
import com.obnevio.verse.main.ai.view.AiLanguageRecyclerView
import heading.HeadingLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import undoredo.UndoRedoHandler as UndoCallbacks

/**
 * 常规操作底bar
 */
class EditorToolbar : LinearLayout, View.OnClickListener, ResultListener {

    /**
     * Set by setCeUndoManager; until then the undo and redo taps are no-ops because the nullable
     * cast yields null.
     */
    private var undoManager: UndoCallbacks? = null

    /**
     * Lateinit: every launch path (modules tap, AI content, language list, refocus) throws if
     * setLifeScope has not been called first.
     */
    internal lateinit var scope: LifecycleCoroutineScope

    /**
     * Set when a panel replaces the keyboard, so toggleKeyboard(0) keeps the bar visible instead
     * of hiding it; cleared by hideToolbar, closeToolbar, onImagePickFinished and a non-zero
     * toggleKeyboard.
     */
    internal var panelOpen = false

    // 默认高度是0，会在获取到真实键盘距离后再拟真得高度
    internal var keyboardHeight = 0

    /**
     * In every constructor the class-body property initializers (id arrays,
     * moduleItemClickListener, action fields) run before this body, so initToolbar can use them.
     */
    constructor(context: Context?) : super(context) {
        initToolbar()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initToolbar()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initToolbar()
    }

    /**
     * Colour picker for the whole block; showBlockColorPanel puts it in block mode with
     * setBlock(true), and onResult feeds it the block's colours.
     */
    private val blockColorView: ColorSetView by lazy(BlockColorViewProvider(this))

    /**
     * Colour picker for selected text; showSelectColorPanel uses setBlock(false), and onResult
     * feeds it the parsed foreground and highlight.
     */
    private val selectColorView: ColorSetView by lazy(SelectColorViewProvider(this))

    /**
     * Panel shown by the modules tap at keyboard height; switchGroup resets its scroll only when
     * it is a ScrollView.
     */
    private val moduleContainer: ViewGroup by lazy(ModulesContainerProvider(this))
    /**
     * Only referenced by setModulesBlock, which replaces its click listener.
     */
    private val modulesButton: ImageView by lazy(ModulesProvider(this))

    // ------------------ 更改常规文本块的 group -------------------------

    /**
     * 显示更改常规文本块的ViewGroup
     */
    private val transformGroup: ReboundHorizontalScrollView by lazy(TransformGroupViewProvider(this))
    /**
     * Enabled only when the current text selection allows conversion and spans a single node;
     * otherwise dimmed to 0.4.
     */
    private val convertButton: ImageView by lazy(TransformImageProvider(this))

    /**
     * 文本块类型选择的ViewGroup
     */
    internal val textGroup: ReboundHorizontalScrollView by lazy(TextGroupViewProvider(this))

    // ------------------ 默认格式化 group -------------------------

    /**
     * 默认格式化显示ViewGroup
     */
    private val defaultGroup: ViewGroup by lazy(DefaultGroupProvider(this))

    /**
     * 键盘切换按钮
     */
    internal val keyboardButton: ImageView by lazy(KeyboardProvider(this))

    /**
     * Its selected state mirrors styleState.blockQuote in onResult.
     */
    private val quoteTextBtn: ImageView by lazy(TextQuoteProvider(this))
    /**
     * Its selected state mirrors styleState.insertTodoList in onResult.
     */
    private val insertTodo: View by lazy(TodoViewProvider(this))

    // ------------------ 选中文本进行格式化group -------------------------

    /**
     * 选中文本后显示的格式化布局
     */
    private val selectionGroup: ReboundHorizontalScrollView by lazy(SelectionGroupProvider(this))

    /**
     * 选中的文本加粗按钮
     */
    private val selectionBoldBtn: ImageView by lazy(BoldImageProvider(this))

    /**
     * 选中的文本斜体
     */
    private val selectionItalicBtn: ImageView by lazy(SelectionItalicProvider(this))

    /**
     * 选中的文本下划线
     */
    private val selectionUnderlineBtn: ImageView by lazy(UnderlineImageProvider(this))

    /**
     * 选中的文本删除线
     */
    private val selectionStrikethroughBtn: ImageView by lazy(StrikethroughImageProvider(this))

    /**
     * Selected while styleState.code is set.
     */
    private val codeTextBtn: ImageView by lazy(SelectionCodeBlockProvider(this))
    /**
     * Disabled and dimmed to 0.4 while styleState.inTable() is true, otherwise enabled at full
     * alpha.
     */
    private val tableContainer: View by lazy(SelectionCommentProvider(this))

    // ------------------ 模块、图片、文字颜色 group -------------------------
    private val moreGroup: View by lazy(SelectionDividerProvider(this))
    /**
     * 文字颜色相关
     */
    private val colorImg: ImageView by lazy(ColorImageProvider(this))
    /**
     * Shown only when the block has a text or background colour; hidden when both are empty.
     */
    private val colorPoint: ImageView by lazy(ColorPlaceHolderView(this))
    /**
     * Its enabled state follows blockState.canSetColor, and it is dimmed to 0.4 when colour cannot
     * be set.
     */
    private val blockColorBtn: FrameLayout by lazy(ColorFrameProvider(this))
    /**
     * The drawable is tinted with the selection's foreground colour and the background with its
     * highlight.
     */
    private val selectionColorImg: ImageView by lazy(SelectionColorProvider(this))
    /**
     * Its selected flag is only cleared here, in resetPanelState.
     */
    private val selectionColorBtn: FrameLayout by lazy(SelectionColorFrameProvider(this))

    // ------------------ ai pin group-------------------------
    /**
     * AI 入口
     */
    private val aiEntrance: ImageView by lazy(AiEntranceImageProvider(this))

    /**
     * AI back 入口
     */
    private val aiBackButton: ImageView by lazy(AiBackImageProvider(this))

    /**
     * AI 助手
     */
    internal val aiAssistantMenu: AiAssistantRecyclerView by lazy(AiAssistantRecyclerViewProvider(this))

    // ------------------ ai group-------------------------
    /**
     * ai group
     */
    internal val aiGroup: FrameLayout by lazy(AiGroupFrameProvider(this))

    /**
     * AI 语言列表
     */
    internal val aiLanguageList: AiLanguageRecyclerView by lazy(AiLanguageRecyclerViewProvider(this))

    // ---------------------------------------

    interface CeDispatcher {
        // All three members are nullable, so every call site uses safe calls, and a missing
        // dispatcher or state silently skips the command.
        val editorStyleState: CommonEditorStyleState?
        fun getCommandDispatcher(): CeCommandDispatcher?
        val activeBlockState: CommonEditorBlockState?
    }

    /**
     * Also handed to both colour views by setCeCommandDispatcher, so set it through that method
     * rather than directly.
     */
    internal var ceDispatcher: CeDispatcher? = null

    /**
     * Invoked by the selection_comment tap; replaced via setCommentNewBlock.
     */
    private var commentNewAction: () -> Unit = EmptyActionC
    /**
     * Host-supplied callback run by runShowKeyboardAction after panels or secondary groups close;
     * set through setShowKeyBoardBlock.
     */
    private var showKeyboardAction: () -> Unit = NoOpAction

    /**
     * One-shot callback stored by hideSoftKeyboardThen; toggleKeyboard(0) runs it and then
     * replaces it with an empty lambda, so it fires at most once per keyboard hide.
     */
    private var dismissAction: () -> Unit = EmptyActionB

    /**
     * Passed to focusBlock when the editor is refocused after leaving the AI assistant.
     */
    val ceFocusJsonString: String by lazy(ForceParamStringProvider)

    /**
     * Public field (also reachable from Java) that can be swapped through setOnAiEntranceClick.
     */
    @JvmField var onAiEntranceClick: suspend (AiAssistantRecyclerView) -> List<AiAssistantUiModel>? = AiEntranceClickCoroutine()

    /**
     * Clicks on these go to onTextItemClick; ids without a branch there, such as text_back, only
     * return to the default group and request the keyboard.
     */
    private val textItemIds = arrayOf(
        R.id.text_back,
        R.id.text_text,
        R.id.text_h1,
        R.id.text_h2,
        R.id.text_h3,
        R.id.text_quote,
        R.id.text_todo,
        R.id.text_dotlist,
        R.id.text_numlist,
        R.id.text_callout,
        R.id.text_checkbox,
        R.id.text_divider
    )

    /**
     * Routed to onTransformItemClick; transform_back has no conversion branch, so it only switches
     * back to the default group.
     */
    private val transformItemIds = arrayOf(
        R.id.transform_back,
        R.id.transform_text,
        R.id.transform_h1,
        R.id.transform_h2,
        R.id.transform_h3,
        R.id.transform_quote,
        R.id.transform_callout,
        R.id.transform_todo,
        R.id.transform_dotlist,
        R.id.transform_numlist
    )

    /**
     * These share onClick with the default-group buttons; selection_back returns to the default
     * group.
     */
    private val selectionItemIds = arrayOf(
        R.id.selection_back,
        R.id.selection_color_frame,
        R.id.selection_bold,
        R.id.selection_italic,
        R.id.selection_underline,
        R.id.selection_strikethrough,
        R.id.selection_comment,
        R.id.selection_codeblock
    )

    /**
     * Each goes through moduleItemClickListener, which resets the bar and then forwards the view
     * to moduleClickAction.
     */
    private val moduleItemIds = arrayOf(
        R.id.modules_new_page,
        R.id.modules_callout,
        R.id.modules_bookmark,
        R.id.modules_evernote,
        R.id.modules_link_page,
        R.id.modules_attachment,
        R.id.modules_image,
        R.id.modules_video,
        R.id.modules_audio
    )

    /**
     * Inflates the layout into this view and attaches one listener per id group; findViewById must
     * find every listed id, because a missing one makes the non-null call fail.
     */
    private fun initToolbar() {
        lazy(UploadImageViewProvider(this))
        val directiveIds = arrayOf(
            R.id.modules,
            R.id.transform,
            R.id.uploadimg,
            R.id.todo,
            R.id.undo,
            R.id.redo,
            R.id.keyboard,
            R.id.color_frame
        )

        // Inflation has to happen before any findViewById below and before the lazily resolved
        // views are first touched.
        LayoutInflater.from(context).inflate(R.layout.view_formattingbar, this, true)

        // 默认格式化设置
        directiveIds.forEach { id ->
            findViewById<View>(id).setOnClickListener(this)
        }

        // Item clicks are wrapped in lambdas so that they reach the private handlers rather than
        // the shared onClick.
        transformItemIds.forEach { id ->
            findViewById<View>(id).setOnClickListener {
                onTransformItemClick(it)
            }
        }

        textItemIds.forEach { id ->
            findViewById<View>(id).setOnClickListener {
                onTextItemClick(it)
            }
        }
        selectionItemIds.forEach { id ->
            findViewById<View>(id).setOnClickListener(this)
        }

        // Module items use a dedicated listener so the host's moduleClickAction receives the
        // tapped view.
        moduleItemIds.forEach { id ->
            findViewById<View>(id).setOnClickListener(moduleItemClickListener)
        }

        // The AI back and entrance buttons share onClick, which distinguishes them by id.
        aiBackButton.setOnClickListener(this)

        aiEntrance.setOnClickListener(this)

        val colorBlue = Color.parseColor("#00BF66")
    }

    /**
     * Central dispatcher for the default and selection buttons; panel buttons toggle among three
     * states: the panel already showing returns to the keyboard, another panel showing swaps
     * directly, and otherwise the keyboard is hidden and the panel is shown later.
     */
    override fun onClick(v: View?) {

        when (v?.id) {

            /**默认格式化**/
            R.id.modules -> {
                // Same three-way toggle as the colour buttons; in the last case showModulePanel
                // runs only when toggleKeyboard(0) fires the stored dismissAction.
                if (moduleContainer.isVisible) runShowKeyboardAction()
                else if (isAnyPanelVisible()) showModulePanel(keyboardHeight)
                else {
                    panelOpen = true
                    hideSoftKeyboardThen { showModulePanel(keyboardHeight) }
                }
                // Runs in every branch: 200 ms later the bar switches to the text-type group,
                // whichever branch ran.
                scope.launch(Dispatchers.Main) {
                    delay(200)
                    switchGroup(textGroup)
                }
            }
            R.id.uploadimg -> {
                // Cleanup happens only when a style state exists and the editor is not in card
                // view; the image action runs regardless.
                if (ceDispatcher?.editorStyleState != null
                    && ceDispatcher?.editorStyleState?.isCardView != true
                )
                    ceDispatcher?.getCommandDispatcher()?.cleanup()
                chooseImgAction()
            }
            // A null undoManager (before setCeUndoManager) makes the cast yield null, so nothing
            // happens.
            R.id.undo -> (undoManager as UndoRedoController?)?.doUndo2()
            R.id.redo -> (undoManager as UndoRedoController?)?.doRedo2()
            R.id.todo -> {
                // Cleanup runs only when insertTodoList is exactly false; a null style state skips
                // cleanup but still attempts the insert.
                if (ceDispatcher?.editorStyleState?.insertTodoList == false)
                    ceDispatcher?.getCommandDispatcher()?.cleanup()
                ceDispatcher?.getCommandDispatcher()?.insertTodoList()

            }
            R.id.transform -> switchGroup(transformGroup)
            R.id.color_frame -> {
                // After the branch, the button's selected state records whether its panel is shown
                // or pending: false when it closes, true otherwise.
                val shouldSelect: Boolean

                if (blockColorView.isVisible) {
                    runShowKeyboardAction()
                    shouldSelect = false
                } else if (isAnyPanelVisible()) {
                    showBlockColorPanel(keyboardHeight)
                    shouldSelect = true
                } else {
                    shouldSelect = true
                    panelOpen = true
                    hideSoftKeyboardThen { showBlockColorPanel(keyboardHeight) }
                }

                v.isSelected = shouldSelect
            }
            R.id.keyboard -> {
                // With AI enabled the editor may need to regain focus after the assistant, which
                // is checked asynchronously.
                if (AiEntryHelper.isAiEnabled()) {
                    letCeGetFocusIfBackFromAiAssistant()
                }
                // While a panel stands in for the keyboard, this tap restores the default group
                // and asks for the keyboard; otherwise it just hides the keyboard.
                if (panelOpen) {
                    resetToDefaultGroup()
                } else
                    hideSoftKeyboard()
            }

            /**选择文本格式化**/

            R.id.selection_color_frame -> {
                // Same toggle as color_frame, but for the selected-text colour picker.
                val shouldSelect: Boolean

                if (selectColorView.isVisible) {
                    runShowKeyboardAction()
                    shouldSelect = false
                } else if (isAnyPanelVisible()) {
                    showSelectColorPanel(keyboardHeight)
                    shouldSelect = true
                } else {
                    panelOpen = true
                    hideSoftKeyboardThen { showSelectColorPanel(keyboardHeight) }
                    shouldSelect = true
                }

                v.isSelected = shouldSelect
            }

            // AI
            R.id.iv_ai_entrance -> showAiAssistantContent(null, false, true)

            // Two-level back: from the language list to the assistant menu, otherwise from the AI
            // group to the default group with the keyboard requested.
            R.id.iv_ai_back -> {
                // 如果当前在语言列表界面，返回到 AI 助理界面
                if (aiLanguageList.isVisible) {
                    aiLanguageList.visibility = View.GONE
                    aiAssistantMenu.visibility = View.VISIBLE
                } else {
                    // 返回到格式化界面
                    if (AiEntryHelper.isAiEnabled()) {
                        letCeGetFocusIfBackFromAiAssistant()
                    }

                    switchGroup(defaultGroup)

                    runShowKeyboardAction()
                }
            }

            // 取消格式化
            R.id.delete -> ceDispatcher?.getCommandDispatcher()?.removeFormat()
            /**选中格式化拓展**/
            R.id.selection_back -> {
                // Leaving selection formatting also requests the keyboard through the host
                // callback.
                switchGroup(defaultGroup)
                runShowKeyboardAction()
            }

            R.id.selection_bold -> ceDispatcher?.getCommandDispatcher()?.bold()
            R.id.selection_italic -> ceDispatcher?.getCommandDispatcher()?.italic()
            R.id.selection_underline -> ceDispatcher?.getCommandDispatcher()?.underline()
            R.id.selection_strikethrough -> ceDispatcher?.getCommandDispatcher()?.strikethrough()
            // Delegates entirely to the host's comment callback; the toolbar itself changes no
            // state.
            R.id.selection_comment -> commentNewAction()
            R.id.selection_codeblock -> {
                ceDispatcher?.getCommandDispatcher()?.insertCode()
            }
        }
    }

    /**
     * onResult sets alpha to 0 while the cursor is in a code block; intercepting then keeps child
     * buttons from receiving taps on the invisible bar.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 完全透明时拦截所有触摸事件
        if (alpha == 0f) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Replaces the callback that receives each tapped module item after the bar has been reset.
     */
    fun setModuleClickAction(action: (View) -> Unit) {
        moduleClickAction = action
    }

    // ----------- 各个面板的点击事件 -----------------
    private val moduleItemClickListener = View.OnClickListener { item ->
        when (item.id) {

            else -> switchGroup(defaultGroup)
        }
        // Every module item, whatever its id, returns to the default group and requests the
        // keyboard before the host callback runs.
        runShowKeyboardAction()

        // Cleanup is skipped in card view; a null style state counts as not card view, so cleanup
        // is attempted.
        if (ceDispatcher?.editorStyleState?.isCardView != true) {
            ceDispatcher?.getCommandDispatcher()?.cleanup()
        }
        moduleClickAction(item)
    }

    /**
     * Default is a no-op listener until setModuleClickAction supplies one.
     */
    private var moduleClickAction: (View) -> Unit = EmptyViewClickListener

    /**
     * Stored by setTrackDataCallback; nothing in the shown code invokes it.
     */
    private var trackDataCallback: ((String) -> Unit)? = null

    private var trackCallOutAction: (() -> Unit)? = null

    /**
     * Converts the active block to the chosen type by passing its id and a type string (heading
     * level values or names such as "ul"); with no active block nothing converts, but the bar
     * still returns to the default group.
     */
    private fun onTransformItemClick(view: View?) {
        val blockState = ceDispatcher?.activeBlockState
        blockState?.let { state ->
            when (view?.id) {
                R.id.transform_h1 -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, HeadingLevel.H1.value)
                R.id.transform_h2 -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, HeadingLevel.H2.value)
                R.id.transform_h3 -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, HeadingLevel.H3.value)
                R.id.transform_text -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, HeadingLevel.P.value)
                R.id.transform_callout -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, "callout")
                R.id.transform_todo -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, "todolist")
                R.id.transform_quote -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, "blockquote")
                R.id.transform_dotlist -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, "ul")
                R.id.transform_numlist -> ceDispatcher?.getCommandDispatcher()?.convertBlock(state.blockId, "ol")
            }
        }
        switchGroup(defaultGroup)
    }

    /**
     * Cleanup before the command is skipped for the checkbox item and in card view; every item
     * then returns to the default group and requests the keyboard.
     */
    private fun onTextItemClick(it: View) {
        if (it.id != R.id.text_checkbox && ceDispatcher?.editorStyleState?.isCardView != true)
            ceDispatcher?.getCommandDispatcher()?.cleanup()
        when (it.id) {
            R.id.text_text -> ceDispatcher?.getCommandDispatcher()?.setHeading(HeadingLevel.T)
            R.id.text_h1 -> ceDispatcher?.getCommandDispatcher()?.setHeading(HeadingLevel.H1)
            R.id.text_h2 -> ceDispatcher?.getCommandDispatcher()?.setHeading(HeadingLevel.H2)
            R.id.text_h3 -> ceDispatcher?.getCommandDispatcher()?.setHeading(HeadingLevel.H3)
            R.id.text_quote -> ceDispatcher?.getCommandDispatcher()?.blockQuote()
            R.id.text_todo -> ceDispatcher?.getCommandDispatcher()?.insertTodoList()
            R.id.text_divider -> ceDispatcher?.getCommandDispatcher()?.insertHorizontalRule()
            R.id.text_dotlist -> ceDispatcher?.getCommandDispatcher()?.insertUnorderedList()
            R.id.text_numlist -> ceDispatcher?.getCommandDispatcher()?.insertOrderedList()
            R.id.text_checkbox -> ceDispatcher?.getCommandDispatcher()?.insertTodo()
            R.id.text_callout -> ceDispatcher?.getCommandDispatcher()?.callOut()
        }

        switchGroup(defaultGroup)
        runShowKeyboardAction()
    }

    // ------------------------------

    /**
     * 切换工具栏模式
     */
    internal fun switchGroup(group: ViewGroup) {
        // 所有全局栏默认隐藏，只有需要时展示
        defaultGroup.visibility = if (defaultGroup == group) View.VISIBLE else View.GONE
        // Exactly one of the four groups stays VISIBLE when it matches; passing any other group,
        // such as aiGroup, hides all four.
        transformGroup.visibility = if (transformGroup == group) View.VISIBLE else View.GONE
        selectionGroup.visibility = if (selectionGroup == group) View.VISIBLE else View.GONE
        textGroup.visibility = if (textGroup == group) View.VISIBLE else View.GONE

        // AI 引入: 切换 ai group 的时候，需要将格式化按钮隐藏
        val isShowingAiGroup = (group == aiGroup)
        // For the AI group the default group becomes INVISIBLE, not GONE, so it keeps its space
        // while its buttons are hidden.
        if (isShowingAiGroup) {
            aiEntrance.visibility = View.GONE
            aiBackButton.visibility = View.VISIBLE
            // 隐藏左侧常驻按钮
            defaultGroup.visibility = View.INVISIBLE
            moreGroup.visibility = View.INVISIBLE
        } else {
            // 只有在默认格式化界面且条件满足时才显示 AI 入口
            // 根据 AI开关 动态显示
            // 如果当前不在 defaultGroup（比如在文本颜色等其它二级界面），就直接隐藏 aiEntrance
            val shouldShowEntry = defaultGroup.isVisible && AiEntryHelper.isAiEnabled()

            // defaultGroup.isVisible is read after the assignments above, so switching to the text
            // group (defaultGroup GONE) hides the entrance even with AI enabled.
            aiEntrance.visibility = if (shouldShowEntry) View.VISIBLE else View.GONE
            aiBackButton.visibility = View.GONE
            moreGroup.visibility = View.VISIBLE
        }
        // ========== AI END ===========================

        if (transformGroup.isVisible) transformGroup.scrollTo(0, 0)
        // Each newly shown scrollable group starts at its left edge instead of keeping the
        // previous scroll offset.
        if (selectionGroup.isVisible) selectionGroup.scrollTo(0, 0)
        if (textGroup.isVisible) textGroup.scrollTo(0, 0)
        if (moduleContainer is ScrollView) moduleContainer.scrollTo(0, 0)

    }

    /**
     * Single call point for the host's keyboard callback, which does nothing until
     * setShowKeyBoardBlock provides one.
     */
    private fun runShowKeyboardAction() {
        showKeyboardAction()
    }

    /**
     * 从 AI 助手返回后，延迟让编辑器重新获取焦点
     */
    private fun letCeGetFocusIfBackFromAiAssistant() {
        // Runs on the IO dispatcher after a 100 ms delay; the editor is refocused only when its
        // placeholder reports showAI as true.
        scope.launch(Dispatchers.IO) {
            delay(100)
            val info = ceDispatcher?.getCommandDispatcher()?.getPlaceHolder()
            if (info?.showAI == true) {
                ceDispatcher?.getCommandDispatcher()?.focusBlock(ceFocusJsonString)
                ceDispatcher?.getCommandDispatcher()?.focus()
            }
        }
    }

    /**
     * Applies one editor state snapshot to the bar; later steps can override earlier ones, so a
     * textSelectState switch runs after the comment-driven switch to selectionGroup.
     */
    override fun onResult(style: CommonEditorStateHolder) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(
                3,
                """
             "notifyUpdate
             ==========
             style.styleEnabledState: ${style.enabledState}
             ==========
             style.styleState: ${style.styleState}
             ==========
             style.styleValue: ${style.styleValue}"
        """.trimIndent(),
                null
            )
        }

        // When commenting is enabled the selection group is shown; the selection-state block below
        // may switch away from it again.
        if (style.enabledState.comment) {
            switchGroup(selectionGroup)
        }

        val styleState = style.styleState
        // Selected flags mirror the current inline styles so the buttons read as toggled on.
        selectionBoldBtn.isSelected = styleState.bold
        selectionItalicBtn.isSelected = styleState.italic
        selectionUnderlineBtn.isSelected = styleState.underline
        selectionStrikethroughBtn.isSelected = styleState.strikeThrough
        quoteTextBtn.isSelected = styleState.blockQuote
        codeTextBtn.isSelected = styleState.code
        tableContainer.apply {
            isEnabled = !styleState.inTable()
            alpha = if (styleState.inTable()) 0.4f else 1f
        }
        insertTodo.isSelected = styleState.insertTodoList
        val styleValue = style.styleValue
        // parseColorToHex returns an empty string when no colour can be read, so the empty
        // branches below for foreColor and highlight supply the fallbacks.
        val foreColor = parseColorToHex(styleValue.foreColor.orEmpty())
        val highlight = parseColorToHex(styleValue.highlight.orEmpty())

        // The colour view gets the parsed hex strings, which may be empty.
        selectColorView.setColors(foreColor, highlight)

        // An empty foreground tints the icon opaque black, and an empty highlight tints its
        // background "#00000000", which Color.parseColor reads as fully transparent.
        if (foreColor.isNotEmpty())  selectionColorImg.drawable.setTint(Color.parseColor(foreColor))
        else  selectionColorImg.drawable.setTint(Color.parseColor("#000000"))
        if ( highlight.isNotEmpty())  selectionColorImg.background.setTint(Color.parseColor(highlight))
        else  selectionColorImg.background.setTint( Color.parseColor("#00000000"))

        // region 块模式
        val blockState = style.blockState
        // Block colours are passed straight to Color.parseColor without going through
        // parseColorToHex, so non-empty values must already be in a format it accepts.
        blockState?.let {
            blockColorBtn.apply {
                isEnabled = it.canSetColor
                alpha = if (it.canSetColor) 1f else 0.4f
            }
            blockColorView.setColors(it.blockColor, it.blockBgColor)
            // With neither colour set, the plain font icon replaces the coloured one and the
            // colour dot is hidden.
            if (it.blockColor.isEmpty() && it.blockBgColor.isEmpty()) {
                colorImg.setImageResource(R.drawable.bg_font_icon)
                colorPoint.visibility = View.GONE
            } else {
                colorImg.setImageResource(R.drawable.font_color)
                colorPoint.visibility = View.VISIBLE
            }

            val textColor = it.blockColor
            if (textColor.isNotEmpty()) {
                colorImg.drawable.setTint(Color.parseColor(textColor))
            } else {
                colorImg.drawable.setTint(Color.parseColor("#000000"))
            }
            val backgroundColor = it.blockBgColor
            if (backgroundColor.isNotEmpty()) {
                colorImg.background.setTint(Color.parseColor(backgroundColor))
            } else {
                colorImg.background.setTint(Color.parseColor("#00000000"))
            }
        }

        // endregion
        // region 文本选择模式
        val selectionState = style.textSelectState
        selectionState?.let {
            // A present selection state always chooses the group: selection formatting when text
            // is selected, the default group otherwise.
            if (it.select) switchGroup(selectionGroup) else switchGroup(defaultGroup)

            convertButton.apply {
                isEnabled = !it.disableConvert && !it.multiNodeSelected
                alpha = if (isEnabled) 1f else 0.4f
            }
        }
        // endregion
        alpha = if (style.styleState.codeBlock) 0f else 1f
    }

    /**
     * Hides every panel and clears both colour buttons' selected flags; unlike hideAllPanels it
     * also resets button state, and it only writes visibility that is not already GONE.
     */
    private fun resetPanelState() {
        if (blockColorView.visibility != GONE) {
            blockColorView.visibility = GONE
        }

        if (selectColorView.visibility != GONE) {
            selectColorView.visibility = GONE
        }

        if (moduleContainer.visibility != GONE) {
            moduleContainer.visibility = GONE
        }

        // ai
        if (aiAssistantMenu.visibility != GONE) {
            aiAssistantMenu.visibility = GONE
        }

        if (aiLanguageList.visibility != GONE) {
            aiLanguageList.visibility = GONE
        }


        // 按钮状态重置
        blockColorBtn.isSelected = false
        selectionColorBtn.isSelected = false
    }

    /**
     * Direct override; the next switchGroup call recomputes the entrance visibility from the AI
     * switch and the visible group.
     */
    fun setAiEntranceVisible(visible: Boolean) {
        aiEntrance.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Disables the button and dims it to 0.3 rather than hiding it.
     */
    fun setAiEntranceEnabled(enabled: Boolean) {
        aiEntrance.isClickable = enabled
        aiEntrance.isEnabled = enabled
        aiEntrance.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * 处理返回操作，已处理时返回 true
     */
    fun handleBackPressed(): Boolean {
        // Returns true when the tap was consumed, first closing the language list, then leaving
        // any non-default group; it returns false only when the default group is already showing.
        if (aiLanguageList.isVisible) {
            aiLanguageList.isVisible = false
            aiAssistantMenu.isVisible = true
            return true
        }
        if (!defaultGroup.isVisible) {
            if (AiEntryHelper.isAiEnabled()) {
                letCeGetFocusIfBackFromAiAssistant()
            }
            switchGroup(defaultGroup)
            runShowKeyboardAction()
            return true
        }
        return false
    }

    /**
     * Both public names only hide the panels; unlike resetPanelState they leave the colour
     * buttons' selected flags as they are.
     */
    fun dismissPopup() = hideAllPanels()

    fun hideMorePanel() = hideAllPanels()

    /**
     * Clears panelOpen so that the next toggleKeyboard(0) may hide the bar.
     */
    fun onImagePickFinished() {
        panelOpen = false
    }

    fun setCommentVisible(visible: Boolean) {
        findViewById<View>(R.id.selection_comment)?.isVisible = visible
    }

    /**
     * True while either AI panel is shown, which covers both the assistant menu and the language
     * list.
     */
    fun isAiPanelShowing(): Boolean = aiAssistantMenu.isVisible || aiLanguageList.isVisible

    fun showAiScenarios(list: List<AiAssistantUiModel>?, isUpdate: Boolean, fromEntrance: Boolean) =
        showAiAssistantContent(list, isUpdate, fromEntrance)

    fun setOnAiEntranceClick(block: suspend (AiAssistantRecyclerView) -> List<AiAssistantUiModel>?) {
        onAiEntranceClick = block
    }

    /**
     * Resets to the default group before hideToolbar hides the bar and clears every panel.
     */
    fun closeToolbar() {
        panelOpen = false
        switchGroup(defaultGroup)
        hideToolbar()
    }

    /**
     * Covers all five keyboard-height panels; the click handlers use it to swap panels directly
     * without touching the keyboard.
     */
    fun isAnyPanelVisible(): Boolean {
        return blockColorView.isVisible ||
                moduleContainer.isVisible ||
                selectColorView.isVisible ||
                aiAssistantMenu.isVisible ||
                aiLanguageList.isVisible
    }

    /**
     * Each show method hides all panels first, so at most one is visible; its height is copied
     * from keyboardHeight, which is still 0 if no keyboard height has been reported yet.
     */
    internal fun showModulePanel(keyboardHeight: Int) {
        hideAllPanels()
        if (moduleContainer.visibility != VISIBLE) {
            moduleContainer.layoutParams.height = keyboardHeight
            moduleContainer.requestLayout()
            moduleContainer.visibility = VISIBLE
        }
    }

    /**
     * After hideAllPanels the visibility check always passes, so the height, mode and scroll
     * position are reset every time.
     */
    internal fun showBlockColorPanel(keyboardHeight: Int) {
        hideAllPanels()
        if (blockColorView.visibility != VISIBLE) {
            blockColorView.layoutParams.height = keyboardHeight
            blockColorView.requestLayout()
            blockColorView.visibility = VISIBLE
            blockColorView.setBlock(true)
            blockColorView.scrollToTop()
        }
    }

    internal fun showSelectColorPanel(keyboardHeight: Int) {
        hideAllPanels()
        if (selectColorView.visibility != VISIBLE) {
            selectColorView.layoutParams.height = keyboardHeight
            selectColorView.requestLayout()
            selectColorView.visibility = VISIBLE
            selectColorView.setBlock(false)
            selectColorView.scrollToTop()
        }
    }

    /**
     * Touches only visibility; panelOpen and button selections are left to the callers.
     */
    internal fun hideAllPanels() {
        blockColorView.visibility = GONE
        selectColorView.visibility = GONE
        moduleContainer.visibility = GONE
        aiAssistantMenu.visibility = GONE
        aiLanguageList.visibility = GONE
    }

    /** Opens the toolbar for a panel, as [hideToolbar] closes it. */
    internal fun prepareAiAssistantContent() {
        visibility = VISIBLE
        panelOpen = true
    }

    /**
     * Clears panelOpen and restores the formatting-keyboard icon along with all panel state.
     */
    fun hideToolbar() {
        visibility = GONE
        panelOpen = false
        keyboardButton.setImageResource(R.drawable.ic_formatting_keyboard)
        resetPanelState()
    }

    /**
     * Driven by the host's keyboard-height reports: 0 means the keyboard closed, so a deferred
     * panel opens (or the bar hides when none is pending); non-zero stores the height and shows
     * the bar with panels closed.
     */
    fun toggleKeyboard(height: Int) {
        if (height == 0) {
            // When panelOpen is true the bar stays up, so the pending panel can appear in the
            // keyboard's place.
            if (!panelOpen) visibility = GONE
            dismissAction()
            dismissAction = {}
            keyboardButton.setImageResource(R.drawable.ic_keyboard)
        } else {
            // Example: a report of 820 makes later panels 820 px tall, and a later report of 0
            // does not overwrite it.
            keyboardHeight = height
            visibility = VISIBLE
            panelOpen = false
            resetPanelState()
            keyboardButton.setImageResource(R.drawable.ic_formatting_keyboard)
        }
    }

    /**
     * Zero is ignored so that a closed keyboard does not shrink later panels to nothing.
     */
    fun updateKeyboardHeight(height: Int) {
        if (height != 0) {
            keyboardHeight = height
        }
    }

    /**
     * The host callback runs both before and after the group switch, so it is called twice per
     * reset.
     */
    fun resetToDefaultGroup() {
        runShowKeyboardAction();
        switchGroup(defaultGroup)
        runShowKeyboardAction();
    }

    /**
     * Hides the keyboard for this view's window; the result of hideSoftInputFromWindow is not
     * checked.
     */
    fun hideSoftKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * 收起键盘，并在键盘收起后执行 action
     */
    internal fun hideSoftKeyboardThen(action: () -> Unit) {
        hideSoftKeyboard()
        // The action does not run here; it waits for toggleKeyboard(0), and a second call before
        // then replaces the first action.
        dismissAction = action
    }

    fun showAiAssistantContent(list: List<AiAssistantUiModel>?, isUpdate: Boolean, fromEntrance: Boolean) {
        // Hands the list and flags to a coroutine on the lifecycle scope, so the content appears
        // asynchronously and needs setLifeScope first.
        scope.launch(block = ShowAiAssistantContentCoroutine(list, this, isUpdate, fromEntrance))
    }

    fun showLanguageList(uiModel: AiAssistantUiModel, onLanguageSelected: (TranslationItem) -> Unit) {
        // Marks panelOpen and replaces any other panel with the language list at keyboard height;
        // a model without scenario options gets an empty list.
        scope.launch {
            panelOpen = true
            hideAllPanels()
            if (aiLanguageList.visibility != VISIBLE) {
                aiLanguageList.layoutParams.height = keyboardHeight
                aiLanguageList.requestLayout()
                aiLanguageList.visibility = VISIBLE
                aiLanguageList.setup(uiModel.scenarioItemData?.options ?: emptyList())
                aiLanguageList.setClickListener(TranslationItemListener(onLanguageSelected))
            }
        }
    }

    /**
     * Converts a CSS-style "rgb(...)" or "rgba(...)" string into "#RRGGBB", or returns "" when the
     * text does not yield exactly 3 or 4 comma-separated parts.
     */
    private fun parseColorToHex(colorString: String): String {
        // 截掉 "(" 及其之前的前缀（如 "rgb(" 或 "rgba("）与结尾的括号
        val content = runCatching { colorString.subSequence(colorString.indexOf('(') + 1, colorString.length - 1) }.getOrNull() ?: ""
        // Whitespace is removed before splitting, so "255, 0, 0" becomes "255,0,0".
        val color = when {
            content.contains(" ") -> "\\s".toRegex().replace(content, "")
            else -> content
        }

        // Worked example: "rgba(0,0,255,0.5)" yields 4 parts, alpha is ignored and the result is
        // "#0000FF"; "#ff0000" has no "(" and becomes "#ff000", a single part, so it returns "".
        val colorValue = color.split(",")

        // Four parts are read as red, green, blue and alpha in that order; the alpha is dropped
        // anyway by the mask below, so it is not parsed.
        val parsedColor = if (colorValue.size == 4) {
            // The 0xFFFFFF mask below drops the alpha byte that Color.rgb sets, so "rgb(255,0,0)"
            // (0xFFFF0000) formats as "#FF0000".
            Color.rgb(
                colorValue[0].toInt(), // 红色
                colorValue[1].toInt(), // 绿色
                colorValue[2].toInt()  // 蓝色
            )
        } else  if (colorValue.size == 3) {
            Color.rgb(
                colorValue[0].toInt(), // 红色
                colorValue[1].toInt(), // 绿色
                colorValue[2].toInt()  // 蓝色
            )
        } else {
            // An empty input also ends here: the substring throws, runCatching turns it into "",
            // and splitting "" gives one part.
            return ""
        }

        // 将 Color 转换为 16 进制颜色
        return String.format("#%06X", 0xFFFFFF and parsedColor)
    }


    /**
     * Run by the upload-image tap after any cleanup; replaced through setChooseImgBlock.
     */
    private var chooseImgAction: () -> Unit = EmptyAction

    fun setChooseImgBlock(block: () -> Unit) {
        chooseImgAction = block
    }

    fun setKeyBoardHeight(height: Int) {
    }

    fun setCommentNewBlock(block: () -> Unit) {
        commentNewAction = block
    }

    fun setCommentHistoryBlock(block: () -> Unit) {

    }

    /**
     * Must be called before any coroutine-launching path, because scope is lateinit.
     */
    fun setLifeScope(lifecycleScope: LifecycleCoroutineScope) {
        this.scope = lifecycleScope
    }



    /**
     * 设置Pin 模块点击事件
     */
    fun setModulesBlock(block: () -> Unit) {
        // The modules button first goes through onClick, using its own view id, and then runs the
        // host block.
        modulesButton.setOnClickListener {
            onClick(it)
            block()
        }
    }

    fun setOnAiAssistantClickListener(listener: AiAssistantRecyclerView.ItemClickListener) {
        aiAssistantMenu.setClickListener(listener)
    }

    fun setConcernKeyboardListener(concern: Boolean) {
    }

    fun setShowKeyBoardBlock(block: () -> Unit) {
        showKeyboardAction = block
    }

    /**
     * The same dispatcher is shared with both colour views, so their colour choices reach the same
     * editor.
     */
    fun setCeCommandDispatcher(d: CeDispatcher) {
        ceDispatcher = d
        blockColorView.setDispatcher(d)
        selectColorView.setDispatcher(d)
    }

    fun setCeUndoManager(lifecycleScope: LifecycleCoroutineScope, undoManager: UndoCallbacks) {
        this.undoManager = undoManager
        val undo = findViewById<ImageView>(R.id.undo)
        val redo = findViewById<ImageView>(R.id.redo)
        // The two state collectors run in the scope passed here, not in the scope field, each
        // updating its own button.
        lifecycleScope.launch { UndoStateCollector().collectUndoState(undoManager, undo) }
        lifecycleScope.launch { RedoStateCollector().collectRedoState(undoManager, redo) }
    }

    fun setTrackDataCallback(
        callback: (String) -> Unit,
        trackCallbackForNoteAction: (String) -> Unit,
        trackFontNoteAction: (String) -> Unit,
        trackCallOutAction: () -> Unit) {
        // Only the first and last callbacks are kept; the two note-tracking callbacks are not
        // stored.
        trackDataCallback = callback
        this.trackCallOutAction = trackCallOutAction
    }

    /**
     * Static entry points, visible to Java through JvmStatic, that forward to the private click
     * handlers of the given toolbar.
     */
    companion object {
        @JvmStatic
        fun onTransformItemClick(toolbar: EditorToolbar, view: View?) = toolbar.onTransformItemClick(view)

        @JvmStatic
        fun onTextItemClick(toolbar: EditorToolbar, view: View) = toolbar.onTextItemClick(view)

        @JvmStatic
        fun onModuleItemClick(toolbar: EditorToolbar, view: View) = toolbar.moduleItemClickListener.onClick(view)
    }
}
