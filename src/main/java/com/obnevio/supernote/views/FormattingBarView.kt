/*
 * Runs a formatting toolbar that trades places with the soft keyboard: the same screen area shows
 * either the keyboard or a font-style panel (container) sized to the keyboard height. Each global
 * layout posts keyboardCheck, which measures the keyboard from the visible window frame, tracks
 * whether it is up, closes the panel when it appears, resizes the panel and tells the dispatcher.
 * Clicks either forward block inserts to the dispatcher's editor or swap the panel or highlight
 * picker against the keyboard, using hideOnLayout and a one-shot layout listener so the panel
 * opens only once the keyboard is gone. notifyUpdate retints the icons from the editor's style and
 * passes that style on to the panel.
 */
package com.obnevio.supernote.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.obnevio.verse.R
import lib.common.editor.rich.text.command.EditorCommands
import lib.common.editor.rich.text.command.StyleState
import lib.common.editor.rich.text.command.StyleUpdateListener
import com.evernote.util.ColorUtils
import com.evernote.android.ce.event.EditTableColumnTitleEvent
import lib.common.ui.toolbar.ToolbarTint
import com.evernote.shared.base.core.logging.Logger2

class FormattingBarView :
    LinearLayout,
    View.OnClickListener,
    StyleUpdateListener {
    /**
     * When false, keyboardCheck does nothing, so showing or hiding the keyboard no longer closes
     * or resizes the panel.
     */
    private var concernKeyboard = true

    fun setConcernKeyboardListener(concern: Boolean) {
        concernKeyboard = concern
    }

    /**
     * Color handed to the highlight picker; it follows the editor's highlight value through
     * notifyUpdate.
     */
    private var highlightColor: Int = Color.WHITE

    private val container: FontStyleView by lazy {
        findViewById(R.id.container)
    }

    private val modules: ImageView by lazy {
        findViewById(R.id.modules)
    }

    /**
     * Replaces any earlier click listener on the modules button, which is not in buttonIds.
     */
    fun setModulesBlock(block: () -> Unit) {
        modules.setOnClickListener {
            block()
        }
    }

    private val highlightView: View by lazy {
        findViewById(R.id.highlight_color)
    }

    /**
     * Amount by which the visible frame's bottom passes the display height; it is set only when
     * the measured height is negative, is kept afterwards, and is added when the panel is sized.
     */
    private var keyboardOffset: Int = 0

    private val numList: ImageView by lazy {
        findViewById(R.id.numlist)
    }

    private val projectList: ImageView by lazy {
        findViewById(R.id.projectlist)
    }

    private val callOut: ImageView by lazy {
        findViewById(R.id.callout)
    }

    /**
     * Called to bring the keyboard back when the panel closes; does nothing until set.
     */
    private var showKeyboardBlock: () -> Unit = {}

    fun setShowKeyBoardBlock(block: () -> Unit) {
        showKeyboardBlock = block
    }

    private var isKeyboardVisible = false

    /**
     * When false, the next keyboard hide leaves the panel open and only resets this flag to true;
     * the font and highlight clicks clear it when they close the keyboard to open the panel.
     */
    private var hideOnLayout = true

    /**
     * Height recorded at the last show, so a later change in keyboard height can be noticed.
     */
    private var lastKeyboardHeight = 0

    private var keyboardHeight = 0

    private var dispatcher: CeCommandDispatcher? = null

    fun setCeCommandDispatcher(d: CeCommandDispatcher) {
        this.dispatcher = d
        container.setDispatcher(d)
    }

    private var dataCallback: (String) -> Unit = {}

    fun setTrackDataCallback(callback: (String) -> Unit, trackCallbackForNoteAction: (String) -> Unit) {
        this.dataCallback = callback
        container.setTrackDataCallback(trackCallbackForNoteAction)
    }

    /**
     * Example: display height 2400 and visible bottom 1500 give keyboardHeight 900, so the
     * keyboard counts as shown; a bottom of 2400 gives 0, so it counts as hidden.
     */
    private val keyboardCheck: () -> Unit = {
        if (concernKeyboard) {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            // An empty or inverted frame is skipped, so no state changes.
            if (rect.bottom > rect.top) {
                keyboardHeight = resources.displayMetrics.heightPixels - rect.bottom

                if (keyboardHeight < 0) {
                    // a negative height is kept as an extra offset for the container height
                    keyboardOffset = -keyboardHeight
                }
                // This branch acts only on a change from shown to hidden, so repeated layouts with
                // the keyboard down do nothing.
                if (keyboardHeight <= 0) {
                    if (isKeyboardVisible) {
                        isKeyboardVisible = false
                        if (container.visibility != View.GONE) {
                            // A click that closed the keyboard to open the panel has cleared
                            // hideOnLayout, so the panel stays open.
                            if (hideOnLayout) {
                                hideContainer()
                            } else {
                                hideOnLayout = true
                            }
                        }

                        updateFontIcon()
                        updateContainerHeight()
                    }
                } else {
                    // Acts on a fresh show, or when the height changes from an earlier nonzero
                    // value (900 to 1000, say), so the panel is resized; the open panel is closed
                    // because the keyboard now takes its place.
                    if (!isKeyboardVisible || (lastKeyboardHeight != 0 && lastKeyboardHeight != keyboardHeight)) {
                        isKeyboardVisible = true
                        hideContainer()
                        container.hideHighlight()
                        updateFontIcon()
                        updateContainerHeight()
                        dispatcher?.onStateChanged()
                        lastKeyboardHeight = keyboardHeight
                    }
                }
            }
        }
    }

    /**
     * Link from the bar to the note editor; when editor is null, block buttons only send their
     * tracking name.
     */
    interface CeCommandDispatcher {

        val editor: EditorCommands?

        fun onStateChanged()

        /** Sets the font size, as its number in text, on the selected text of the note. */
        fun payTypeFunValueIntRequestDispatch(fontSize: String)

        /** Sends a smart table column's changed format; null when there is no column. */
        fun editTableTitleDispatch(column: EditTableColumnTitleEvent?)

        /** Closes the panel a picker was shown in, once a value was picked. */
        fun onDismiss()
    }

    /**
     * Example: keyboardHeight 900 and keyboardOffset 48 give a panel height of 948, also passed to
     * ToolbarTint; a height of zero or less leaves the panel at its last height.
     */
    private fun updateContainerHeight() {
        var height = keyboardHeight
        if (height > 0) {
            if (keyboardOffset > 0) {
                height += keyboardOffset
            }
            container.layoutParams.height = height
            ToolbarTint.updateKeyboardHeight(height)
        }
    }

    /**
     * Buttons that get this view as their click listener in init.
     */
    private val buttonIds = arrayOf(
        R.id.font,
        R.id.divider,
        R.id.projectlist,
        R.id.numlist,
        R.id.todo,
        R.id.checkbox,
        R.id.callout,
        R.id.highlight
    )

    /**
     * Inflates the layout into this view, wires each buttonIds button to onClick, then starts
     * watching layouts.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_formattingbar, this, true).also {
                buttonIds.forEach { id ->
                    it.findViewById<View>(id).setOnClickListener(this)
                }
            }
        observeRootLayout()
    }

    constructor(context: Context?) : super(context)

    /**
     * monitor root view layout
     */
    private fun observeRootLayout() {
        val view = rootView
        // The check is posted rather than run at once, so it reads the frame after the layout pass
        // ends.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.post(keyboardCheck)
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Writes visibility only when it changes.
     */
    private fun showContainer() {
        if (container.visibility != VISIBLE) {
            container.visibility = VISIBLE
        }
    }

    /**
     * Pending one-shot listener from observeKeyboardLayout; null when none is waiting.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Used when a click closes the keyboard to open the panel: it waits for a layout with no
     * keyboard height, then shows the panel and unregisters itself, so the panel never shows while
     * the keyboard is still up.
     */
    private fun observeKeyboardLayout() {
        globalLayoutListener?.let { rootView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)
                val h = resources.displayMetrics.heightPixels - rect.bottom
                if (h <= 0) {
                    showContainer()
                    // Each call removes any earlier pending listener first, so only one is
                    // registered and it is removed here.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                    globalLayoutListener = null
                }
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * The font icon is active only when the panel is open in font mode: visible, picker not shown
     * and keyboard hidden.
     */
    private fun updateFontIcon() {
        val font = findViewById<ImageView>(R.id.font)
        val activated = container.visibility == VISIBLE &&
            !container.isHighlightShown() && !isKeyboardVisible
        val drawable = DrawableCompat.wrap(
            context.resources.getDrawable(R.drawable.ic_note_formatting_bar_font)
        )
        drawable.setTint(ToolbarTint.tintColor(font.context, activated))
        font.setImageDrawable(drawable)
    }

    /**
     * Called by the editor with the style at the current selection.
     */
    override fun notifyUpdate(style: StyleState) {
        // The message is built only when Logger2 reports the level as loggable.
        if (Logger2.isLoggable(3, null)) {
            Logger2.log(
                3, null, null,
                """
             "notifyUpdate
             ==========
             style.styleEnabledState: ${style.styleEnabledState}
             ==========
             style.styleState: ${style.styleState}
             ==========
             style.styleValue: ${style.styleValue}"
        """.trimIndent()
            )
        }
        val styleState = style.styleState
        // Each list and callout icon is tinted active when the current style has that block.
        numList.drawable.setTint(ToolbarTint.tintColor(numList.context,
            styleState.insertOrderedList))
        projectList.drawable.setTint(ToolbarTint.tintColor(projectList.context,
            styleState.insertUnorderedList))
        callOut.drawable.setTint(ToolbarTint.tintColor(callOut.context,
            styleState.callOut))
        // A null highlight keeps the earlier color and swatch.
        style.styleValue.highlight?.let {
            highlightColor = ColorUtils.parseColor(it)
            highlightView.setBackgroundColor(highlightColor)
        }
        container.updateStyle(style)
    }

    /**
     * Each branch first reports a tracking name through dataCallback.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.font -> {
                dataCallback("click_a")
                // If the font panel is already open and the keyboard is down, the click closes it
                // and brings the keyboard back; otherwise it opens the font panel, deferring the
                // show until the keyboard has gone when the keyboard is up.
                if (!isKeyboardVisible && container.visibility != GONE && !container.isHighlightShown()) {
                    hideContainer()
                    showKeyboardBlock()
                } else {
                    if (isKeyboardVisible) {
                        hideOnLayout = false
                        observeKeyboardLayout()
                    } else {
                        showContainer()
                    }
                    hideKeyboard()
                    if (container.isHighlightShown()) {
                        container.hideHighlight()
                    }
                }
                updateFontIcon()
            }
            R.id.highlight -> {
                dataCallback("click_highlight_color")
                if (isKeyboardVisible) {
                    hideOnLayout = false
                    observeKeyboardLayout()
                } else {
                    showContainer()
                }
                // showHighlight reports whether the picker appeared; on a pick, an empty color
                // resets the swatch to white, and either way the panel closes and the keyboard is
                // asked back.
                val shown = container.showHighlight(highlightColor, object : FontHighlightView.HighlightCallback {
                    override fun onHighlightChanged(color: String) {
                        if (TextUtils.isEmpty(color)) {
                            hideContainer()
                            showKeyboardBlock()
                            highlightView.setBackgroundColor(resources.getColor(android.R.color.white))
                        } else {
                            highlightView.setBackgroundColor(Color.parseColor(color))
                        }
                        hideContainer()
                        showKeyboardBlock()
                    }
                })
                if (shown) {
                    hideKeyboard()
                } else {
                    // The picker did not appear, so the pending one-shot listener is dropped and
                    // hideOnLayout restored, letting the next keyboard hide close the panel as
                    // usual.
                    globalLayoutListener?.let { rootView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                    globalLayoutListener = null
                    hideOnLayout = true
                    hideContainer()
                    showKeyboardBlock()
                }
                updateFontIcon()
            }
            R.id.projectlist -> {
                dataCallback("insert_block_bulleted_list")
                // With no dispatcher or editor, nothing is inserted.
                dispatcher?.editor?.insertBulletedList()
            }
            R.id.numlist -> {
                dataCallback("insert_block_numbered_list")
                dispatcher?.editor?.insertNumberedList()
            }
            R.id.callout -> {
                dataCallback("insert_block_callout")
                dispatcher?.editor?.insertCallout()
            }
            R.id.checkbox -> {
                dataCallback("insert_block_checkbox")
                dispatcher?.editor?.insertCheckbox()
            }
            R.id.todo -> {
                dataCallback("insert_block_todo_list")
                dispatcher?.editor?.insertTodoList()
            }
            R.id.divider -> {
                dataCallback("insert_block_divider")
                dispatcher?.editor?.insertDivider()
            }
        }
    }

    /**
     * Only hides; showing goes through showContainer or the one-shot listener.
     */
    fun hideContainer() {
        if (container.visibility != GONE) {
            container.visibility = GONE
        }
    }

    /**
     * Hides the soft keyboard for this view's window; keyboardCheck picks up the change on the
     * next layout.
     */
    fun hideKeyboard() {
        val inputMethod: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethod.hideSoftInputFromWindow(windowToken, 0)
    }
}
