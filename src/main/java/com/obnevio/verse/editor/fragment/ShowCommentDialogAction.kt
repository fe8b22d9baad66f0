/*
 * Opens a comment-input dialog for a non-null text selection and connects the dialog's input view
 * to the note view model. All input-view callbacks and LiveData observers are registered inside
 * the dialog's setCallback block, and only then is the dialog shown on the fragment's child
 * fragment manager. Sending is started only while NetworkMonitor reports a connection; otherwise a
 * long toast is shown. The selectedGuid and attentionMembers observers are bound to the dialog's
 * view lifecycle owner, so they stop with the dialog's view.
 */
package com.obnevio.verse.editor.fragment

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.beans.YSelectionInfo
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.editor.dialog.CommentInputDialog
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.launch

internal class ShowCommentDialogAction(
    private val fragment: SuperNoteFragment,
    private val model: SuperNoteViewModel
) : Function1<YSelectionInfo?, Unit> {

    /**
     * Does nothing when the selection is null or the fragment has no context; the selection value
     * itself is never passed to the dialog.
     */
    override fun invoke(from: YSelectionInfo?) {
        from?.let {
            fragment.context?.let {
                val dialog = CommentInputDialog()
                dialog.setCallback {
                    dialog.commentInputView.setExitEditCallBack {
                        SuperNoteFragment.getSuperNoteViewModelOf(fragment).clearPendingState()
                    }
                    dialog.commentInputView.setAddAttentionCallBack {
                        fragment.showMentionList()
                    }
                    dialog.commentInputView.setSendCommentCallBack {
                        if (NetworkMonitor.isConnected) {
                            // The send runs in the dialog's lifecycle scope, so the dialog is
                            // dismissed only after sendSelectionInfo returns, and the coroutine is
                            // cancelled if the dialog is destroyed first.
                            dialog.lifecycleScope.launch {
                                SuperNoteFragment.getSuperNoteViewModelOf(fragment).sendSelectionInfo()
                                dialog.dismiss()
                            }
                        } else {
                            ToastUtils.showToast(R.string.verse_network_error, Toast.LENGTH_LONG)
                        }
                    }
                    dialog.commentInputView.setTextChangeListener {
                        SuperNoteFragment.getSuperNoteViewModelOf(fragment).setTitleText(it?.toString())
                    }
                    dialog.commentInputView.setDeleteMentionCallBack {
                        SuperNoteFragment.getSuperNoteViewModelOf(fragment).removeFromAttentionMembers(it)
                    }
                    // Reading viewLifecycleOwner here needs the dialog's view to exist when the
                    // callback runs, or the call throws.
                    model.selectedGuid.observe(dialog.viewLifecycleOwner, Observer {
                        dialog.commentInputView.setSelectedGuid(it)
                    })
                    model.attentionMembers.observe(dialog.viewLifecycleOwner, Observer {
                        dialog.commentInputView.setAtMentions(it)
                    })
                }
                dialog.show(fragment.childFragmentManager, "CommentInputDialog")
            }
        }
    }
}
