/*
 * Shows an alert built from the ConfirmAlertRequest in the fragment's arguments and reports the
 * choice to the parent fragment, keyed by the request's correlationId. The positive button reports
 * CONFIRMED. The negative button or cancelling the dialog reports CANCELLED.
 */
package com.evernote.android.ce.confirmalert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.evernote.android.ce.binding.ConfirmAlertResult
import com.evernote.android.ce.event.ConfirmAlertRequest

/**
 * The confirm alert an editor page asked for (argument "SI_REQUEST_KEY"); the answer goes to the
 * parent fragment as a [ConfirmAlertCallback].
 */
class ConfirmAlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The request must be in the arguments; without it the !! throws while the dialog is being
        // created.
        val request = requireArguments().getParcelable<ConfirmAlertRequest>("SI_REQUEST_KEY")!!
        return AlertDialog.Builder(requireContext())
            .setTitle(request.titleText)
            .setMessage(request.bodyText)
            .setPositiveButton(request.confirmText) { _, _ -> answer(request, ConfirmAlertResult.CONFIRMED) }
            .setNegativeButton(request.cancelText) { _, _ -> answer(request, ConfirmAlertResult.CANCELLED) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel involves no button click, so this path reports CANCELLED itself.
        requireArguments().getParcelable<ConfirmAlertRequest>("SI_REQUEST_KEY")?.let { answer(it, ConfirmAlertResult.CANCELLED) }
    }

    /**
     * With no parent, or a parent that is not a ConfirmAlertCallback, the answer is dropped
     * without error.
     */
    private fun answer(request: ConfirmAlertRequest, result: ConfirmAlertResult) {
        (parentFragment as? ConfirmAlertCallback)?.onConfirmAlertResult(request.correlationId, result)
    }
}
