/*
 * Work posted to a view. Type 0 casts the target to SuperNoteFragment and refreshes its comments;
 * any other type casts it to a TextView, focuses it and shows the soft keyboard. A target of the
 * wrong class throws ClassCastException.
 */
package com.obnevio.verse.editor.dialog

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.obnevio.verse.editor.fragment.SuperNoteFragment

class ViewPostRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            (target as SuperNoteFragment).onCommentRefresh()
        } else {
            val editText: TextView = target as TextView
            // 获取焦点  
            editText.requestFocus()

            // 弹出键盘  
            val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags 0 requests a plain show; focus is requested first, so the keyboard attaches to
            // this view.
            inputMethodManager.showSoftInput(editText, 0)
        }
    }
}
