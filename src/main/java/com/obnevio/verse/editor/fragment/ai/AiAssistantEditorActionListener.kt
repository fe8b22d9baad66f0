/*
 * Makes the keyboard's Done action or the Enter key act as a click on the fragment's request
 * button.
 */
package com.obnevio.verse.editor.fragment.ai

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class AiAssistantEditorActionListener(private val fragment: AiAssistantFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean{
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ) {
            // A hardware Enter sends both a DOWN and an UP event, so clicking only on DOWN submits
            // once; an IME action with no event clicks straight away. Both are consumed.
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                fragment.binding?.requestBtn?.performClick()
            }
            return true
        }
        return false
    }
}
