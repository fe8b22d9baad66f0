/*
 * Shows a bottom sheet with three actions for a note version: restore, save and cancel.
 * onCreateDialog attaches a show listener to the dialog, onCreateView inflates the layout, and
 * onViewCreated wires each button to an ActionClickListener tagged with a type constant. A restore
 * or save click calls the optional Callback, and every action then dismisses the sheet, allowing
 * state loss.
 */
package com.evernote.ui.note.history

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obnevio.verse.R

// A sheet the fragment manager recreates has no callback, so its restore and save only close it.
class VersionDetailBottomDialog(
    val callback: Callback? = null
) : BottomSheetDialogFragment() {

    /**
     * The show listener is attached to the dialog the superclass builds, so the styling runs when
     * that dialog appears.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also { it.setOnShowListener(ShowListener(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The non-null return type means a null inflate result throws here.
        return inflater.inflate(R.layout.bottom_sheet_dialog_note_version, container, false)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each listener keeps this fragment and a type constant, and the when block in onClick
        // picks the action from that type.
        view.findViewById<View>(R.id.restoreToNote).setOnClickListener(ActionClickListener(TYPE_RESTORE, this))
        view.findViewById<View>(R.id.saveToNote).setOnClickListener(ActionClickListener(TYPE_SAVE, this))
        view.findViewById<View>(R.id.cancel).setOnClickListener(ActionClickListener(TYPE_CANCEL, this))
    }

    interface Callback {
        fun onRestore()
        fun onSave()
    }

    // Makes the bottom sheet container transparent once the dialog is shown
    private class ShowListener(private val dialog: Dialog) : DialogInterface.OnShowListener {

        override fun onShow(di: DialogInterface?) {
            val bottom =
                dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottom?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private class ActionClickListener(private val type: Int, private val target: VersionDetailBottomDialog?) :
        View.OnClickListener {

        /**
         * Restore and save call the callback before dismissing. dismissAllowingStateLoss lets the
         * dismissal go ahead even after the state was saved.
         */
        override fun onClick(v: View?) {
            when (type) {
                TYPE_RESTORE -> {
                    target?.callback?.onRestore()
                    target?.dismissAllowingStateLoss()
                }
                TYPE_SAVE -> {
                    target?.callback?.onSave()
                    target?.dismissAllowingStateLoss()
                }
                TYPE_CANCEL -> {
                    target?.dismissAllowingStateLoss()
                }
                else -> {
                    // onViewCreated passes only the three constants, so no listener built here
                    // reaches this branch.
                    throw NullPointerException()
                }
            }
        }
    }

    companion object {

        private const val TYPE_RESTORE = 0
        private const val TYPE_SAVE = 1
        private const val TYPE_CANCEL = 2
    }

}
