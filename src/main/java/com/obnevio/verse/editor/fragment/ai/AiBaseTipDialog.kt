/*
 * Base for the AI bottom-sheet tip dialogs. Every subclass shows a FixHeightBottomSheetDialog.
 */
package com.obnevio.verse.editor.fragment.ai

import android.app.Dialog
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@StabilityInferred(parameters = 0)
open class AiBaseTipDialog : BottomSheetDialogFragment() {

    /**
     * Final, so subclasses only supply content. The show listener is attached before the dialog is
     * returned.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = FixHeightBottomSheetDialog(requireContext())
        dialog.setOnShowListener(BottomSheetShowListener(dialog))
        return dialog
    }
}
