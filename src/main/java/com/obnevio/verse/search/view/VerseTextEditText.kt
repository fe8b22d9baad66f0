/*
 * An EditText whose context-menu paste always inserts plain text and drops any styling from the
 * clipboard.
 */
package com.obnevio.verse.search.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class VerseTextEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatEditText(context, attrs, defStyle) {
    /**
     * Every menu item other than paste passes through unchanged.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        var newId = id
        if (id == android.R.id.paste) {
            /**
             * 取消外部粘贴格式
             */
            newId = android.R.id.pasteAsPlainText
        }
        return super.onTextContextMenuItem(newId)
    }
}
