/*
 * A scrolling formatting panel inflates its layout in each constructor, sends taps from every id
 * in toolbarIds to one click handler, and turns those taps into editor commands through the
 * dispatcher. Each tap first reports an event name to the tracking callback, then calls the editor
 * or a helper action for font size, color or the font weight control. updateStyle works the other
 * way: it tints icons and fills the heading, size and color controls from a StyleState snapshot.
 * showHighlight and hideHighlight toggle a child highlight panel that is given the same
 * dispatcher.
 */
package com.obnevio.supernote.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.obnevio.verse.R
import com.evernote.util.ColorUtils
import heading.HeadingLevel as HeadingType
import lib.common.editor.rich.text.command.StyleState

@SuppressLint("ViewConstructor")
class FontStyleView : ScrollView, View.OnClickListener {

    /**
     * When this is null, every editor command in onClick is skipped by the safe calls, though the
     * event is still tracked. showHighlight passes the value current at that moment, so set it
     * first.
     */
    internal var dispatcher: FormattingBarView.CeCommandDispatcher? = null

    /**
     * Each lazy lookup runs on first access, after the constructor has inflated the layout, and
     * the found view is then cached.
     */
    private val highlightView by lazy { findViewById<FontHighlightView>(R.id.highlight) }
    private val boldIcon by lazy { findViewById<ImageView>(R.id.blod) }
    private val italicsIcon by lazy { findViewById<ImageView>(R.id.italics) }
    private val underlineIcon: ImageView by lazy(UnderlineIcon(this))
    private val strikethroughIcon by lazy { findViewById<ImageView>(R.id.strikethrough) }
    private val alignLeftIcon by lazy { findViewById<ImageView>(R.id.align_left) }
    private val alignRightIcon by lazy { findViewById<ImageView>(R.id.align_right) }
    private val alignMiddleIcon by lazy { findViewById<ImageView>(R.id.align_middle) }
    private val quoteIcon by lazy { findViewById<ImageView>(R.id.quote) }
    internal val headingIcon by lazy { findViewById<ImageView>(R.id.heading) }
    internal val fontSizeText by lazy { findViewById<TextView>(R.id.tv_font_size) }
    internal val fontColorCard by lazy { findViewById<CardView>(R.id.cv_font_color) }
    private val fontWeightLayout by lazy { findViewById<LinearLayout>(R.id.font_weight) }
    private val highlightColor by lazy { Color.parseColor("#00BF66") }

    private var trackDataCallback: (String) -> Unit = DefaultTrackCallback;
    /**
     * Every id here must exist in view_fontstyle, because setupClickListeners calls
     * setOnClickListener on each lookup result. font_weight is wired here too, and updateStyle
     * later adds or removes its listener.
     */
    private val toolbarIds = arrayOf(
        R.id.blod, R.id.italics, R.id.underline, R.id.strikethrough, R.id.delete,
        R.id.outdent, R.id.indent, R.id.font_size, R.id.align_right, R.id.color,
        R.id.font_weight, R.id.align_left, R.id.align_middle, R.id.quote
    )

    /**
     * The current tracking callback is passed to this handler on each tap, so a later
     * setTrackDataCallback also reaches it.
     */
    private val titleClassificationHandler: ((String) -> Unit) -> Unit = TitleClassificationAction(this)

    private val fontSizeAction: () -> Unit = FontSizeClickAction(this);

    private val fontColorAction: () -> Unit = ColorClickAction(this)

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_fontstyle, this, true)
        setupClickListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context, attributeSet
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_fontstyle, this, true)
        setupClickListeners()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_fontstyle, this, true)
        setupClickListeners()
    }

    /**
     * Runs once per constructor, right after inflate, so the ids can be found.
     */
    private fun setupClickListeners() {
        for (id in toolbarIds) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    /**
     * For example, active true gives the green highlightColor, and false gives the themed
     * supernote_edit_bar_icon color.
     */
    private fun pickIconTint(active: Boolean) =
        if (active) highlightColor else context.getColor(R.color.supernote_edit_bar_icon)

    /**
     * Visibility is only written when the panel is not already GONE.
     */
    fun hideHighlight() {
        if (highlightView.visibility != View.GONE) highlightView.apply { visibility = View.GONE }
    }

    fun isHighlightShown() = highlightView.visibility == View.VISIBLE


    fun updateStyle(style: StyleState) {
        val styleDesc = style.styleState
        boldIcon.drawable.setTint(pickIconTint(styleDesc.bold))
        italicsIcon.drawable.setTint(pickIconTint(styleDesc.italic))
        underlineIcon.drawable.setTint(pickIconTint(styleDesc.underline))
        strikethroughIcon.drawable.setTint(pickIconTint(styleDesc.strikeThrough))
        alignLeftIcon.drawable.setTint(pickIconTint(styleDesc.justifyLeft))
        alignRightIcon.drawable.setTint(pickIconTint(styleDesc.justifyRight))
        alignMiddleIcon.drawable.setTint(pickIconTint(styleDesc.justifyCenter))
        quoteIcon.drawable.setTint(pickIconTint(styleDesc.blockQuote))
        val paragraph = style.styleValue
        // The tag keeps the heading value that is shown. For example, a heading equal to H2.value
        // shows ic_h2 and keeps the tag. Any other value, null included, falls to the else branch,
        // which retags the icon as T.
        headingIcon.tag = paragraph.heading
        headingIcon.setImageResource(
            when (paragraph.heading) {
                HeadingType.H1.value -> R.drawable.ic_h1
                HeadingType.H2.value -> R.drawable.ic_h2
                HeadingType.H3.value -> R.drawable.ic_h3
                else -> {
                    headingIcon.tag = HeadingType.T.value
                    R.drawable.ic_t
                }
            }
        )
        // A null font size shows a single space, so text from an earlier state is not left behind.
        fontSizeText.text = paragraph.fontSize?.toString() ?: " "
        // A null foreColor leaves the card's earlier color in place.
        paragraph.foreColor?.run {
            fontColorCard.setCardBackgroundColor(ColorUtils.parseColor(this))
        }
        // The heading picker is only clickable while headings can be applied
        runCatching {
            // runCatching swallows any exception thrown here, so the earlier updates still take
            // effect. When headings are disabled, the listener is removed and the control is
            // dimmed to half opacity.
            fontWeightLayout.apply {
                if (style.styleEnabledState.heading) {
                    setOnClickListener(this@FontStyleView)
                    alpha = 1.0f
                } else {
                    setOnClickListener(null)
                    alpha = 0.5f
                }
            }
        }
    }

    /**
     * Works as a toggle. From GONE, the panel is set up with the current dispatcher and shown, and
     * the method returns true. From VISIBLE or INVISIBLE, hideHighlight sets it to GONE, and the
     * method returns false.
     */
    fun showHighlight(
        backgroundColor: Int,
        callback: FontHighlightView.HighlightCallback
    ): Boolean {
        if (highlightView.visibility == View.GONE) {
            highlightView.setDispatcher(backgroundColor, dispatcher, highlightCallback = callback)
            highlightView.visibility = View.VISIBLE
        } else {
            hideHighlight()
        }
        return highlightView.visibility == View.VISIBLE
    }

    /**
     * Every branch tracks its event before it acts. A null view or an id with no branch does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.blod -> {
                trackDataCallback.invoke("bold")
                dispatcher?.editor?.bold()
            }
            R.id.italics -> {
                trackDataCallback.invoke("italic")
                dispatcher?.editor?.italic()
            }
            R.id.underline -> {
                trackDataCallback.invoke("underline")
                dispatcher?.editor?.underline()
            }
            R.id.strikethrough -> {
                trackDataCallback.invoke("strikethrough")
                dispatcher?.editor?.strikethrough()
            }
            R.id.delete -> {
                trackDataCallback.invoke("removeformat")
                dispatcher?.editor?.removeFormat()
            }
            R.id.outdent -> {
                trackDataCallback.invoke("dedent")
                dispatcher?.editor?.outdent()
            }
            R.id.indent -> {
                trackDataCallback.invoke("indentation")
                dispatcher?.editor?.indent()
            }
            R.id.font_size -> {
                trackDataCallback.invoke("click_fontsize")
                fontSizeAction.invoke()
            }
            R.id.color -> {
                trackDataCallback.invoke("click_fontcolor")
                fontColorAction.invoke()
            }
            R.id.align_left -> {
                trackDataCallback.invoke("left_align")
                dispatcher?.editor?.leftAlign()
            }
            R.id.font_weight -> {
                trackDataCallback.invoke("title_classification")
                titleClassificationHandler(trackDataCallback)
            }
            R.id.align_right -> {
                trackDataCallback.invoke("right_align")
                dispatcher?.editor?.rightAlign()
            }
            R.id.align_middle -> {
                trackDataCallback.invoke("center_align")
                dispatcher?.editor?.centerAlign()
            }
            R.id.quote -> {
                trackDataCallback.invoke("insert_block_quotation")
                dispatcher?.editor?.blockQuote()
            }
        }
    }

    /**
     * Replaces the dispatcher used by later taps. A highlight panel that is already shown keeps
     * the one it was given.
     */
    fun setDispatcher(dispatcher: FormattingBarView.CeCommandDispatcher?) {
        this.dispatcher = dispatcher
    }

    /**
     * Replaces DefaultTrackCallback for every later tap, including taps passed on to the font
     * weight handler.
     */
    fun setTrackDataCallback(callback: (String) -> Unit) {
        this.trackDataCallback = callback
    }
}
