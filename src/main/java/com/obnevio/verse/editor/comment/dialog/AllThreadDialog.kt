/*
 * Shows every pending comment thread in a full-screen dialog and sends row actions back to the
 * editor's view model. The view model comes from Koin's sharedViewModel, so it is the host
 * activity's instance and its thread state is shared with the rest of the screen. When the view is
 * created, the dialog asks for the threads to load and then observes pendingThreads for the view's
 * lifetime. On each emission it replaces the adapter's list and shows or hides the empty hint.
 */
package com.obnevio.verse.editor.comment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obnevio.verse.R
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.comment.view.adapter.AllThreadAdapter
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.editor.dialog.SuperNoteBaseFullScreenDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import logging.Logger

/**
 * 描述: 查看所有的批注弹窗
 */
class AllThreadDialog : SuperNoteBaseFullScreenDialog() {
    private val viewModel: SuperNoteViewModel by sharedViewModel()

    private var emptyDescView: TextView? = null
    private var adapter: AllThreadAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_comment_all_layout, container, false)
        emptyDescView = view.findViewById(R.id.empty_desc)
        // The three lambdas handle select, reopen and delete for a row, and each passes only the
        // thread's guid.
        adapter = AllThreadAdapter(
            {
                Logger.d("【AllThreadDialog】【threadSelectedBlock】:$it ")
                // The dialog closes only when the view model runs this callback, not at the moment
                // of the tap.
                viewModel.selectThread(it.guid) {
                    dismissAllowingStateLoss()
                }
            },
            {
                viewModel.reopenThread(it.guid)
            },
            {
                viewModel.deleteThread(it.guid)
            }
        )
        view.findViewById<RecyclerView>(R.id.rv_content)?.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AllThreadDialog.adapter
        }
        view.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            dismiss()
        }
        viewModel.loadAllThreads()
        viewModel.pendingThreads.observe(viewLifecycleOwner) {
            // Both a null list and an empty list show the hint.
            emptyDescView?.isVisible = it.isNullOrEmpty()
            adapter?.allThreadList = it
            adapter?.notifyDataSetChanged()
        }
        return view
    }

    /**
     * Nothing changes on screen before onCreateView has set the hint view and the adapter, because
     * both start as null.
     */
    companion object {
        /** Shows the loaded threads, or the empty hint when there are none. */
        @JvmStatic
        fun onThreadsChanged(dialog: AllThreadDialog, threads: List<CommentThread>) {
            dialog.emptyDescView?.isVisible = threads.isEmpty()
            dialog.adapter?.allThreadList = threads
            dialog.adapter?.notifyDataSetChanged()
        }
    }
}
