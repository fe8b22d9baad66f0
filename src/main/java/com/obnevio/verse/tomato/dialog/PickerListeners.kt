package com.obnevio.verse.tomato.dialog

import android.view.View
import com.evernote.ui.datetimepicker.materialcalendarview.PickerView

/** A tap on the dim area around the picker (0) or on cancel (1) closes the dialog without a choice. */
internal class PickerActionListener(private val code: Int, private val dialog: TomatoPickerDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}

/**
 * Hands the number on the picked row (0 for a row without one, the daily goal's "no goal") and the
 * dialog to the builder's listener, which closes the dialog itself.
 */
internal class PickerConfirmListener(private val dialog: TomatoPickerDialog, private val picker: PickerView) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val item = dialog.builder.items.getOrNull(picker.selectedIndex) ?: return
        dialog.builder.listener?.invoke(item.toIntOrNull() ?: 0, dialog)
    }
}
