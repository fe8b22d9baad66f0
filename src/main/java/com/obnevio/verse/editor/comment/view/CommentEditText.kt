/*
 * An EditText for comment input that catches paste and paste-as-plain-text. It refuses HTML
 * clipboard content that carries an embedded JPEG and shows a long toast instead. Every other menu
 * action, and any other paste, goes to the standard handling.
 */
package com.obnevio.verse.editor.comment.view

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import com.evernote.util.ToastUtils
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R

class CommentEditText : AppCompatEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet, defStyleAttr
    )

    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.paste, android.R.id.pasteAsPlainText -> {
                // Both clipboard lookups use the application-wide context, not this view's own
                // context.
                val clipData = (AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClipDescription
                // The HTML text of all clip items is joined with no separator, and items without
                // HTML add an empty string. An empty clipboard leaves clipText null, which counts
                // as no image.
                val clipText = (AppGlobals.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.let { clip ->
                    (0 until clip.itemCount).joinToString("") { clip.getItemAt(it).htmlText ?: "" }
                }
                // Image detection is a plain substring test on the clip items' HTML text, not a parse
                // of the HTML.
                val hasImg = clipText?.contains("data-type=\"image/jpeg\"") == true
                // HTML clips carrying an embedded JPEG image cannot be pasted into a comment
                if (clipData?.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) == true && hasImg) {
                    ToastUtils.showToast(R.string.comment_input_not_support, Toast.LENGTH_LONG)
                    // Returning true marks the action as handled, so super is skipped and nothing
                    // is pasted.
                    return true
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }
}
