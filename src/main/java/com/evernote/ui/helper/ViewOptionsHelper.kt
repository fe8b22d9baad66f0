package com.evernote.ui.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.obnevio.verse.R

/** The note list's view options, kept as bits of one int, and the dialog that changes them. */
object ViewOptionsHelper {

    const val OPTION_IMAGES = 1
    const val OPTION_PREVIEW = 2
    const val OPTION_DATES = 4
    const val OPTION_TAGS = 8
    const val OPTION_NOTE_SIZE = 16

    /** The screen whose options are shown. */
    interface ViewOptionsCallback {
        fun getViewOptions(): Int
    }

    /** Told the options after each change the user makes. */
    fun interface OnChangeListener {
        fun onViewOptionsChanged(options: Int)
    }

    /** Choices kept as bits of the screen's options int, one checkable row per bit. */
    open class ViewOptions(
        private val context: Context,
        private val callback: ViewOptionsCallback,
        private val listener: OnChangeListener,
        private val bits: IntArray,
        @StringRes private val labels: IntArray
    ) {
        fun getLabels(): Array<CharSequence> = Array(labels.size) { context.getText(labels[it]) }

        fun getChecked(): BooleanArray {
            val options = callback.getViewOptions()
            return BooleanArray(bits.size) { options and bits[it] == bits[it] }
        }

        fun setChecked(position: Int, checked: Boolean) {
            val options = callback.getViewOptions()
            listener.onViewOptionsChanged(if (checked) options or bits[position] else options and bits[position].inv())
        }
    }

    /** The full set of view options. */
    class Adapter(context: Context, callback: ViewOptionsCallback, listener: OnChangeListener) : ViewOptions(
        context, callback, listener,
        intArrayOf(OPTION_PREVIEW, OPTION_DATES, OPTION_TAGS, OPTION_NOTE_SIZE),
        intArrayOf(R.string.preview, R.string.dates, R.string.tags, R.string.note_size)
    )

    @JvmStatic
    fun createAdapter(context: Context, callback: ViewOptionsCallback, listener: OnChangeListener): Adapter =
        Adapter(context, callback, listener)

    /** The options as a checked list; [positive] and [negative] hear the two buttons. */
    @JvmStatic
    fun buildViewOptionsDialog(
        activity: Activity,
        forWidget: Boolean,
        linked: Boolean,
        options: ViewOptions?,
        positive: DialogInterface.OnClickListener,
        negative: DialogInterface.OnClickListener
    ): Dialog {
        val builder = AlertDialog.Builder(activity).setTitle(R.string.view)
        if (options != null) {
            builder.setMultiChoiceItems(options.getLabels(), options.getChecked()) { _, which, checked ->
                options.setChecked(which, checked)
            }
        }
        return builder.setPositiveButton(R.string.ok, positive).setNegativeButton(R.string.cancel, negative).create()
    }

    @JvmStatic
    fun createDialog(
        activity: Activity,
        forWidget: Boolean,
        linked: Boolean,
        options: ViewOptions?,
        positive: DialogInterface.OnClickListener,
        negative: DialogInterface.OnClickListener
    ): Dialog = buildViewOptionsDialog(activity, forWidget, linked, options, positive, negative)
}
