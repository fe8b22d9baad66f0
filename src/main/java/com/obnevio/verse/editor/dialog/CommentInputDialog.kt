/*
 * Full-screen dialog that hosts a CommentInputView. Once its view exists, it runs the caller's
 * callback, makes taps on the root view or the cancel button dismiss it, and gives focus to the
 * comment label. The callback must be set before onViewCreated runs, or the no-op default is used
 * instead.
 */
package com.obnevio.verse.editor.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obnevio.verse.R
import com.obnevio.verse.editor.comment.view.CommentInputView

class CommentInputDialog : SuperNoteBaseFullScreenDialog() {
    lateinit var commentInputView: CommentInputView
    /**
     * Starts as the no-op object, so onViewCreated can always invoke it without a null check.
     */
    private var callback: () -> Unit = NoOpCallback
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_comment_input, container)
        commentInputView = rootView.findViewById(R.id.comment_input_view)
        return rootView.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per view creation, before any listener is wired or focus is requested.
        callback()
        view.setOnClickListener {
            dismiss()
        }
        commentInputView.commentCancelBtn.setOnClickListener {
            dismiss()
        }
        commentInputView.commentLabel.requestFocus()
    }

    /**
     * Read by the base class's onCreate when it calls setStyle, so this theme replaces the default
     * full-screen one.
     */
    override fun getThemeResId(): Int {
        return R.style.comment_edit_fullscreen_dialog_style
    }


    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    private object NoOpCallback : () -> Unit {
        override fun invoke() {
        }
    }
}
