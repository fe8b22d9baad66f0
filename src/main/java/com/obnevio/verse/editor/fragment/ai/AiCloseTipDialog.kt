/*
 * Bottom sheet asking whether to give up. "Give up" runs the optional dismiss listener and then
 * closes the sheet; "cancel" only closes it.
 */
package com.obnevio.verse.editor.fragment.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.obnevio.verse.R

@StabilityInferred(parameters = 0)
class AiCloseTipDialog : AiBaseTipDialog() {

    /**
     * Set through setDismissListener; it lives only in this instance and stays null unless set.
     */
    private var dismissListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ai_close_tip_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs before dismiss(), so it still sees the dialog attached.
        view.findViewById<View>(R.id.ai_close_give_up).setOnClickListener {
            dismissListener?.invoke()
            dismiss()
        }
        view.findViewById<View>(R.id.ai_close_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    companion object {
        /** The "give up" button's action: tell the listener, then close. */
        @JvmStatic
        fun handleClick(dialog: AiCloseTipDialog) {
            // Does nothing while the view is null, that is before onCreateView or after the view
            // is destroyed.
            dialog.view?.findViewById<View>(R.id.ai_close_give_up)?.performClick()
        }
    }
}
