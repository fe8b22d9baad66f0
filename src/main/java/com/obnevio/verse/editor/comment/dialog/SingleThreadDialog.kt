/*
 * A full-screen dialog that shows one comment thread, with a list of its comments, a reply input,
 * and controls to resolve or reopen the thread. onCreateView connects every control to
 * SuperNoteViewModel, then observes the view model and calls loadAllThreads. Changes to the
 * current thread come back through DialogObserver code 2 into updateThread, which switches the
 * controls and refills the adapter. The view model must be assigned before the view is created,
 * and dismissing the dialog clears its edit state.
 */
package com.obnevio.verse.editor.comment.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.client.Account
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.databinding.DialogCommentSingleLayoutBinding
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.comment.view.CommentInputView
import com.obnevio.verse.editor.comment.view.adapter.CommentAdapter
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.editor.dialog.SuperNoteBaseFullScreenDialog
import com.obnevio.verse.extentions.hideSoftKeyboardAndAwait
import com.obnevio.verse.widget.VerseAlertDialog
import account.KeyboardVisibilityDetector
import kotlinx.coroutines.launch
import app.login.ClientUtils
import org.koin.android.ext.android.inject

@SuppressLint("NotifyDataSetChanged")
class SingleThreadDialog : SuperNoteBaseFullScreenDialog() {

    private val account: Account by inject()

    /**
     * Assigned by whoever shows the dialog; onCreateView and onDismiss read it, so the property
     * must be set before show or they throw UninitializedPropertyAccessException.
     */
    lateinit var mSuperNoteViewModel: SuperNoteViewModel

    /**
     * Null until onCreateView has run, so callbacks and the companion helpers use safe calls and
     * do nothing before then.
     */
    internal var commentInputView: CommentInputView? = null

    /**
     * This view, resolvedView and reopenBar are kept only so updateThread can swap their
     * visibility.
     */
    private var resolveView: View? = null

    private var resolvedView: View? = null

    private var reopenBar: View? = null

    /**
     * Built again on each onCreateView from the hosting activity; the mask tap uses it to wait
     * until the keyboard is really hidden.
     */
    internal lateinit var softHelper: KeyboardVisibilityDetector

    private lateinit var mCommentAdapter: CommentAdapter

    /**
     * This value and spaceId come from the dialog arguments, stay null without them, and are
     * forwarded unchanged to MentionListDialog.
     */
    private var noteGuid: String? = null

    private var spaceId: String? = null

    override fun getThemeResId(): Int {
        return R.style.comment_edit_fullscreen_dialog_style
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        softHelper = KeyboardVisibilityDetector(activity)
        val dialogLayoutBinding = DialogCommentSingleLayoutBinding.inflate(inflater)
        val view = dialogLayoutBinding.root
        val arg = arguments
        if (arg != null) {
            noteGuid = arg.getString("note_guid")
            spaceId = arg.getString("space_id")
        }
        //设置底部重开评论
        val bottomBar = view.findViewById<View>(R.id.comment_bottom_bar_reopen)
        bottomBar.setOnClickListener {
            mSuperNoteViewModel.reopenThread()
            mSuperNoteViewModel.logEvent("superNote_commentDetail_bar_reopen_click")
        }
        reopenBar = bottomBar
        //点击蒙层
        view.findViewById<View>(R.id.single_cover_mast).setOnClickListener {
            // Wait for the keyboard to be hidden before dismissing
            lifecycleScope.launch {
                // With no input view the keyboard step is skipped and the dialog closes at once.
                commentInputView?.let {
                    hideSoftKeyboardAndAwait(softHelper, it.commentLabel)
                }
                dismissAllowingStateLoss()
            }
        }
        //标记已处理
        val resolveView = view.findViewById<View>(R.id.comment_resolve)
        resolveView.setOnClickListener {
            mSuperNoteViewModel.resolveThread()
            mSuperNoteViewModel.logEvent("superNote_commentDetail_resolve_click")
        }
        this.resolveView = resolveView
        resolvedView = view.findViewById(R.id.comment_resolved)
        //评论输入框
        val commentInput = view.findViewById<CommentInputView>(R.id.comment_input_view)
        commentInput.setAddAttentionCallBack {
            showMentionList()
        }
        commentInput.setSendCommentCallBack {
            // The input is cleared in the callback given to addComment, not straight after the
            // call.
            lifecycleScope.launch {
                mSuperNoteViewModel.addComment {
                    commentInputView?.clear()
                }
            }
        }
        commentInput.setTextChangeListener { s ->
            mSuperNoteViewModel.setSearchText(s?.toString())
        }
        commentInput.setDeleteMentionCallBack {
            mSuperNoteViewModel.removeFromMemberList(it)
        }
        // Focus is requested once the lifecycle reaches CREATED, so the caret lands in the reply
        // box when the dialog opens.
        lifecycleScope.launchWhenCreated {
            commentInput.commentLabel.requestFocus()
        }
        // Unlike a mask tap, cancel clears the draft and closes without waiting for the keyboard.
        commentInput.commentCancelBtn.setOnClickListener {
            commentInput.clear()
            dismissAllowingStateLoss()
        }
        // Code 1 makes a tap on the input container hide the keyboard and then dismiss this
        // dialog.
        commentInput.setOnClickListener(CommentActionClickListener(1, commentInput, this))
        commentInputView = commentInput
        // The adapter supplies a pair: first is the comment the menu acts on, and second is passed
        // as the menu's last argument.
        mCommentAdapter = CommentAdapter {
            CommentMoreMenu(
                requireActivity(),
                it.first,
                { comment ->
                    val tips =
                        if (comment.mainComment) {
                            requireContext().resources.getString(R.string.comment_delete_thread_desc)
                        } else {
                            requireContext().resources.getString(R.string.comment_delete_desc)
                        }
                    VerseAlertDialog.AlertBuilder().apply {
                        setTitle(tips)
                        setConfirmButton(listener = {
                            mSuperNoteViewModel.removeComment(comment)
                        })
                        show(childFragmentManager)
                    }
                },
                { comment ->
                    mSuperNoteViewModel.showComment(comment)
                },
                it.second
            ).show()
        }
        val commentRv = view.findViewById<RecyclerView>(R.id.listview)
        commentRv?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = mCommentAdapter
        }
        view.findViewById<ImageView>(R.id.back)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The observers are registered before loadAllThreads, so the first loaded thread already
        // reaches updateThread.
        mSuperNoteViewModel.apply {
            noteTitle.observe(this@SingleThreadDialog) { newTitle ->
                commentInputView?.setNoteTitle(newTitle)
            }
            currentThread.observe(this@SingleThreadDialog, DialogObserver(this@SingleThreadDialog, 2))
            replyMembers.observe(this@SingleThreadDialog) { members ->
                commentInputView?.setAtMentions(members)
            }
            loadAllThreads()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework dismissal, so the view model drops any half-made edit however
        // the dialog was closed.
        mSuperNoteViewModel.clearEditState()
    }

    fun updateThread(thread: CommentThread?) {
        // A null thread is ignored, and the screen keeps its last state.
        if (thread != null) {
            // Swap the resolve and reopen controls according to the thread state
            if (thread.isResolved) {
                resolvedView?.visibility = View.VISIBLE
                resolveView?.visibility = View.GONE
                reopenBar?.visibility = View.VISIBLE
                commentInputView?.visibility = View.GONE
            } else {
                resolvedView?.visibility = View.GONE
                resolveView?.visibility = View.VISIBLE
                reopenBar?.visibility = View.GONE
                commentInputView?.visibility = View.VISIBLE
            }
            if (!thread.isResolved) {
                lifecycleScope.launchWhenCreated {
                    commentInputView?.commentLabel?.requestFocus()
                }
            }
            // A deleted thread closes the dialog, and the adapter keeps its old rows instead of
            // being refilled.
            if (thread.isDeleted) {
                dismissAllowingStateLoss()
            } else {
                // Both adapter fields are set before the full refresh, so rows are drawn against
                // the new thread.
                mCommentAdapter.commentList = thread.comments
                mCommentAdapter.thread = thread
                mCommentAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showMentionList() {
        // When offline, a toast is shown and the mention list is not opened.
        if (ClientUtils.isNetworkUnreachable(requireContext())) {
            ToastUtils.show(R.string.mention_error_prompt, Toast.LENGTH_LONG)
        } else {
            val noteGuid = noteGuid
            val spaceId = spaceId
            MentionListDialog().apply {
                setOnMemberSelected { member ->
                    this@SingleThreadDialog.mSuperNoteViewModel.addToMemberList(member)
                }
                // The note and space ids go to MentionListDialog as the same keys this dialog read
                // them from.
                arguments = bundleOf("note_guid" to noteGuid, "space_id" to spaceId)
                show(this@SingleThreadDialog.childFragmentManager, "MentionListDialog")
            }
        }
    }

    companion object {
        /** What a tap on the mask does: hide the keyboard, then close. */
        /** A reply draft as its observer reports it goes into the comment input. */
        @JvmStatic
        fun applyDraftText(dialog: SingleThreadDialog, text: String?) {
            // Does nothing if the dialog's view has not been created yet.
            dialog.commentInputView?.setCommentText(text)
        }

        @JvmStatic
        fun hideKeyboardAndDismiss(dialog: SingleThreadDialog) {
            // Reuses the mask's click handler by simulating a tap on it, and does nothing when the
            // view or mask is absent.
            dialog.view?.findViewById<View>(R.id.single_cover_mast)?.performClick()
        }
    }
}
