/*
 * Inflates a panel of three buttons that set the horizontal alignment of one smart table column.
 * Each constructor inflates the same layout and binds the left, middle and right buttons to a
 * listener holding index 0, 1 or 2. A tap changes nothing until setDispatcher has supplied both a
 * column event and a dispatcher whose editor is present. The tap maps its index to an align string
 * and sends it to the editor along with the event's pos and column.
 */
package com.obnevio.supernote.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evernote.android.ce.event.EditTableColumnTitleEvent
import com.obnevio.verse.R

class SmartTableAlignView : ConstraintLayout {
    /**
     * The editor is read from this on every tap, not cached, so a later setDispatcher call takes
     * effect at once.
     */
    private var dispatcher: FormattingBarView.CeCommandDispatcher? = null
    /**
     * Identifies the target column through its pos and column fields, and stays null until
     * setDispatcher supplies it.
     */
    private var columnEvent: EditTableColumnTitleEvent?=null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_smart_table_align, this, true)

        findViewById<View>(R.id.align_left).setOnClickListener(AlignClickListener(0, this))
        findViewById<View>(R.id.align_middle).setOnClickListener(AlignClickListener(1, this))
        findViewById<View>(R.id.align_right).setOnClickListener(AlignClickListener(2, this))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_smart_table_align, this, true)

        findViewById<View>(R.id.align_left).setOnClickListener(AlignClickListener(0, this))
        findViewById<View>(R.id.align_middle).setOnClickListener(AlignClickListener(1, this))
        findViewById<View>(R.id.align_right).setOnClickListener(AlignClickListener(2, this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_smart_table_align, this, true)

        findViewById<View>(R.id.align_left).setOnClickListener(AlignClickListener(0, this))
        findViewById<View>(R.id.align_middle).setOnClickListener(AlignClickListener(1, this))
        findViewById<View>(R.id.align_right).setOnClickListener(AlignClickListener(2, this))
    }

    /**
     * Holds the owning view rather than copies of its fields, so each click reads the dispatcher
     * and event as they are at that moment.
     */
    class AlignClickListener(private val index: Int, private val view: SmartTableAlignView) : View.OnClickListener {

        override fun onClick(v: View?) {

            /**
             * align string in ("left","center","right")
             */
            val align = when (index) {
                // Index 0 from the left button becomes "left", 1 from the middle button becomes
                // "center", and 2 from the right button becomes "right".
                0 -> "left"
                1 -> "center"
                2 -> "right"
                else -> throw IllegalStateException()
            }
            // Without a column event, or without a dispatcher or editor, the tap ends here and the
            // column is left unchanged.
            val event = view.columnEvent ?: return
            val editor = view.dispatcher?.editor ?: return
            editor.setColumnAlign(event.pos, event.column,align)
        }
    }

    /**
     * Both arguments may be null, and columnEvent defaults to null, which leaves the buttons
     * inert; calling this again replaces both values.
     */
    fun setDispatcher(dispatcher: FormattingBarView.CeCommandDispatcher?, columnEvent: EditTableColumnTitleEvent?=null) {
        this.dispatcher = dispatcher
        this.columnEvent = columnEvent
    }
}
