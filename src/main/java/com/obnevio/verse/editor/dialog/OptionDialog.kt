/*
 * Shows a bottom-sheet dialog that lists DialogOptions in a RecyclerView and has a separate cancel
 * button. Each row shows the option's title, or its label resource when the title is null, and the
 * last row is drawn in red. A tapped row is passed to an OptionSelectHandler built from the
 * fragment, the command dispatcher, the event and the dialog. One timestamp, shared by all
 * callers, drops calls that arrive too close together.
 */
package com.obnevio.verse.editor.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import logging.Logger

object OptionDialog {

    /**
     * Elapsed-realtime millis of the last accepted call; it is shared by every caller because this
     * is a singleton, and closing the dialog does not reset it.
     */
    private var lastClickTime = 0L

    fun showOptionDialog(fragment: SuperNoteFragment, options: List<DialogOption>, commandDispatcher: CeCommandDispatcher?, event: CeEvent?) {
        val now = SystemClock.elapsedRealtime()
        // For example, if the last call was accepted at 10000 ms, a call at 10500 is dropped
        // because 500 < 800, and a call at 10800 is accepted. elapsedRealtime is monotonic, so
        // changes to the wall clock do not affect this check.
        if (now - lastClickTime < 800) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "showOptionDialog show interval < 800", null)
            }
            return
        }
        // The timestamp is stored before the null-event check below, so a call with a null event
        // shows nothing but still blocks the next 800 ms.
        lastClickTime = now
        val dialog = Dialog(fragment.requireContext(), R.style.BottomDialog)
        val contentView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.layout_block_menu, null)
        contentView.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }
        // A null event returns here and leaves the Dialog just created unshown.
        val adapter = BlockMenuAdapter(options, OptionSelectHandler(fragment, commandDispatcher, event ?: return, {}, dialog))
        val recyclerView: RecyclerView = contentView.findViewById(R.id.rv_menu)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        dialog.setContentView(contentView)

        // This reads layoutParams only after setContentView, because a view inflated with a null
        // root has none until it is attached.
        val layoutParams = contentView.layoutParams
        // Sets the width to the full display width in pixels, so the sheet spans the screen.
        layoutParams.width = AppGlobals.application.resources.displayMetrics.widthPixels
        contentView.layoutParams = layoutParams

        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }


    class BlockMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.block_menu_item_text)
    }

    /**
     * Binds each option to one text row and sends taps to onItemClick.
     */
    class BlockMenuAdapter(private val options: List<DialogOption>, private val onItemClick: (DialogOption) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_block_menu_item, parent, false)
            return BlockMenuViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as BlockMenuViewHolder
            try {
                // A non-null title takes priority; otherwise the text comes from the option's
                // labelRes.
                val data = options[position].title ?: AppGlobals.application.getText(options[position].labelRes)
                viewHolder.textView.text = data

                // the last option is highlighted in red
                if (position == options.size - 1) {
                    viewHolder.textView.setTextColor(Color.parseColor("#F9555B"))
                }
                // The click reads options[position] using the position captured at bind time.
                viewHolder.itemView.setOnClickListener {
                    onItemClick(options[position])
                }
            } catch (e: Exception) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "onBindViewHolder error", e)
                }
            }
        }

        /**
         * An empty list gives a sheet with only the cancel button.
         */
        override fun getItemCount(): Int {
            return options.size
        }

        companion object {
            /** Hands the option at position to the adapter's click handler. */
            @JvmStatic
            fun onItemClicked(adapter: BlockMenuAdapter, position: Int) {
                adapter.onItemClick(adapter.options[position])
            }
        }
    }
}
