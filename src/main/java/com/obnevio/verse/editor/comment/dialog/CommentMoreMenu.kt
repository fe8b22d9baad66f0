/*
 * Presents a bottom-anchored, full-width action sheet for one comment with edit, delete and cancel
 * actions. The dialog is its own click listener. It passes the comment to the caller's edit or
 * delete callback and then closes. When the comment's thread is resolved, the edit action is
 * hidden, so only delete and cancel remain.
 */
package com.obnevio.verse.editor.comment.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import com.obnevio.verse.databinding.DialogRetCommentClickMoreMenuBinding
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentThread

/**
 * 描述: 批注 列表 更多 菜单
 */
class CommentMoreMenu(activity: FragmentActivity,
                      private var comment: Comment,
                      private val deleteListener: ((comment: Comment) -> Unit),
                      private val editListener: ((comment: Comment) -> Unit),
                      private val commentThread: CommentThread?): AlertDialog(activity,
    R.style.BottomDialog
), View.OnClickListener {
    private var binding: DialogRetCommentClickMoreMenuBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRetCommentClickMoreMenuBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val layoutParams = binding?.contentLayout?.layoutParams
        // Sets the content to the full display width, e.g. 1080 px on a screen 1080 pixels wide.
        layoutParams?.width = AppGlobals.application.resources.displayMetrics.widthPixels * 1
        this.binding?.contentLayout?.layoutParams = layoutParams
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
        binding?.tvEditComment?.setOnClickListener(this)
        binding?.tvDeleteComment?.setOnClickListener(this)
        binding?.tvCancel?.setOnClickListener(this)
        setOnCancelListener { dismiss() }
        // A null thread leaves the edit action visible.
        if(commentThread?.isResolved == true){
            //已经 resolve 的 不可编辑
            binding?.tvEditComment?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_edit_comment) {
            editListener.invoke(comment)
        } else if (v?.id == R.id.tv_delete_comment){
            deleteListener.invoke(comment)
        }
        // Every tap closes the menu, including cancel or any other view, and it closes after the
        // callback has run.
        dismiss()
    }
}
