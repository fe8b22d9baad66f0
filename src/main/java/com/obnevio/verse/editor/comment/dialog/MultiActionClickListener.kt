/*
 * Casts target and payload according to kind. Kinds 0 and 1 close the comment dialog or commit its
 * input after a length check. Kind 2 reopens a comment thread through the thread adapter, kind 3
 * passes a bottom-tab click to the main activity, and any other kind opens a search result in its
 * adapter.
 */
package com.obnevio.verse.editor.comment.dialog

import android.view.View
import android.widget.TextView
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.comment.view.CommentInputView
import com.obnevio.verse.editor.comment.view.adapter.AllThreadAdapter
import com.obnevio.verse.extentions.hideSoftKeyboard
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.search.data.bean.SearchResultData
import com.obnevio.verse.tag.view.adapter.VerseSearchResultAdapter

// Shared click listener; [kind] selects which action runs on [target] and [payload].
class MultiActionClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    /**
     * Each branch casts target and payload to its own pair of types, so a listener built with a
     * mismatched kind throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val inputView = target as CommentInputView
                val fragment = payload as SingleThreadDialog
                // The keyboard is hidden without waiting before the dismiss runs.
                inputView.commentLabel.hideSoftKeyboard()
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                val inputView = target as CommentInputView
                val onCommit = payload as () -> Unit
                // A comment may hold at most 300 characters.
                if (inputView.commentLabel.text.length <= 300) {
                    onCommit()
                } else {
                    ToastUtils.a(R.string.comment_error_input_limit, 1)
                }
            }
            2 -> {
                val adapter = target as AllThreadAdapter
                val thread = payload as CommentThread
                AllThreadAdapter.dispatchReopenClick(adapter, thread)
            }
            3 -> {
                val tabs = target as Array<TextView>
                val activity = payload as MainActivity
                MainActivity.onBottomTabClicked(tabs, activity, view)
            }
            else -> {
                val adapter = target as VerseSearchResultAdapter
                val searchData = payload as SearchResultData
                adapter.onItemClick(searchData)
            }
        }
    }
}
