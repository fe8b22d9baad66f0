/*
 * Shows a bottom dialog for editing one smart table column: its title in a text field, plus bold,
 * italic, underline, strikethrough, size, font color, highlight, alignment and background. The
 * column is identified by the event passed in; its pos and column go with every editor call, and
 * its format fields hold the state the icons show. The style toggles call the editor and then flip
 * the matching event flag, so refreshFormatState can retint the icons from the event alone. The
 * remaining buttons hide the keyboard and clear the shared container. They then fill it with a
 * single sub-panel wired to this dialog's dispatcher and event.
 */
package com.obnevio.supernote.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.core.widget.NestedScrollView

import com.evernote.android.ce.event.EditTableColumnTitleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obnevio.verse.R
import editor.ui.format.model.FormattingType
import lib.common.ui.toolbar.ToolbarTint
import shared.app.analytics.log.helper.ActivityHelper

/**
 * The dispatcher may be null; the toggles then change only the event and icons, and the sub-panels
 * receive the null.
 */
class SmartTableFormatDialog(context: Context, internal val dispatcher: FormattingBarView.CeCommandDispatcher?, e: EditTableColumnTitleEvent) : AppCompatDialog(context, R.style.SuperNoteFontStyleBottomDialog), View.OnClickListener {

    private var bottomSheet: BottomSheetBehavior<NestedScrollView>? = null
    private var selectedIndex = 0
    internal val eventValue = e
    private var bottomSheetView: NestedScrollView? = null
    /**
     * Lazy, so the lookup runs on first use after setContentView in onCreate; an earlier use would
     * find no view and keep that null.
     */
    internal val container: FrameLayout? by lazy {
        findViewById<FrameLayout>(R.id.smart_table_container)
    }
    internal val editText: EditText? by lazy {
        findViewById<EditText>(R.id.smart_table_edt_insert)
    }
    /**
     * Each of these ids gets this dialog as its click listener, so onClick needs a matching branch
     * for every id or that tap does nothing.
     */
    private val buttonIds = arrayOf(
            R.id.blod,
            R.id.italics,
            R.id.underline,
            R.id.strikethrough,
            R.id.text_size,
            R.id.font_color,
            R.id.highlight,
            R.id.smart_table_align_middle,
            R.id.bg_color
    )

    /**
     * The window setup follows setContentView, and the edited params are assigned back to
     * window.attributes so that the full width and wrapped height take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_smart_table_format)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        // The sub-panel container is sized to ToolbarTint.panelHeight() and starts hidden until a
        // panel button calls resetContainer.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolbarTint.panelHeight())
        container?.layoutParams = lp
        if (container?.visibility == View.VISIBLE) {
            container?.visibility = View.GONE
        }
        // The icons, swatches and size label are filled from the event here, so the dialog opens
        // showing the column's current format.
        refreshFormatState()

        bottomSheetView = findViewById(R.id.bottom_sheet)
        bottomSheet = bottomSheetView?.let { BottomSheetBehavior.from(it) }

        bottomSheet?.setBottomSheetCallback(ThreadItem(this))
        bottomSheet?.isHideable = true
        // The peek height is changed only when the panel height is positive; it is then the panel
        // height plus ActivityHelper.dp2px of 186, and otherwise the behavior's own peek height
        // stays.
        if (ToolbarTint.panelHeight() > 0) {
            bottomSheet?.peekHeight = ToolbarTint.panelHeight() + ActivityHelper.dp2px(context,186)
        }
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        // The field is prefilled with the column's current title.
        editText?.setText(StringBuffer(eventValue.currentName))
        editText?.requestFocus()
        // The runnable is posted to run 200 ms later, after the focus request made on the line
        // above.
        editText?.postDelayed(ShowKeyboardRunnable(this), 200)
        editText?.addTextChangedListener(SearchTextWatcher(this))

        buttonIds.forEach {
            findViewById<View>(it)?.setOnClickListener(this)
        }
    }

    internal var lastHeight = 0
    internal var keyboardVisible = false
    private fun initListeners() {
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        editText?.setOnEditorActionListener(EditorActionListener(this))
    }

    /**
     * Uses the dialog window's token; called before every sub-panel opens and again in dismiss.
     */
    private fun hideKeyboard() {
        val inputMethodManage =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val token = window?.decorView?.windowToken
        inputMethodManage.hideSoftInputFromWindow(token, 0)
    }

    /**
     * Syncs colors, font size and style icons with the current cell format and folds the sub-panel.
     */
    private fun refreshFormatState() {
        // An empty string leaves the swatch as it is; any other value goes to Color.parseColor,
        // which throws IllegalArgumentException on text it cannot parse.
        if (eventValue.backgroundcolor.isNotEmpty()) {
            findViewById<View>(R.id.bg_current_color)
                    ?.setBackgroundColor(Color.parseColor(eventValue.backgroundcolor))
        }
        if (eventValue.forecolor.isNotEmpty()) {
            findViewById<View>(R.id.font_currentcolor)?.setBackgroundColor(
                Color.parseColor(
                    eventValue.forecolor
                )
            )
        }
        // A size of zero or less keeps whatever the size label already shows.
        if (eventValue.fontsize > 0) {
            findViewById<TextView>(R.id.text_size)?.text = eventValue.fontsize.toString()
        }
        // Each icon is tinted from its event flag, so the flag flip done in onClick shows up when
        // this runs afterwards.
        findViewById<ImageView>(R.id.blod)?.drawable?.setTint(ToolbarTint.tintColor(context, eventValue.bold))
        findViewById<ImageView>(R.id.italics)?.drawable?.setTint(ToolbarTint.tintColor(context, eventValue.italic))
        findViewById<ImageView>(R.id.underline)?.drawable?.setTint(ToolbarTint.tintColor(
            context,
            eventValue.underline
        ))
        findViewById<ImageView>(R.id.strikethrough)?.drawable?.setTint(ToolbarTint.tintColor(
            context,
            eventValue.strike
        ))
        if (container?.visibility == View.VISIBLE) {
            container?.visibility = View.GONE
        }
    }

    /**
     * Empties the container and then makes it visible, so each panel button leaves exactly one
     * sub-panel showing, in place of the previous one.
     */
    private fun resetContainer() {
        if ((container?.childCount ?: 0) > 0) {
            container?.removeAllViews()
        }
        if (container?.visibility == View.GONE) {
            container?.visibility = View.VISIBLE
        }
    }

    /**
     * The keyboard is hidden before super.dismiss, while the window and its token still exist.
     */
    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.blod -> {
                // With a null dispatcher or editor only the local flag flips, so the icon changes
                // while the stored column format does not.
                dispatcher?.editor?.toggleColumnBold(eventValue.pos, eventValue.column)
                eventValue.bold = !eventValue.bold
                refreshFormatState()
            }
            R.id.italics -> {
                dispatcher?.editor?.toggleColumnItalic(eventValue.pos, eventValue.column)
                eventValue.italic = !eventValue.italic
                refreshFormatState()
            }
            R.id.underline -> {
                dispatcher?.editor?.toggleColumnUnderline(eventValue.pos, eventValue.column)
                eventValue.underline = !eventValue.underline
                refreshFormatState()
            }
            R.id.strikethrough -> {
                dispatcher?.editor?.toggleColumnStrike(eventValue.pos, eventValue.column)
                eventValue.strike = !eventValue.strike
                refreshFormatState()
            }
            R.id.text_size -> {
                hideKeyboard()
                resetContainer()
                // With no dispatcher this returns after the container was already cleared and made
                // visible, leaving it shown but empty.
                val fontSize = FontSizeView(context, formattingListener = dispatcher ?: return)
                fontSize.setDispatcher(FormattingType.SMART_TABLE, eventValue)
                container?.addView(fontSize)
                // The panel starts from the size label's text, which refreshFormatState sets from
                // the event only when the size is positive.
                fontSize.setCurrentFontSize(findViewById<TextView>(R.id.text_size)?.text.toString())
            }
            R.id.font_color -> {
                hideKeyboard()
                resetContainer()
                val fontColor = FontColorView(context, formattingCallback = dispatcher, type = FormattingType.SMART_TABLE, event = eventValue)
                container?.addView(fontColor)
            }
            R.id.highlight -> {
                hideKeyboard()
                resetContainer()
                val fontHighlight = FontHighlightView(context)
                fontHighlight.setDispatcher(
                        formattingCallback = dispatcher, type = FormattingType.SMART_TABLE, event = eventValue)
                container?.addView(fontHighlight)
            }
            R.id.smart_table_align_middle ->{
                hideKeyboard()
                resetContainer()
                val view = SmartTableAlignView(context)
                // Passing the event lets the alignment buttons target this same pos and column.
                view.setDispatcher(dispatcher,eventValue)
                container?.addView(view)
            }
            R.id.bg_color -> {
                hideKeyboard()
                resetContainer()
                // This differs from the font_color branch only in passing the SMART_TABLE_BG type
                // to FontColorView.
                val color = FontColorView(context, formattingCallback = dispatcher, type = FormattingType.SMART_TABLE_BG, event = eventValue)
                container?.addView(color)
            }
        }
    }
}
